/*
 * Turns the lock's reply to an add-fingerprint task into an AddFingerResponseDataBean. The
 * buffered frames are joined into one buffer, decrypted and unpacked with mDevice, and the result
 * is mapped onto the bean from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddFingerResponseDataBean;

/**
 * 执行添加指纹任务情况的值解析
 */
public class AddFingerResponseDataParser extends BaseLockDataParser<AddFingerResponseDataBean> {

    public AddFingerResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public AddFingerResponseDataBean parseData() throws BLEException {
        // No check of each frame's command byte is made here. Any error frames are handled only by
        // validLockException in the base class.
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        AddFingerResponseDataBean addFingerReponseDataBean = new AddFingerResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, addFingerReponseDataBean);
        return addFingerReponseDataBean;
    }

    @Override
    public int getRevCmdCode() {
        // This is the same code as the card and password add parsers.
        return 0x50;
    }
}
