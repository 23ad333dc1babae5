/*
 * Decodes the lock's capability byte into four flags, one bit each: password 0x01, card 0x02,
 * fingerprint 0x04 and bluetooth 0x08. The three trailing bytes are reserved.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class LockAbilityDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btLockAblity;
    @FieldSort(order = 1)
    public byte[] btReserved = new byte[3];
    //0x01-密码，0x02-卡，0x04-指纹，0x08-蓝牙

    public boolean isPasswordEnable() {
        // Each check tests a single bit, so a byte of 0x05 reports password and fingerprint as
        // enabled and the other two as off.
        return (btLockAblity & 0x01) > 0 ? true : false;
    }

    public boolean isCardEnable() {
        return (btLockAblity & 0x02) > 0 ? true : false;
    }

    public boolean isFingerEnable() {
        return (btLockAblity & 0x04) > 0 ? true : false;
    }

    public boolean isBluetoothEnable() {
        return (btLockAblity & 0x08) > 0 ? true : false;
    }
}
