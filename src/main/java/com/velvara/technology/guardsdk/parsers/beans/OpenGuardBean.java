/*
 * Holds an open-guard response: an error code, a percent and five 4-byte temporary passwords. It
 * turns each password into an eight-digit string for display.
 */
package com.velvara.technology.guardsdk.parsers.beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpenGuardBean {
    @FieldSort(order = 0)
    public byte mErrorCode;
    public byte getErrorCode() {
        return mErrorCode;
    }
    public void setErrorCode(byte mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    @FieldSort(order = 1)
    public byte mPercent;
    public byte getPercent() {
        return mPercent;
    }

    public void setPercent(byte mPercent) {
        this.mPercent = mPercent;
    }

    @FieldSort(order = 2)
    public byte[][] mTempPwd = new byte[5][4]; //4BYTE 固定5个
    public byte[][] getTempPwd() {
        return mTempPwd;
    }
    public void setTempPwd(byte[][] mTempPwd) {
        this.mTempPwd = mTempPwd;
    }


    /**
     * Each of the five entries has its bytes reversed into temp, then goes to
     * Utils.unsigned4BytesToInt at offset 0. mTempPwd therefore needs at least five rows of at
     * least four bytes.
     */
    public List<String> getTempLock(){
        // temp is overwritten in full on each pass, so reusing it carries nothing over between
        // entries.
        byte[] temp = new byte[4];
        List<String> list = new ArrayList<>();
        for(int i = 0; i < 5; i++){
            byte[] old = mTempPwd[i];
            temp[0] = old[3];
            temp[1] = old[2];
            temp[2] = old[1];
            temp[3] = old[0];
            String str = String.valueOf(Utils.unsigned4BytesToInt(temp, 0));
            // Longer decimal strings keep their last eight digits and shorter ones are left-padded
            // with zeros; e.g. 1234567890 gives "34567890" and 123 gives "00000123".
            if(str.length() >= 8)
                list.add(str.substring(str.length() - 8, str.length()));
            else
                list.add(String.format("%8s", str).replace(" ", "0"));
        }
        return list;
    }


    @Override
    public String toString() {
        // Every password line, including the last, ends with a newline.
        StringBuilder sb = new StringBuilder();
        for(String str :getTempLock()){
            sb.append(str + "\n");
        }
        return "errorCode:" + getErrorCode() + "\n" +
                "percent:" + getPercent() + "\n" +
                "tempLock:" + sb.toString();
    }
}
