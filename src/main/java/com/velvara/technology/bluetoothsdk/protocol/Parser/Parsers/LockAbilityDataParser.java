/*
 * Decodes the lock's ability reply into a LockAbilityDataBean. The buffered frames are joined,
 * decrypted and unpacked with mDevice, then mapped onto the bean from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockAbilityDataBean;

/**
 * 锁能力查询数据解析类
 */
public class LockAbilityDataParser extends BaseLockDataParser<LockAbilityDataBean> {

    public LockAbilityDataParser(Device device) {
        super(device);
    }

    @Override
    public LockAbilityDataBean parseData() throws BLEException {
        byte[] srcData = UnpackRevDataUtil.combine(getDataList());
        byte[] parseRecordData = UnpackRevDataUtil.decriptAndUnpack(mDevice, srcData);
        LockAbilityDataBean lockAbilityDataBean = new LockAbilityDataBean();
        UnpackRevDataUtil.dataToObject(0, parseRecordData, lockAbilityDataBean);
        return lockAbilityDataBean;
    }

    @Override
    public int getRevCmdCode() {
        // Unlike the add-task parsers, this reply is matched by 0x4A. No per-frame command check
        // is made in parseData.
        return 0x4A;
    }
}
