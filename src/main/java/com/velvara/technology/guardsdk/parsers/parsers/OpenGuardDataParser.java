/*
 * Parses an open-guard reply. The joined frames are decrypted with AES-CBC using the key and iv
 * the caller sets beforehand, then trimmed and mapped into an OpenGuardBean by UnpackCommonUtil. A
 * failed decryption yields null, which parseData reports as a data error.
 */
package com.velvara.technology.guardsdk.parsers.parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackCommonUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.guardsdk.parsers.UnpackUtil;
import com.velvara.technology.guardsdk.parsers.beans.OpenGuardBean;

public class OpenGuardDataParser extends BaseGuardDataParser<OpenGuardBean> {

    /**
     * key and iv are read only inside decrypt, so both must be set before parseData runs.
     */
    public byte[] key;
    public byte[] iv;

    public OpenGuardDataParser(Device device) {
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
            // Any exception from decryption, including one caused by an unset key or iv, is
            // printed and decrypt falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] extract(byte[] data) {
        // A null decrypt result is passed on as null instead of being sized.
        if(null == data) return null;
        // Three leading bytes and one trailing byte are dropped, so 36 decrypted bytes give 32 at
        // indexes 3..34.
        byte[] raw = new byte[data.length - 4];
        System.arraycopy(data, 3, raw, 0, raw.length);
        return raw;
    }

    @Override
    public OpenGuardBean dataToObject(byte[] data) {
        OpenGuardBean bean = new OpenGuardBean();
        UnpackCommonUtil.dataToObject(0, data, bean);
        return bean;
    }

    /**
     * The inherited lock check is replaced by an empty body, so this parser raises no BLEException
     * from it.
     */
    @Override
    public void validLockException() throws BLEException {
        // 移除错误校验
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
        // Reports 1 as the expected reply code, the same value the bind parser uses.
        return 1;
    }


}
