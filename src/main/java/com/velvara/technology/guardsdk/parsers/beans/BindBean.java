/*
 * Holds a bind response: an access-success flag, an 8-byte random value, a 32-byte serial, a
 * device type and a 10-byte model, numbered 0 to 4 by FieldSort.
 */
package com.velvara.technology.guardsdk.parsers.beans;

import com.velvara.technology.bluetooth.FieldSort;

public class BindBean {
    @FieldSort(order = 0)
    public byte isAcessSucess;
    /**
     * True only when the byte is exactly 1; any other value is false.
     */
    public boolean issAcessSucess(){
        return isAcessSucess == 1;
    }
    public void setIsAcessSucess(byte isAcessSucess){
        this.isAcessSucess = isAcessSucess;
    }


    @FieldSort(order = 1)
    public byte[] mRandom = new byte[8];
    public byte[] getRandom() {
        return mRandom;
    }
    public void setRandom(byte[] mRandom) {
        this.mRandom = mRandom;
    }


    @FieldSort(order = 2)
    public byte[] mSN = new byte[32];
    public byte[] getSN() {
        return mSN;
    }
    public void setSN(byte[] mSN) {
        this.mSN = mSN;
    }

    @FieldSort(order = 3)
    public byte mDevType;

    public byte getDevType() {
        return mDevType;
    }
    public void setDevType(byte mDevType) {
        this.mDevType = mDevType;
    }

    @FieldSort(order = 4)
    public byte[] mModel = new byte[10];
    public byte[] getModel() {
        return mModel;
    }
    public void setModel(byte[] mModel) {
        this.mModel = mModel;
    }

    @Override
    public String toString() {
        // SN and model bytes are decoded with the platform default charset, so unused zero bytes
        // show as NUL characters; the random value is not printed.
        return "isAcessSucess:" + issAcessSucess() + "\n" +
                "devType:" + mDevType + "\n" +
                "sn:" + new String(mSN) + "\n" +
                "model:" + new String(mModel);
    }
}
