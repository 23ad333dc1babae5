/*
 * Holds a login response: a one-byte state at FieldSort order 0 followed by a 16-byte random value
 * at order 1.
 */
package com.velvara.technology.guardsdk.parsers.beans;

import com.velvara.technology.bluetooth.FieldSort;

public class LoginBean {
    @FieldSort(order = 0)
    public byte mState;
    public byte getState() {
        return mState;
    }
    public void setState(byte mState) {
        this.mState = mState;
    }


    @FieldSort(order = 1)
    public byte[] mRandom = new byte[16];
    public byte[] getRandom() {
        return mRandom;
    }
    public void setRandom(byte[] mRandom) {
        this.mRandom = mRandom;
    }

    @Override
    public String toString() {
        // Only the state is printed.
        return "state:" + mState;
    }
}
