/*
 * Lays out the device description returned when binding: device type, IC type, several version
 * fields and the build date, with FieldSort orders fixing their sequence in the packet. It has no
 * methods, so callers read the public fields directly.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class BindDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte[] wDevType = new byte[2];
    @FieldSort(order = 1)
    public byte btIcType;
    @FieldSort(order = 2)
    public byte btMVer;
    @FieldSort(order = 3)
    public byte btSVer;
    @FieldSort(order = 4)
    public byte[] wOEMVer = new byte[2];
    @FieldSort(order = 5)
    public byte btEVer;
    @FieldSort(order = 6)
    public byte btBootVer;
   /*
    编译时间
    在数据包中的顺序：
    btYear,btMonth,btDay
    */
    @FieldSort(order = 7)
    public byte btYear;
    @FieldSort(order = 8)
    public byte btMonth;
    @FieldSort(order = 9)
    public byte btDay;
}
