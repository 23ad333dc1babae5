/*
 * Stream modes with fixed int codes: -1 unset, 0 P2P, 1 MTS, 2 MTS_TCP and 4 MTS_LHTS; the codes
 * are not ordinals.
 */
package com.android.dahua.dhplaycomponent.common;

public enum StreamMode {
    UNCERTAINTY(-1), // 不设置码流模式
    P2P(0), // P2P
    MTS(1),
    MTS_TCP(2),
    MTS_LHTS(4);
    public final int mode;
    public int getMode() {
        return mode;
    }

    StreamMode(int mode) {
        this.mode = mode;
    }
}
