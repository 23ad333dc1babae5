/*
 * Stand-in for the open SDK's conversion target types (native pieces that no registry serves).
 */
package com.lorreno.opensdk;

public enum LCOpenSDK_ConvertType {
    MP4,
    AVI;

    public int getConvertType() {
        return ordinal();
    }
}
