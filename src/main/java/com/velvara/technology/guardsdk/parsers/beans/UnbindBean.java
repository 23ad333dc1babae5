/*
 * Holds an unbind result as one byte at FieldSort order 0, shown as a boolean that is true only
 * for 1; the setter stores 1 or 0.
 */
package com.velvara.technology.guardsdk.parsers.beans;

import com.velvara.technology.bluetooth.FieldSort;

public class UnbindBean  {
    @FieldSort(order = 0)
    public byte success;
    public boolean getSuccess() {
        return success == 1;
    }

    public void setSuccess(boolean success) {
        this.success = (byte)(success ? 1 : 0);
    }

    @Override
    public String toString() {
        return "success:" + getSuccess();
    }
}
