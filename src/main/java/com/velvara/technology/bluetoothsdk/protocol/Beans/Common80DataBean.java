/*
 * Holds a generic acknowledgement made of a command byte and a result byte.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class Common80DataBean extends BaseDataBean {

    @FieldSort(order = 0)
    public byte btCmd;
    @FieldSort(order = 1)
    public byte btRst;

    public int getCmd() {
        // The mask gives command codes from 0 to 255 instead of negative values.
        return btCmd & 0xff;
    }

    public boolean getResult() {
        // Only a result of exactly 1 counts as success.
        return btRst == 0x01;
    }
}
