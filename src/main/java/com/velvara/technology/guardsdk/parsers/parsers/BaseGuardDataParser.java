/*
 * Runs the shared receive pipeline for guard replies. parseData combines the collected frames,
 * decrypts them, keeps the result in mDecryptedData, then extracts the body and maps it to a bean;
 * subclasses supply each step. isEnd reads header bits to find the final frame. getRevCmd reads
 * mDecryptedData, so it reflects a reply only after parseData.
 */
package com.velvara.technology.guardsdk.parsers.parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.parser.BaseDataParser;

public abstract class BaseGuardDataParser <T>extends BaseDataParser<T> {



    public byte[] mDecryptedData;




    public BaseGuardDataParser(Device device) {
        super(device);
    }

    public abstract byte[] decrypt(byte[] data);


    public abstract byte[] combine();


    public abstract byte[] extract(byte[] data);

    public abstract T dataToObject(byte[] data);


    @Override
    public boolean isEnd(byte[] data) {
        // 帧头
        byte encrypt = (byte)((byte)(data[0] << 4) >> 6);
        // The shifts keep bits 3-2 of byte 0, sign-extended, and the mask brings them to 0..3;
        // e.g. 0x1C gives 3, which marks the last frame.
        encrypt = (byte)(encrypt & 0x03);
        return encrypt == 2 || encrypt == 3;
    }

    @Override
    public int getRevCmd() {
        byte[] cmd = new byte[1];
        if(null != mDecryptedData) {
            // The command is the second decrypted byte; before parseData it stays 0.
            System.arraycopy(mDecryptedData, 1, cmd, 0, 1);
        }
        return cmd[0];
    }

    @Override
    public int getRevCmdCode() {
        return 0;
    }

    @Override
    public T parseData() throws BLEException {

        // Decryption must finish before extraction, and mDecryptedData is stored here so getRevCmd
        // can read it.
        mDecryptedData = decrypt(combine());
        // A reply that does not decrypt reaches the listener as a data error.
        if (null == mDecryptedData) {
            throw new BLEException(BLEException.ERROR_DATA);
        }
        return dataToObject(extract(mDecryptedData));

    }
}
