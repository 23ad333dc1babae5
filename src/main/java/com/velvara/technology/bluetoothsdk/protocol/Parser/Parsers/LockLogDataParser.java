/*
 * Turns a lock log reply into a list of LockLogDataBean, taking one of two paths chosen by
 * Utils.isEncrypt on the Bluetooth device name. getRevCmdCode and parseData each make that choice
 * on their own, reading the name from mDevice's GATT device on every call, so both must see the
 * same name. The encrypted path decrypts the frames and splits them into 25-byte records. The
 * other path checks command bytes and splits the raw frames into 9-byte records.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockLogDataBean;

import java.util.List;

/**
 * 锁日志返回数据解析
 */
public class LockLogDataParser extends BaseLockDataParser<List<LockLogDataBean>> {

    public static final String TAG = "LockLogDataParser";

    public LockLogDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // Names that Utils.isEncrypt accepts expect 0x23 and all others expect 0x21. The
        // unencrypted path of parseData also checks frames against 0x21.
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) //新锁
        {
            return 0x023;
        }
        return 0x021;
    }


    @Override
    public List<LockLogDataBean> parseData() throws BLEException {
        //区分新老锁
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) //新锁
        {
            byte[] srcData = UnpackRevDataUtil.combine(getDataList());
            byte[] parseRecordData = UnpackRevDataUtil.decriptAndUnpack(mDevice, srcData);
            int useNums = parseRecordData[0];

            // Byte 0 is dropped and the rest is split into 25-byte records, so a 51-byte payload
            // leaves 50 bytes, which make two records. An empty payload makes the size -1 and
            // throws NegativeArraySizeException.
            byte[] listData = new byte[parseRecordData.length - 1];
            System.arraycopy(parseRecordData, 1, listData, 0, listData.length);
            LockLogDataBean lockLogDataBean = new LockLogDataBean();
            List<LockLogDataBean> result = UnpackRevDataUtil.dataToList(0, listData, LockLogDataBean.class, 25);
            return result;
        } else {
            List<byte[]> dataListTmp = getDataList();
            for (int i = 0, size = dataListTmp.size(); i < size; i++) {
                byte[] dataTmp = dataListTmp.get(i);
                if (dataTmp[1] != 0x21) {                  //锁回的数据与查询的命令不同时
                    // The frames are never joined in this case, and no records are returned.
                    throw new BLEException(1);
                }
            }
            byte[] srcData = UnpackRevDataUtil.combine(getDataList());
            LockLogDataBean lockLogDataBean = new LockLogDataBean();
            // There is no decryption and no leading byte to drop here. Records start at offset 0
            // of the joined frames and are 9 bytes each, so 27 bytes give three records.
            List<LockLogDataBean> result = UnpackRevDataUtil.dataToList(0x00, srcData, LockLogDataBean.class, 9);
            return result;
        }
    }
}
