/*
 * Generic parser that decodes a reply into a Common80DataBean. It keeps the base command code 0
 * and checks for missing frames before it joins, decrypts, unpacks and maps them from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;

/**
 * 通用80数据解析器
 */
public class Common80DataParser extends BaseLockDataParser<Common80DataBean> {

    public Common80DataParser(Device device) {
        super(device);
    }

    @Override
    public Common80DataBean parseData() throws BLEException {
        if (getDataList() == null || getDataList().size() == 0) {
            // A null or empty frame list throws IllegalArgumentException, not BLEException, so
            // callers that catch only BLEException will not see it.
            throw new IllegalArgumentException("getDatalist() return null or getDataList() size = 0");
        }
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        Common80DataBean common80DataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, common80DataBean);
        return common80DataBean;
    }

    @Override
    public int getRevCmdCode() {
        // This is the same value as the base default.
        return 0;
    }
}
