/*
 * Turns the lock's user information reply into a list of UserDataBean. It joins and decrypts the
 * buffered frames, drops the first payload byte, and splits the rest into 27-byte records.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;

import java.util.List;

/**
 * 用户信息列表返回数据解析
 */
public class UserInfoListDataParser extends BaseLockDataParser<List<UserDataBean>> {

    public UserInfoListDataParser(Device device) {
        super(device);
    }

    @Override
    public List<UserDataBean> parseData() throws BLEException {
        byte[] srcData = UnpackRevDataUtil.combine(getDataList());
        byte[] parseRecordData = UnpackRevDataUtil.decriptAndUnpack(mDevice, srcData);
        int userInfoCount = parseRecordData[0];

        // Byte 0 is skipped when copying. With a 55-byte payload, 54 bytes remain and give two
        // 27-byte records. An empty payload makes the size -1 and throws
        // NegativeArraySizeException.
        byte[] userInfoData = new byte[parseRecordData.length - 1];
        System.arraycopy(parseRecordData, 1, userInfoData, 0,
                userInfoData.length);
        UserDataBean retData = new UserDataBean();
        List<UserDataBean> dataBeanList = UnpackRevDataUtil.dataToList(0, userInfoData, UserDataBean.class, 27);
        return dataBeanList;
    }

    @Override
    public int getRevCmdCode() {
        // This reply is matched by 0x35, and parseData does no per-frame command check.
        return 0x35;
    }
}
