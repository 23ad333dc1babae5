/*
 * Stand-in for the player engine's RTP-over-UDP talk (a renderer on native libraries that no
 * registry serves): keeps its parameters.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;

public class RTPOUDPTalk extends AudioBaseTalk {
    public final RtpoudpTalkParam param;

    public RTPOUDPTalk(RtpoudpTalkParam param) {
        this.param = param;
    }
}
