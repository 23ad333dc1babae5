/*
 * Stand-in for the open SDK's talk listener (native pieces that no registry serves).
 */
package com.lorreno.opensdk;

public class LCOpenSDK_TalkerListener {
    public void onTalkResult(String result, int type) {
    }

    public void onTalkPlayReady() {
    }
}
