/*
 * Holds the decoded fields of a frame header, filled by UnpackUtil.getFrameInfo from bytes 0, 1
 * and 3. Setters store exactly what they are given, so the bit widths in the field comments are
 * not enforced here.
 */
package com.velvara.technology.guardsdk.parsers.beans;

/**
 * 帧头
 */
public class FrameInfo {

    /**
     * 帧头，4bit
     */
    public byte mHeader;
    /**
     * 转换类型，2bit
     */
    public byte mTranslateType;
    /**
     * 加密方式，2bit
     */
    public byte mEncrypt;
    /**
     * 版本号，2bit
     */
    public byte mVersion;
    /**
     * 数据长度
     */
    public byte mLen;



    public byte getHeader() {
        return mHeader;
    }

    public void setHeader(byte mHeader) {
        this.mHeader = mHeader;
    }

    public byte getTranslateType() {
        return mTranslateType;
    }

    public void setTranslateType(byte mTranslateType) {
        this.mTranslateType = mTranslateType;
    }

    public byte getEncrypt() {
        return mEncrypt;
    }

    public void setEncrypt(byte mEncrypt) {
        this.mEncrypt = mEncrypt;
    }

    public byte getVersion() {
        return mVersion;
    }

    public void setVersion(byte mVersion) {
        this.mVersion = mVersion;
    }

    public byte getLen() {
        return mLen;
    }

    /**
     * The length is a signed byte, so values above 127 read back negative; callers mask with 0xFF,
     * as combine does.
     */
    public void setLen(byte mLen) {
        this.mLen = mLen;
    }
}
