/*
 * Holds the single result byte of an unbind request, where only the value 1 means success.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class UnBindDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    public byte result;
    public boolean getResult() {
        return result == 0x01;
    }
}
