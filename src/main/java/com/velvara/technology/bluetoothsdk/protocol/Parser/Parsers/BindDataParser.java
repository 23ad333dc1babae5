/*
 * Parses the lock's reply to a bind request into a BindDataBean, after checking that every
 * buffered frame carries 0x22 in byte 1. Unlike most parsers here, it passes the joined frames
 * straight to dataToObject without decriptAndUnpack.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import android.util.Log;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BindDataBean;

import java.util.List;

/**
 * bind值解析类
 */
public class BindDataParser extends BaseLockDataParser<BindDataBean> {

    public static final String TAG = "BindDataParser";

    public BindDataParser(Device device) {
        super(device);
    }

    @Override
    public BindDataBean parseData() throws BLEException {
        List<byte[]> dataListTmp = getDataList();
        for (int i = 0, size = dataListTmp.size(); i < size; i++) {
            byte[] dataTmp = dataListTmp.get(i);
            if (dataTmp[1] != 0x22) {                  //锁回的数据与查询的命令不同时
                // The unexpected command byte is logged before the code 1 exception, so any
                // mismatch aborts before a bean is made.
                Log.d(TAG, "cmd: " + dataTmp[1]);
                throw new BLEException(1);
            }
        }
        // The buffer is only combined, never decrypted, so the field offsets in BindDataBean count
        // from the start of the raw joined frames.
        byte[] unpackRevData = UnpackRevDataUtil.combine(getDataList());
        BindDataBean bindDataBean = new BindDataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, bindDataBean);
        return bindDataBean;
    }

    @Override
    public int getRevCmdCode() {
        return 0x22;
    }
}
