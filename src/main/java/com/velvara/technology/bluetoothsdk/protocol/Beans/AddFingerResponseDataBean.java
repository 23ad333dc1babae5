/*
 * Holds the reply to an add-fingerprint request: one state byte followed by a four-byte
 * fingerprint ID. getCardState turns the state byte into one of the FINGER_STATE constants, and
 * getFingerID renders the ID as hex text.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class AddFingerResponseDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btFgState;
    @FieldSort(order = 1)
    public byte[] dwFgId = new byte[4];

    //添加状态
    public static final int FINGER_STATE_OVER = 0;
    public static final int FINGER_STATE_FIRST_SCAN = 1;
    public static final int FINGER_STATE_SECOND_SCAN = 2;
    public static final int FINGER_STATE_THIRD_SCAN = 3;
    public static final int FINGER_STATE_SCAN_ERROR = 4;
    public static final int FINGER_STATE_DISACCORD = 5;//数据不一致，请重新录入
    public static final int FINGER_STATE_EXIST = 6;
    public static final int FINGER_STATE_TIME_OUT = 7;
    public static final int FINGER_STATE_SUCCESS = 8;
    public static final int FINGER_VALID = -1;

    //获取当前指纹录入状态
    public int getCardState() {
        // A raw 0xff is treated as success and reported as 8; every other value is returned as the
        // signed byte, so values 0 to 7 line up with the constants directly.
        if ((btFgState & 0xff) == 0xff) return FINGER_STATE_SUCCESS;
        else return btFgState;
    }

    public String getFingerID() {
        StringBuffer strBuf = new StringBuffer();
        // Each byte is masked and printed as two lowercase hex digits in array order, so bytes
        // 0x01 0x00 0x00 0xAB give "010000ab".
        for (int i = 0; i < dwFgId.length; i++)
            strBuf.append(String.format("%02x", dwFgId[i] & 0xFF));
        return strBuf.toString();
    }
}
