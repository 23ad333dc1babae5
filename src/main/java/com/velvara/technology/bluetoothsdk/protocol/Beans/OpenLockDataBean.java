/*
 * Holds the reply to an unlock request: a result byte, a battery state byte, four five-byte
 * password slots and a two-byte battery reading. getTempLock turns the first four bytes of each
 * slot into an eight-digit code string.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;
import com.velvara.technology.bluetooth.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpenLockDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btRst;
    @FieldSort(order = 1)
    public byte btBatState;
    @FieldSort(order = 2)
    public byte[][] dwPswd = new byte[4][5];
    @FieldSort(order = 3)
    public byte[] wBatADC = new byte[2];

    public List<String> getTempLock() {
        List<String> list = new ArrayList<>();
        byte[] temp = new byte[4];
        String value = "";
        // Bytes 3 down to 0 of each slot are copied into temp in reverse, so the slot is read
        // little-endian and its fifth byte is ignored.
        for (int i = 0; i < dwPswd.length; i++) {
            temp[0] = dwPswd[i][3];
            temp[1] = dwPswd[i][2];
            temp[2] = dwPswd[i][1];
            temp[3] = dwPswd[i][0];
            value = String.valueOf(Utils.unsigned4BytesToInt(temp, 0));
            // Longer numbers keep their last eight digits and shorter ones are left-padded with
            // zeros, so 123456789 becomes "23456789" and 42 becomes "00000042".
            if (value.length() >= 8) {
                list.add(value.substring(value.length() - 8, value.length()));
            } else {
                list.add(String.format("%8s", value).replace(" ", "0"));
            }
        }
        return list;
    }
}
