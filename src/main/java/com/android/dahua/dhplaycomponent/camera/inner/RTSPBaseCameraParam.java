/*
 * Serializable parameter bag for one RTSP stream request: the URL, encryption settings,
 * credentials, extension info, connection type, user agent, request and token data, and three
 * playback tuning flags. Every field except pskNew is public, so callers may set it directly or
 * through the matching setter, and nothing here validates or links the values. The Gson
 * @SerializedName annotation writes and reads userAgent under the JSON key "user-agent" rather
 * than its field name.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RTSPBaseCameraParam  implements Serializable {
    /**
     * rtsp播放的地址
     */
    public String rtspURL;

    /**
     * 开启码流加密或关闭加密
     */
    public boolean isEncrypt;

    /**
     * 密钥
     */
    public String psk;

    /**
     * Private, so code outside the class reaches it only through getPskNew and setPskNew, though
     * Gson still serializes it because it reflects over every non-transient field regardless of
     * access.
     */
    private PskNew pskNew;
    /**
     * A boxed Boolean with no default, so it has three states: null when never set, true, or
     * false; getTls returns the null as is, and unboxing it into a boolean would throw
     * NullPointerException.
     */
    public Boolean isTls;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 密码
     */
    public String pwd;

    public PskNew getPskNew() {
        return pskNew;
    }

    public void setPskNew(PskNew pskNew) {
        this.pskNew = pskNew;
    }

    public Boolean getTls() {
        return isTls;
    }

    public void setTls(Boolean tls) {
        isTls = tls;
    }

    /**
     * 扩展信息
     */
    public RtspExtInfo rtspExtInfo;

    /**
     * 连接类型，设备当前连接类型
     */
    public int connType;

    /**
     * rtsp协议特有，User-Agent里的key
     */
    @SerializedName("user-agent")
    public String userAgent;

    /**
     * Starts at 1 rather than 0, so an untouched object reports encryptType 1 independently of
     * isEncrypt, which starts false.
     */
    public int encryptType = 1;

    public void setRtspURL(String rtspURL) {
        this.rtspURL = rtspURL;
    }

    public String getRtspURL() {
        return rtspURL;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public String getPsk() {
        return psk;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setRtspExtInfo(RtspExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
    }

    public RtspExtInfo getRtspExtInfo() {
        return rtspExtInfo;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Separate from rtspURL: getUrl and setUrl touch only this field, so setting one URL leaves
     * the other unchanged.
     */
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * This and the two tuning flags after it all start false and are only stored by this class.
     */
    public boolean useMiniMemory=false;

    public boolean isUseMiniMemory()
    {
        return useMiniMemory;
    }

    public void setUseMiniMemory(boolean useMiniMemory)
    {
        this.useMiniMemory = useMiniMemory;
    }
    public boolean isEnableLargePicAdjustment=false;
    public boolean isEnableLargePicAdjustment()
    {
        return isEnableLargePicAdjustment;
    }

    public void setEnableLargePicAdjustment(boolean enableLargePicAdjustment)
    {
        isEnableLargePicAdjustment = enableLargePicAdjustment;
    }

    public boolean useAVSyncByAudioTimeStamp=false;

    public boolean isUseAVSyncByAudioTimeStamp()
    {
        return useAVSyncByAudioTimeStamp;
    }

    public void setUseAVSyncByAudioTimeStamp(boolean useAVSyncByAudioTimeStamp)
    {
        this.useAVSyncByAudioTimeStamp = useAVSyncByAudioTimeStamp;
    }
}
