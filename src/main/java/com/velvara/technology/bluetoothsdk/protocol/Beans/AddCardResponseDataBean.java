/*
 * Holds the reply to an add-card request: a state byte, a length byte and an eight-byte card
 * number, each tagged with a FieldSort order. getCardState maps the raw state onto the class
 * constants, and getCardId reads the card number back as text using the length byte.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;
import com.velvara.technology.bluetooth.util.Utils;

public class AddCardResponseDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btCardState;
    //添加卡状态
    public static final int CARD_STATE_OVER = 0;
    public static final int CARD_STATE_REGISTERED = 1;
    public static final int CARD_STATE_SUCCESS = 2;
    public static final int CARD_VALID = -1;

    @FieldSort(order = 1)
    public byte btCardLen;
    @FieldSort(order = 2)
    public byte[] btCardNo = new byte[8];

    //获取当前卡录入状态
    public int getCardState() {
        // Masking with 0xff lets the signed byte match case 255, so a raw byte of -1 becomes 255
        // and yields CARD_STATE_SUCCESS, while an unlisted value such as 2 yields CARD_VALID.
        switch (btCardState & 0xff) {
            case 0://失败
                return CARD_STATE_OVER;
            case 1://已添加
                return CARD_STATE_REGISTERED;
            case 255://有效
                return CARD_STATE_SUCCESS;
            default:
                return CARD_VALID;
        }
    }

    //获取当前添加卡号ID
    public String getCardId() {
        // Only the first btCardLen bytes of the eight-byte buffer form the ID.
        return Utils.byte2String(btCardNo, 0, btCardLen);
    }
}
