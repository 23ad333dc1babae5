/*
 * Wraps one native MediaConvert object, whose handle is created in the constructor and passed to
 * every call. Conversion runs either from file to file through startConvert, or through
 * startConvertReal with buffers fed by the putData variants, and stopConvert ends it. The native
 * object is released only in finalize.
 */
package com.lorreno.opensdk;

import com.lorreno.common.convert.MediaConvert;

public class LCOpenSDK_Convert {
 
    public static final String TAG = "LCOpenSDK_Convert";

    /**
     * Zero until the constructor stores the native handle; mIndex stays -1 until setIndex.
     */
    private long mHandle = 0L;
    private int mIndex = -1;

    public LCOpenSDK_Convert() {
        mHandle = MediaConvert.createObject();
    };

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The release happens only when the garbage collector finalizes the object; no method
        // frees the handle earlier.
        MediaConvert.destroyObject(mHandle);
    }

    public int getIndex() {
        return mIndex;
    }

    public int getRemainEncodeData() {
        int ret = MediaConvert.getRemainEncodeData(mHandle);
        return ret;
    }

    public int putData(byte[] data, int length) {
        int nRet = MediaConvert.putData(data, length, mHandle);
        return nRet;
    }

    public int putDataEx(byte[] data, int length, String extend) {
        int nRet = MediaConvert.putDataEx(data, length, extend, mHandle);
        return nRet;
    }

    public int putDataWithFramerate(byte[] data, int length, int frameRate) {
        int nRet = MediaConvert.putDataWithFramerate(data, length, frameRate, mHandle);
        return nRet;
    }

    public int putDataWithOsdOpt(byte[] data, int length, LCOpenSDK_ConvertOsdInfo osdInfo) {
        int nRet = MediaConvert.putDataWithOsdOpt(data, length, osdInfo, mHandle);
        return nRet;
    }

    public void setIndex(int id) {
        // Keeping a Java copy lets getIndex answer without a native call.
        mIndex = id;
        MediaConvert.setIndex(id, mHandle);
    }

    public void setListener(LCOpenSDK_ConvertListener listener) {
        MediaConvert.setListener(listener, mHandle);
    }

    public int startConvert(String src, String dest, LCOpenSDK_ConvertType type) {
        int nRet = MediaConvert.startConvert(src, dest, type.getConvertType(), mHandle);
        return nRet;
    }

    public int startConvertReal(String dest, LCOpenSDK_ConvertType type, int frameRate) {
        // This overload passes "UNKNOWN" as the extend string.
        int nRet = MediaConvert.startConvertReal(type.getConvertType(), dest, frameRate, "UNKNOWN", mHandle);
        return nRet;
    }

    public int startConvertReal(String dest, LCOpenSDK_ConvertType type, int frameRate, String extend) {
        int nRet = MediaConvert.startConvertReal(type.getConvertType(), dest, frameRate, extend, mHandle);
        return nRet;
    }

    public int stopConvert() {
        int nRet = MediaConvert.stopConvert(mHandle);
        return nRet;
    }
}
