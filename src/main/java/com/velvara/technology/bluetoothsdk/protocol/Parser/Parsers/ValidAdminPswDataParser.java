/*
 * Parses the lock's reply to an admin password check into a Common80DataBean. It first requires
 * byte 1 of every buffered frame to be 0x0E, then joins, decrypts and unpacks the frames and maps
 * them from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;

import java.util.List;

/**
 * 验证管理员密码数据解析器
 */
public class ValidAdminPswDataParser extends BaseLockDataParser<Common80DataBean> {
    public ValidAdminPswDataParser(Device device) {
        super(device);
    }

    @Override
    public Common80DataBean parseData() throws BLEException {
        List<byte[]> dataListTmp = getDataList();
        for (int i = 0, size = dataListTmp.size(); i < size; i++) {
            byte[] dataTmp = dataListTmp.get(i);
            if (dataTmp[1] != 0x0E) {                  //锁回的数据与查询的命令不同时
                // Any other value aborts with code 1 before decryption, so no bean is ever built
                // from mismatched frames.
                throw new BLEException(1);
            }
        }
        byte[] parse80Data = UnpackRevDataUtil.combine(getDataList());
        byte[] unpackRevData = UnpackRevDataUtil.decriptAndUnpack(mDevice, parse80Data);
        Common80DataBean common80DataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, common80DataBean);
        return common80DataBean;
    }

    @Override
    public int getRevCmdCode() {
        // The reported code is 0x80, while the frame check above uses 0x0E. The two values are
        // separate, so changing one does not change the other.
        return 0x80;
    }
}
