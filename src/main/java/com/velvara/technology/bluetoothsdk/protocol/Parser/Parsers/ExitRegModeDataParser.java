/*
 * Decodes the lock's reply to leaving add-task mode into a Common80DataBean. It joins the buffered
 * frames, decrypts and unpacks them with mDevice, and maps the result from offset 0, without
 * checking each frame's command byte.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;

/**
 * 退出添加任务模式解析器
 */
public class ExitRegModeDataParser extends BaseLockDataParser<Common80DataBean> {
    public ExitRegModeDataParser(Device device) {
        super(device);
    }

    @Override
    public Common80DataBean parseData() throws BLEException {
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        Common80DataBean common80DataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, common80DataBean);
        return common80DataBean;
    }

    @Override
    public int getRevCmdCode() {
        // Overrides the base default of 0 with 0x80, the same code that ValidAdminPswDataParser
        // reports.
        return 0x80;
    }
}
