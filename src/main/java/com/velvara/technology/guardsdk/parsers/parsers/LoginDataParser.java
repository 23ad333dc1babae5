/*
 * Parses a login reply: the collected frames are joined by UnpackUtil.combine and left unchanged,
 * because decrypt returns its input. extract then trims them and UnpackCommonUtil fills a
 * LoginBean.
 */
package com.velvara.technology.guardsdk.parsers.parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.util.UnpackCommonUtil;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;
import com.velvara.technology.guardsdk.parsers.beans.LoginBean;

public class LoginDataParser extends BaseGuardDataParser<LoginBean> {


    public LoginDataParser(Device device) {
        super(device);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    public byte[] combine() {
        return UnpackUtil.combine(this.getDataList());
    }

    @Override
    public byte[] extract(byte[] data) {
        // Three leading bytes and one trailing byte are dropped; e.g. 24 combined bytes give the
        // 20 bytes at indexes 3..22. Inputs under 4 bytes cannot be sized.
        byte[] raw = new byte[data.length - 4];
        System.arraycopy(data, 3, raw, 0, raw.length);
        return raw;
    }

    @Override
    public LoginBean dataToObject(byte[] data) {
        LoginBean loginBean = new LoginBean();
        UnpackCommonUtil.dataToObject(0, data, loginBean);
        return loginBean;
    }

    @Override
    public int getRevCmdCode() {
        // Reports 4 as the expected reply code.
        return 4;
    }
}
