/*
 * Stand-in for the player engine's platform (DSS) status codes (a renderer on native libraries that
 * no registry serves): a talk reports 4 (play ready) once it runs, any other code is a failure
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.TalkResultType;

public class DssUtil {
    public static final int STATE_PLAY_READY = 4;

    public static TalkResultType changeTalkerStatus(int state) {
        return state == STATE_PLAY_READY ? TalkResultType.eTalkSuccess : TalkResultType.eTalkFailed;
    }
}
