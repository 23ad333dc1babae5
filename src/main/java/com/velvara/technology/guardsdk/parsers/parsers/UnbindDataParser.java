/*
 * Parses an unbind reply. The joined frames are decrypted with AES-CBC using the caller-supplied
 * key and iv, then trimmed by dropping three leading bytes and one trailing byte. UnpackCommonUtil
 * maps the rest into an UnbindBean.
 */
package com.velvara.technology.guardsdk.parsers.parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.util.UnpackCommonUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;
import com.velvara.technology.guardsdk.parsers.beans.UnbindBean;

public class UnbindDataParser extends BaseGuardDataParser<UnbindBean> {
    /**
     * key and iv are read only by decrypt, so both must be set before parseData is called.
     */
    public byte[] key;
    public byte[] iv;

    public UnbindDataParser(Device device) {
        super(device);
    }
    @Override
    public byte[] combine() {
        return UnpackUtil.combine(this.getDataList());
    }

    @Override
    public byte[] decrypt(byte[] data) {
        try {
            return Utils.AES_cbc_decrypt(data,
                    getKey(),
                    getIv());
        } catch (Exception e) {
            // Any exception from decryption, including an unset key or iv, is printed, and null is
            // returned instead.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] extract(byte[] data) {
        // The trimmed length is four less than the input; e.g. 16 decrypted bytes give 12 bytes
        // copied from index 3.
        byte[] raw = new byte[data.length - 4];
        System.arraycopy(data, 3, raw, 0, raw.length);
        return raw;
    }

    @Override
    public UnbindBean dataToObject(byte[] data) {
        UnbindBean bean = new UnbindBean();
        UnpackCommonUtil.dataToObject(0, data, bean);
        return bean;
    }



    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    @Override
    public int getRevCmdCode() {
        // Reports 2 as the expected reply code.
        return 2;
    }


}
