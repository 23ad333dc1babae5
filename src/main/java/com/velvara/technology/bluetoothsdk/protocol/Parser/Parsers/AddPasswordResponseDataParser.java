/*
 * Turns the lock's reply to an add-password task into an AddPasswordResponseDataBean. It joins the
 * buffered frames, decrypts and unpacks them with mDevice, and maps the payload onto the bean from
 * offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddPasswordResponseDataBean;

/**
 * 执行添加密码任务情况的值解析
 */
public class AddPasswordResponseDataParser extends BaseLockDataParser<AddPasswordResponseDataBean> {

    public AddPasswordResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public AddPasswordResponseDataBean parseData() throws BLEException {
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        // Decryption needs mDevice, so the parser must be built with the device that sent these
        // frames.
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        AddPasswordResponseDataBean addPasswordReponseDataBean = new AddPasswordResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, addPasswordReponseDataBean);
        return addPasswordReponseDataBean;
    }

    @Override
    public int getRevCmdCode() {
        // This matches the card and fingerprint add parsers, so the bean type comes only from
        // which parser is used.
        return 0x50;
    }
}
