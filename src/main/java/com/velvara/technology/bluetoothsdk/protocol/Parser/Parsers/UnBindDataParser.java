/*
 * Parses the lock's reply to an unbind request into an UnBindDataBean. It checks each frame's
 * command byte for 0x02, maps the combined frames without decryption, then clears the frame list.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UnBindDataBean;

import java.util.List;

/**
 * unbind值解析类
 */
public class UnBindDataParser extends BaseLockDataParser<UnBindDataBean> {
    public UnBindDataParser(Device device) {
        super(device);
    }

    @Override
    public UnBindDataBean parseData() throws BLEException {
        List<byte[]> dataListTmp = getDataList();
        for (int i = 0, size = dataListTmp.size(); i < size; i++) {
            byte[] dataTmp = dataListTmp.get(i);
            if (dataTmp[1] != 0x02) {                  //锁回的数据与查询的命令不同时
                // A mismatch aborts with code 1 before the clear below runs, so the frames stay in
                // the list.
                throw new BLEException(1);
            }
        }
        byte[] unpackRevData = UnpackRevDataUtil.combine(getDataList());
        UnBindDataBean unBindDataBean = new UnBindDataBean();
        UnpackRevDataUtil.dataToObject(0, unpackRevData, unBindDataBean);
        // This runs only after dataToObject has filled the bean. It is the only parser here that
        // empties the list returned by getDataList.
        getDataList().clear();
        return unBindDataBean;
    }

    @Override
    public int getRevCmdCode() {
        return 0x02;
    }
}
