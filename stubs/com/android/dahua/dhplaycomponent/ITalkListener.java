/*
 * Stand-in for the player engine's talk listener (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.TalkResultType;

public interface ITalkListener {
    void onTalkResult(int winIndex, TalkResultType type, String code, int errorTimes);
}
