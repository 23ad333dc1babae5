/*
 * Holds the reply to an add-password request: one state byte and four reserved bytes. getCardState
 * reduces the state byte to failure, success or an unrecognised result.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class AddPasswordResponseDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btPswState;
    @FieldSort(order = 1)
    public byte[] dwReserved = new byte[4];

    public static final int PASSWORD_STATE_OVER = 0;
    public static final int PASSWORD_STATE_SUCCESS = 1;
    public static final int PASSWORD_VALID = -1;

    //获取当前密码录入状态
    public int getCardState() {
        // Only 0 and 255 are recognised; the mask makes a raw -1 read as 255, which gives
        // PASSWORD_STATE_SUCCESS, and any other value gives PASSWORD_VALID.
        switch (btPswState & 0xff) {
            case 0://失败
                return PASSWORD_STATE_OVER;
            case 255://有效
                return PASSWORD_STATE_SUCCESS;
            default:
                return PASSWORD_VALID;
        }
    }
}
