/*
 * Stand-in for the player engine's talk parameters (LCOpenTalk) (a renderer on native libraries
 * that no registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.LCOpenTalkParam;

public class LCOpenTalk extends AudioBaseTalk {
    public LCOpenTalkParam param;

    public LCOpenTalk(LCOpenTalkParam param) {
        this.param = param;
    }
}
