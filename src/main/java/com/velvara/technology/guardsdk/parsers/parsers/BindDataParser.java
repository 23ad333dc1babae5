/*
 * Parses a bind reply: the collected frames are joined by UnpackUtil.combine and pass through
 * unchanged, because decrypt returns its input. extract then trims them and UnpackCommonUtil fills
 * a BindBean.
 */
package com.velvara.technology.guardsdk.parsers.parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.util.UnpackCommonUtil;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;
import com.velvara.technology.guardsdk.parsers.beans.BindBean;

public class BindDataParser extends BaseGuardDataParser<BindBean> {

    public BindDataParser(Device device) {
        super(device);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    public byte[] combine() {
        return UnpackUtil.combine(getDataList());
    }

    @Override
    public byte[] extract(byte[] data) {
        // Three leading bytes and one trailing byte are dropped; e.g. 50 combined bytes give the
        // 46 bytes at indexes 3..48. At least 4 bytes are needed.
        byte[] raw = new byte[data.length - 4];
        System.arraycopy(data, 3, raw, 0, raw.length);
        return raw;
    }

    @Override
    public BindBean dataToObject(byte[] data) {
        BindBean bindBean = new BindBean();
        UnpackCommonUtil.dataToObject(0, data, bindBean);
        return bindBean;
    }

    @Override
    public int getRevCmdCode() {
        // Reports 1 as the expected reply code.
        return 1;
    }


}
