/*
 * Holds one log record from the lock: a type byte, a four-byte timestamp, a four-byte ID and a
 * sixteen-byte name. The getters turn these into a formatted time, a zero-padded number and a
 * string.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;
import com.velvara.technology.bluetooth.util.Utils;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LockLogDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btType;
    @FieldSort(order = 1)
    public byte[] dwRecTime = new byte[4];
    @FieldSort(order = 2)
    public byte[] dwId = new byte[4];
    @FieldSort(order = 3)
    public byte[] btNameBuf = new byte[16];

    public static final int TYPE_TODAY = 1;
    public static final int TYPE_TOMORROW = 2;
    public static final int TYPE_RECENT_100 = 3;
    public static final int TYPE_RECENT_200 = 4;

    public String getRecTime() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored bytes are reversed before conversion, so dwRecTime is read as little-endian;
        // the result is taken as seconds and scaled to milliseconds for Date.
        long t1 = Utils.byteArrayToLong(new byte[]{dwRecTime[3], dwRecTime[2], dwRecTime[1], dwRecTime[0]});
        // SimpleDateFormat formats in the default time zone of the device.
        return sdf.format(new Date(t1 * 1000));
    }

    public String getId() {
        // The ID is read little-endian as an unsigned value and shown one higher than stored, so a
        // stored 0 prints as "0001" and a stored 41 prints as "0042".
        long value = Utils.unsigned4BytesToInt(new byte[]{dwId[3], dwId[2], dwId[1], dwId[0]}, 0) + 1;
        return String.format("%4s", Long.toString(value)).replace(" ", "0");
    }

    public String getName() {
        // The whole sixteen-byte buffer is converted, because no length field trims the name.
        return Utils.byte2String(btNameBuf, 0, btNameBuf.length);
    }
}
