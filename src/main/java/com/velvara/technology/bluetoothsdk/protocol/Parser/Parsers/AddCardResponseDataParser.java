/*
 * Turns the lock's reply to an add-card task into an AddCardResponseDataBean. The frames buffered
 * by the base parser are joined, decrypted and unpacked with mDevice, then mapped onto the bean
 * from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddCardResponseDataBean;

/**
 * 执行添加卡片任务情况的值解析
 */
public class AddCardResponseDataParser extends BaseLockDataParser<AddCardResponseDataBean> {

    public AddCardResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public AddCardResponseDataBean parseData() throws BLEException {
        // All buffered frames are joined before decryption, so a reply that arrives in several
        // frames is handled as one buffer.
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        AddCardResponseDataBean addCardReponseDataBean = new AddCardResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, addCardReponseDataBean);
        return addCardReponseDataBean;
    }

    @Override
    public int getRevCmdCode() {
        // The finger and password add parsers share this code, so the parser instance in use
        // decides which bean is built.
        return 0x50;
    }
}
