/*
 * Describes a callable device channel. It records where the device comes from (local or
 * cross-domain), its identifying codes and names, the unit and channel sequence numbers, the user
 * call number, its status text and an ability flag. Every field is public and has a plain getter
 * and setter, with no validation. String fields are null and int fields are 0 until they are set.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class DeviceCallNumberBean {
    /**
     * accessSource takes one of these two values; a new bean has accessSource 0, which equals
     * AC_SRC_LC, because int fields default to 0.
     */
    public static final int AC_SRC_LC = 0; // 接入源，本域
    public static final int AC_SRC_CC = 1; // 接入源，跨域
    // 1. 接入来源
    public int accessSource;
    // 2. 设备号
    public String deviceCode;
    // 3.设备名称
    public String deviceName;
    // 4.设备范畴
    public String deviceCategory;
    // 5.设备类型
    public String deviceType;
    // 6.设备通道号
    public String channelCode;
    // 7.业务单元序号
    public int unitSeq;
    // 8.通道号
    public int channelSeq;
    // 9.通道名称
    public String channelName;
    // 10.用户号码
    public String callNumber;
    // 11.设备状态
    public String playInfo;
    // 12.设备能力，M1外域使用：BroadcastAbility广播能力（呼叫广播为LC用），0表示不支持，1表示支持，默认为0
    public String ability;
    // 设备序列号
    public String deviceSn;

    public int getAccessSource() {
        return accessSource;
    }

    public void setAccessSource(int accessSource) {
        this.accessSource = accessSource;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * unitSeq and channelSeq are plain ints with no range check; both are 0 until set.
     */
    public int getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }

    public int getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(int channelSeq) {
        this.channelSeq = channelSeq;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * ability is a String, so its 0 or 1 flag is held as text, and the field is null until it is
     * set.
     */
    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
