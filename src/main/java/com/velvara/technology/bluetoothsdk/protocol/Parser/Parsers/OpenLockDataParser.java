/*
 * Parses the lock's reply to an open request into an OpenLockDataBean. Utils.isEncrypt on the
 * device name picks the path in both getRevCmdCode and parseData. For encrypted devices the joined
 * frames are decrypted and unpacked. For others, each frame's command byte is checked and the raw
 * joined frames are mapped from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;

import java.util.List;

/**
 * 开锁返回数据解析类
 */
public class OpenLockDataParser extends BaseLockDataParser<OpenLockDataBean> {
    public OpenLockDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) {
            // Encrypted devices answer with 0x21 and others with 0x11, which the else branch of
            // parseData checks frame by frame.
            return 0x021;
        }
        return 0x011;
    }

    @Override
    public OpenLockDataBean parseData() throws BLEException {
        //区分新老锁
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) //新锁
        {
            // This path checks no frames; the decrypted payload is mapped from offset 0.
            byte[] srcData = UnpackRevDataUtil.combine(getDataList());
            byte[] parseRecordData = UnpackRevDataUtil.decriptAndUnpack(mDevice, srcData);
            OpenLockDataBean openLockDataBean = new OpenLockDataBean();
            UnpackRevDataUtil.dataToObject(0, parseRecordData, openLockDataBean);
            return openLockDataBean;
        } else {
            List<byte[]> dataListTmp = getDataList();
            for (int i = 0, size = dataListTmp.size(); i < size; i++) {
                byte[] dataTmp = dataListTmp.get(i);
                if (dataTmp[1] != 0x11) {                  //锁回的数据与查询的命令不同时
                    // A frame with a different byte 1 aborts with code 1, and no bean is built.
                    throw new BLEException(1);
                }
            }
            byte[] srcData = UnpackRevDataUtil.combine(getDataList());
            OpenLockDataBean openLockDataBean = new OpenLockDataBean();
            // The joined frames are mapped without decryption, so field offsets count from the
            // start of the combined raw buffer.
            UnpackRevDataUtil.dataToObject(0, srcData, openLockDataBean);
            return openLockDataBean;
        }
    }
}
