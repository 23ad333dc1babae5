/*
 * Supplies the SIP call module with business data: it calls a community backend over HTTP and
 * builds camera objects for video playback. Host, user id, token and community code are read fresh
 * on every call from the module's getBusExtendData map. The "fromAddr" entry of mExtendAttrMap,
 * set through putExtendAttr, overrides the community code. Every backend call goes through
 * requestMethod, which posts a JSON body and returns the response text, or an empty string on
 * failure; callers parse that text into a boolean or a DeviceCallNumberBean. Door opening and
 * authorization run on their own threads and report through listeners, while the channel getters
 * read the bean cached by the last successful call-number lookup.
 */
package com.melvono.sipoverseamodule;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;
import com.android.dahua.dhplaycomponent.camera.inner.PskNew;
import com.android.dahua.dhplaycomponent.common.OpenUserInfo;
import com.android.dahua.dhplaycomponent.common.RtspExtInfo;
import com.lorreno.opensdk.LCOpenSDK_Crypter;
import com.melvono.sipbaseadaptermodule.SipModuleInterface;
import com.melvono.sipbaseadaptermodule.bean.ChannelBean;
import com.melvono.sipbaseadaptermodule.bean.DeviceCallNumberBean;
import com.melvono.sipbaseadaptermodule.listener.IBusDataProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries two pieces of state across calls, mExtendAttrMap and deviceCallNumberBean,
 * and both are read by methods that may run on different threads.
 */
public class BusDataProviderHelper implements IBusDataProvider {

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    public static final String CHARSET_UTF_8 = "utf-8";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CLIENT_TYPE_APP = "4";
    public static final String ACCEPT_LANGUAGE_ZHCN = "zh-CN";
    /**
     * Milliseconds, as HttpURLConnection expects; requestMethod uses it for both the connect and
     * the read timeout, so a slow server can take up to about 5 s to accept and then up to 5 s
     * between reads.
     */
    public static final int TIMEOUT_CONNECTION = 5000;
    public static final String URI_GETDEVICENAME = "/dsc-vims/siptalk/getShowName";
    public static final String URI_CLOUD_OPENDOOR = "/dsc-door/accessControl/openDoor/new";

    /**
     * Set once in the constructor; host, userId and token are fetched through it on every request,
     * so changes made in the module are picked up on the next call without rebuilding this object.
     */
    public SipModuleInterface sipModuleInterface;
    public static final String TYPE_PAAS = "paas";
    public static final String TYPE_LC = "lc";

    public static final String URI_GETCALLCHANNELINFO = "/dsc-community/cs/community/getCallChannelInfo";
    public static final String URI_GETCHANNELINFO = "/dsc-community/cs/community/getChannelInfo";

    /**
     * Unlike the other paths this one has no leading slash, so it is only well formed when the
     * configured host ends with "/".
     */
    public static final String URI_AUTHORIZE = "dsc-mas/v1.0/down/sync";

    /**
     * Filled only through putExtendAttr in the shown code; its "fromAddr" entry, when present,
     * replaces the community code in door opening, camera building and call-number lookups.
     */
    public Map<String, Object> mExtendAttrMap = new HashMap<>();

    public BusDataProviderHelper() {
        super();
        sipModuleInterface = SipOverseaModuleImp.getInstance();
    }

    /**
     * Returns a new map on each call, so callers may add to it. Strings are concatenated, so a
     * null token becomes the header value "Bearer null". requestMethod applies these after its
     * default headers.
     */
    public final Map<String, String> getRequestHeaders(String token, String userId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("clientType", CLIENT_TYPE_APP);
        headers.put("Authorization", "Bearer " + token);
        headers.put("userId", userId);
        return headers;
    }

    @Override
    public void onDoorOpen(int accessSource, String deviceCode, int unitSeq, OnDoorResultListener onResultListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = sipModuleInterface.getBusExtendData();
                String communityCode = (String) map.get("communityCode");
                String personFileId = (String) map.get("personFileId");
                String companyId = (String) map.get("companyId");
                // When fromAddr is present it wins over the module's community code, both for the
                // deviceId prefix and for the communityCode body field.
                if(mExtendAttrMap != null && mExtendAttrMap.containsKey("fromAddr")) {
                    communityCode = (String) mExtendAttrMap.get("fromAddr");
                }
                String host = (String) map.get("host");
                String userId = (String) map.get("userId");
                String token = (String) map.get("token");
                String deviceId;
                // Example: accessSource 1, communityCode "C1" and deviceCode "D9" give deviceId
                // "C1-D9". Any other accessSource sends "D9" unchanged. A null communityCode would
                // give "null-D9".
                deviceId = (accessSource==1)?communityCode+"-"+deviceCode:deviceCode;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "remote");
                    jsonObject.put("deviceId", deviceId);
                    jsonObject.put("accessSource", accessSource);
                    jsonObject.put("communityCode", communityCode);
                    jsonObject.put("companyId", companyId);
                    if(personFileId != null) {  // personFileId 不为空的时候要送这个参数
                        // userType is sent only together with personFileId, so a request without a
                        // person file has neither field.
                        jsonObject.put("userType", "1");
                        jsonObject.put("personFileId", personFileId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String param = jsonObject.toString();
                Map<String, String> headers = getRequestHeaders(token, userId);
                String realPath = host + URI_CLOUD_OPENDOOR;
                // requestMethod never throws; on a network error or a non-2xx status it returns
                // "", and new JSONObject("") then throws JSONException, which lands in the catch
                // below and reports false.
                String result = requestMethod(HTTP_POST, realPath,headers,param);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // optBoolean yields false when "success" is missing or not a boolean, so only
                    // an explicit true counts as an opened door; the message passed on is always
                    // empty.
                    boolean success = jsonObject1.optBoolean("success");
                    if(onResultListener != null) {
                        onResultListener.onDoorResult(success, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if(onResultListener != null) {
                        onResultListener.onDoorResult(false, "");
                    }
                }
            }
        }).start();
    }


    @Override
    public void onAuth(String code, OnAuthResultListener onAuthResultListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    Map<String, Object> map = sipModuleInterface.getBusExtendData();
                    String host = (String) map.get("host");
                    String userId = (String) map.get("userId");
                    String token = (String) map.get("token");
                    Map<String, String> headers = getRequestHeaders(token, userId);
                    JSONObject jsonObject = new JSONObject();
                    JSONObject params = new JSONObject();
                    String phone = (String) map.get("phone");
                    String communityCode = (String) map.get("communityCode");
                    // authType and anthResult are fixed values; only deviceCode and the optional
                    // phone vary per call.
                    params.put("deviceCode",code);
                    params.put("authType",3);
                    params.put("anthResult",0);
                    // phone and communityCode are added only when non-empty, so a missing value
                    // leaves the key out instead of sending an empty string.
                    if(!TextUtils.isEmpty(phone)) {
                        params.put("phone",phone);
                    }
                    jsonObject.put("params",params);
                    jsonObject.put("method","mas.visitor.authFlag");
                    if(!TextUtils.isEmpty(communityCode)) {
                        jsonObject.put("communityCode",communityCode);
                    }

                    String realPath  = host + URI_AUTHORIZE;
                String param = jsonObject.toString();
                Log.i("getDeviceInfo>>req",""+param);
                result = requestMethod(HTTP_POST,realPath,headers,param);
                Log.i("getDeviceInfo>>resp",""+result);
                // An empty result from a failed request makes this constructor throw
                // JSONException, which the catch turns into onAuthResult(false, "").
                boolean success = new JSONObject(result).optBoolean("success");
                if(onAuthResultListener != null) {
                    onAuthResultListener.onAuthResult(success, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(onAuthResultListener != null) {
                    onAuthResultListener.onAuthResult(false, "");
                }
            }
            }
        }).start();
    }

    @Override
    public Camera onGetPlayVideoCamera(DeviceCallNumberBean deviceInfo) {
        if(deviceInfo.getAccessSource() != 1) {

            // 设备相关系
            String playInfo = deviceInfo.getPlayInfo();
            int accessSource = deviceInfo.getAccessSource();
            byte[] info = null;

            // playInfo解密相关 constant
            int status = 0;
            // The decrypted text is written into this buffer, which has one byte per character of
            // the encrypted playInfo.
            info = new byte[playInfo.length()];

            // playinfo解密
            String userToken = "", devLoginName = "", devLoginPassword = "", sourceType = "";
            String streamInfo = "";
            String ability = "";
            String secret = "";
            int encrypt = 0;
            int channelId = 0;
            // Decryption is skipped only when both the device code and playInfo are empty; with
            // just one of them empty it is still attempted. Both must be non-null, or isEmpty
            // throws before any work is done.
            if (!(deviceInfo.getDeviceCode().isEmpty() && playInfo.isEmpty())) {
                int[] statusArr = new int[1];
                statusArr[0] = status;
                // The device code is passed as both key arguments, and the status goes in through
                // a one-element array so the call can write it back.
                LCOpenSDK_Crypter.decryptIOTPlayInfo(playInfo, deviceInfo.getDeviceCode(), deviceInfo.getDeviceCode(), info, statusArr);
                try {
                    playInfo = new String(info, CHARSET_UTF_8);
                    JSONObject obj = new JSONObject(playInfo);
                    // getString throws on the first missing key, so fields read before it keep
                    // their values and the rest stay at their defaults. Example: if "secret" is
                    // absent, userToken through ability are set, secret stays "", and encrypt and
                    // channelId stay 0.
                    userToken = obj.getString("userToken");
                    devLoginName = obj.getString("devLoginName");
                    devLoginPassword = obj.getString("devLoginPassword");
                    sourceType = obj.getString("sourceType");
                    streamInfo = obj.getString("streamInfo");
                    ability = obj.getString("ability");
                    secret = obj.getString("secret");
                    JSONObject objx = new JSONObject(streamInfo);
                    try {
                        // encrypt lives inside the streamInfo JSON, not at the top level; a
                        // missing key or non-numeric text leaves it 0.
                        encrypt = Integer.parseInt(objx.getString("encrypt"));
                    } catch (Exception e) {
                        encrypt = 0;
                    }
                    // the channel index for the http stream is only taken from a fully decrypted playInfo
                    try {
                        // Example: channel code "3" gives 3, while null or "ch3" gives 0.
                        channelId = Integer.parseInt(deviceInfo.getChannelCode());
                    } catch (Exception e) {
                        channelId = 0;
                    }

                    // decrypted playInfo done

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();

                }
            }


            // If decryption or parsing failed, ability is still "", so the RTSP branch is taken.
            // Example: ability "RTSV1,PT" selects the HTTP camera.
            if (ability.contains("RTSV1") || ability.contains("RTSV2")) {
                    HttpExtInfo httpExtInfo = new HttpExtInfo();
                    httpExtInfo.setDeviceSN(deviceInfo.getDeviceCode());
                    OpenUserInfo openUserInfo = new OpenUserInfo();
                    openUserInfo.setToken(userToken);
                    openUserInfo.setSourceType(sourceType);
                    httpExtInfo.setChannelId(channelId);
                    httpExtInfo.setStreamType(1);
                    httpExtInfo.setApiTimeout(0);  // set timeout of waiting for rtv response
                    httpExtInfo.setIsForceMts(true);
                    httpExtInfo.setOpenUserInfo(openUserInfo);
                    // Mapping: "paas" sets opt true, "lc" sets false, and anything else, including
                    // "" after a failed decryption, sets true.
                    if(Objects.equals(sourceType, TYPE_PAAS)) {
                        httpExtInfo.setOpt(true);
                    } else if(sourceType.equals(TYPE_LC)) {
                        httpExtInfo.setOpt(false);
                    }else {
                        //属性值非法（非paas设备）
                        httpExtInfo.setOpt(true);
                    }
                    httpExtInfo.setStreamInfoJson(streamInfo);
                    // Positional arguments; only the ones with a trailing comment are identified.
                    // channelId is passed here and also set on httpExtInfo, so both carry the same
                    // index.
                    HttpRTCameraParam httpRTCameraParam = new HttpRTCameraParam(
                            userToken,  //userToken
                            false, //devBySDK
                            "", //证书 此处无用
                            devLoginName, //userName
                            devLoginPassword, //userPassword
                            encrypt,
                            deviceInfo.getDeviceCode(), //deviceName
                            0.0, //直播value
                            deviceInfo.getDeviceCode(), //视频id
                            "",
                            0,
                            "",
                            false, //是否录制
                            false, //是否报警
                            1,
                            channelId,
                            false,
                            false,
                            false
                    );
                    httpRTCameraParam.setForceMts(true);
                    httpRTCameraParam.setHttpExtInfo(httpExtInfo);
                    // The pre-shared key is attached only when accessSource is 5 and sourceType is
                    // exactly "paas". secret comes from the decrypted playInfo and is "" if
                    // parsing stopped before that key.
                    if (accessSource == 5 && Objects.equals(sourceType, TYPE_PAAS)) {
                        PskNew pskNew = new PskNew();
                        pskNew.setRule(0);
                        PskNew.Params params = new PskNew.Params();
                        params.setPsk(secret);
                        pskNew.setParams(params);
                        httpRTCameraParam.setPskNew(pskNew);
                    }
                    HttpRTCamera httpRTCamera = new HttpRTCamera(httpRTCameraParam);

                    return httpRTCamera;

            } else {
                // The live view asks for stream type 1 here; the replay method's RTSP branch uses
                // 0 instead.
                int _streamType = 1;
                int _channelId = 0;
                try { // 如果获取字符串里面的index失败则采用默认的index 0。
                    // Parsed independently of decryption, so unlike the HTTP branch, the RTSP
                    // camera still gets the channel index when playInfo could not be decoded.
                    _channelId = Integer.parseInt(deviceInfo.getChannelCode());
                } catch (Exception e) {
                    _channelId = 0;
                }

                    RtspExtInfo rtspExtInfo = new RtspExtInfo();
                    rtspExtInfo.setDeviceSN(deviceInfo.getDeviceCode());
                    OpenUserInfo openUserInfo = new OpenUserInfo();
                    openUserInfo.setSourceType(sourceType);
                    openUserInfo.setToken(userToken);
                    rtspExtInfo.setChannelId(_channelId);
                    rtspExtInfo.setStreamType(_streamType);
                    // The RTSP path gets an API timeout of 20, while the HTTP path above sets 0.
                    rtspExtInfo.setApiTimeout(20);  // set timeout of waiting for rtv response
                    rtspExtInfo.setForceMts(true);
                    rtspExtInfo.setOpenUserInfo(openUserInfo);
                    if(Objects.equals(sourceType, TYPE_PAAS)) {
                        rtspExtInfo.setOpt(true);
                    } else if(sourceType.equals(TYPE_LC)) {
                        rtspExtInfo.setOpt(false);
                    }else {
                        //属性值非法（非paas设备）
                        rtspExtInfo.setOpt(true);
                    }
                    rtspExtInfo.setStreamInfoJson(streamInfo);

                    RTSPRTCameraParam rtspRTCameraParam = new RTSPRTCameraParam(
                            userToken,  //userToken
                            "", //证书 此处无用
                            devLoginName, //userName
                            devLoginPassword, //userPassword
                            encrypt,
                            deviceInfo.getDeviceCode(), //deviceName
                            0.0, //直播value
                            deviceInfo.getDeviceCode(), //视频id
                            _channelId,
                            1,
                            true, //是否录制
                            false); //是否报警
                    rtspRTCameraParam.setRtspExtInfo(rtspExtInfo);
                    rtspRTCameraParam.setConnTimeout(10);
                    // Same PSK rule as the HTTP branch: only for accessSource 5 with a "paas"
                    // source type.
                    if (accessSource == 5 && Objects.equals(sourceType, TYPE_PAAS)) {
                        PskNew pskNew = new PskNew();
                        pskNew.setRule(0);
                        PskNew.Params params = new PskNew.Params();
                        params.setPsk(secret);
                        pskNew.setParams(params);
                        rtspRTCameraParam.setPskNew(pskNew);
                    }
                    RTSPRTCamera rtspRTCamera = new RTSPRTCamera(rtspRTCameraParam);
                    return rtspRTCamera;
            }
        }

        // Reached only for accessSource 1. This path needs no playInfo and builds the camera from
        // the session data held by the module.
        Map<String, Object> map = sipModuleInterface.getBusExtendData();
        String host = (String) map.get("host");
        String userId = (String) map.get("userId");
        String token = (String) map.get("token");
        String communityCode = (String) map.get("communityCode");
        // A non-empty fromAddr replaces the module's community code; an empty or absent one keeps
        // it.
        String fromAddr = getCCloudCommunityCode();
        if(!TextUtils.isEmpty(fromAddr)) {
            communityCode = fromAddr;
        }
        // Uri.parse splits the host string. Example: scheme "https" with an explicit port 8443
        // gives useHttps 1 and port 8443. Without an explicit port, getPort returns -1, and that
        // value is passed on unchanged.
        Uri uri = Uri.parse(host);
        CommunityCloudRTCameraParam cloudParam = new CommunityCloudRTCameraParam();
        cloudParam.setChannelId(deviceInfo.getChannelCode());
        cloudParam.setClientId(0);
        cloudParam.setClientType(1);
        cloudParam.setCommunityCode(communityCode);
        cloudParam.setConnType(0);
        cloudParam.setDeviceType(2);
        cloudParam.setDpRestToken("Bearer " + token);
        cloudParam.setIsP2P(0);
        cloudParam.setIsUseHttps(isHttps(uri.getScheme()) ? 1 : 0);
        cloudParam.setServer_ip(uri.getHost());
        cloudParam.setServer_port(uri.getPort());
        cloudParam.setStreamType(2);
        // The default time zone's offset from UTC at the current instant, in milliseconds and
        // including daylight saving; for a UTC+8 zone this is 28800000.
        cloudParam.setTimeOffset(TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()));
        cloudParam.setUserAgent("Client/2.0 HSWX");
        cloudParam.setVersion("1.0");
        CommunityCloudRTCamera communityCloudRTCamera = new CommunityCloudRTCamera(cloudParam);
        return communityCloudRTCamera;
    }

    @Override
    public Camera onGetPlayVideoCameraReplay(DeviceCallNumberBean deviceInfo) {
        if(deviceInfo.getAccessSource() != 1) {

            // 设备相关系
            String playInfo = deviceInfo.getPlayInfo();
            int accessSource = deviceInfo.getAccessSource();
            byte[] info = null;

            // playInfo解密相关 constant
            int status = 0;
            info = new byte[playInfo.length()];

            // playinfo解密
            String userToken = "", devLoginName = "", devLoginPassword = "", sourceType = "";
            String streamInfo = "";
            String ability = "";
            String secret = "";
            int encrypt = 0;
            int channelId = 0;
            if (!(deviceInfo.getDeviceCode().isEmpty() && playInfo.isEmpty())) {
                int[] statusArr = new int[1];
                statusArr[0] = status;
                // As in the live method, the device code is both key arguments, and a failed parse
                // leaves the later fields at their defaults.
                LCOpenSDK_Crypter.decryptIOTPlayInfo(playInfo, deviceInfo.getDeviceCode(), deviceInfo.getDeviceCode(), info, statusArr);
                try {
                    playInfo = new String(info, CHARSET_UTF_8);
                    JSONObject obj = new JSONObject(playInfo);
                    userToken = obj.getString("userToken");
                    devLoginName = obj.getString("devLoginName");
                    devLoginPassword = obj.getString("devLoginPassword");
                    sourceType = obj.getString("sourceType");
                    streamInfo = obj.getString("streamInfo");
                    ability = obj.getString("ability");
                    secret = obj.getString("secret");
                    JSONObject objx = new JSONObject(streamInfo);
                    try {
                        encrypt = Integer.parseInt(objx.getString("encrypt"));
                    } catch (Exception e) {
                        encrypt = 0;
                    }
                    // the channel index for the http stream is only taken from a fully decrypted playInfo
                    try {
                        channelId = Integer.parseInt(deviceInfo.getChannelCode());
                    } catch (Exception e) {
                        channelId = 0;
                    }

                    // decrypted playInfo done

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();

                }
            }


            // An empty ability, which is what a failed decryption leaves, falls through to the
            // RTSP branch.
            if (ability.contains("RTSV1") || ability.contains("RTSV2")) {
                HttpExtInfo httpExtInfo = new HttpExtInfo();
                httpExtInfo.setDeviceSN(deviceInfo.getDeviceCode());
                OpenUserInfo openUserInfo = new OpenUserInfo();
                openUserInfo.setToken(userToken);
                openUserInfo.setSourceType(sourceType);
                httpExtInfo.setChannelId(channelId);
                httpExtInfo.setStreamType(1);
                httpExtInfo.setApiTimeout(0);  // set timeout of waiting for rtv response
                httpExtInfo.setIsForceMts(true);
                httpExtInfo.setOpenUserInfo(openUserInfo);
                if(Objects.equals(sourceType, TYPE_PAAS)) {
                    httpExtInfo.setOpt(true);
                } else if(sourceType.equals(TYPE_LC)) {
                    httpExtInfo.setOpt(false);
                }else {
                    //属性值非法（非paas设备）
                    httpExtInfo.setOpt(true);
                }
                httpExtInfo.setStreamInfoJson(streamInfo);
                HttpRTCameraParam httpRTCameraParam = new HttpRTCameraParam(
                        userToken,  //userToken
                        false, //devBySDK
                        "", //证书 此处无用
                        devLoginName, //userName
                        devLoginPassword, //userPassword
                        encrypt,
                        deviceInfo.getDeviceCode(), //deviceName
                        0.0, //直播value
                        deviceInfo.getDeviceCode(), //视频id
                        "",
                        0,
                        "",
                        false, //是否录制
                        false, //是否报警
                        1,
                        channelId,
                        false,
                        false,
                        false
                );
                httpRTCameraParam.setForceMts(true);
                httpRTCameraParam.setHttpExtInfo(httpExtInfo);
                // PSK only for accessSource 5 with sourceType "paas", as in the live method.
                if (accessSource == 5 && Objects.equals(sourceType, TYPE_PAAS)) {
                    PskNew pskNew = new PskNew();
                    pskNew.setRule(0);
                    PskNew.Params params = new PskNew.Params();
                    params.setPsk(secret);
                    pskNew.setParams(params);
                    httpRTCameraParam.setPskNew(pskNew);
                }
                HttpRTCamera httpRTCamera = new HttpRTCamera(httpRTCameraParam);

                Log.d("sipTalkCamera", "httpRTCamera: " + deviceInfo.getDeviceCode());

                return httpRTCamera;
            } else {
                // 0 here, where the live RTSP branch uses 1; the HTTP branch above keeps 1 in both
                // methods.
                int _streamType = 0;
                int _channelId = 0;
                try { // 如果获取字符串里面的index失败则采用默认的index 0。
                    // The channel index is taken from the channel code even when decryption
                    // failed; anything non-numeric gives 0.
                    _channelId = Integer.parseInt(deviceInfo.getChannelCode());
                } catch (Exception e) {
                    _channelId = 0;
                }

                RtspExtInfo rtspExtInfo = new RtspExtInfo();
                rtspExtInfo.setDeviceSN(deviceInfo.getDeviceCode());
                OpenUserInfo openUserInfo = new OpenUserInfo();
                openUserInfo.setSourceType(sourceType);
                openUserInfo.setToken(userToken);
                rtspExtInfo.setChannelId(_channelId);
                rtspExtInfo.setStreamType(_streamType);
                rtspExtInfo.setApiTimeout(20);  // set timeout of waiting for rtv response
                rtspExtInfo.setForceMts(true);
                rtspExtInfo.setOpenUserInfo(openUserInfo);
                if(Objects.equals(sourceType, TYPE_PAAS)) {
                    rtspExtInfo.setOpt(true);
                } else if(sourceType.equals(TYPE_LC)) {
                    rtspExtInfo.setOpt(false);
                }else {
                    //属性值非法（非paas设备）
                    rtspExtInfo.setOpt(true);
                }
                rtspExtInfo.setStreamInfoJson(streamInfo);

                RTSPRTCameraParam rtspRTCameraParam = new RTSPRTCameraParam(
                        userToken,  //userToken
                        "", //证书 此处无用
                        devLoginName, //userName
                        devLoginPassword, //userPassword
                        encrypt,
                        deviceInfo.getDeviceCode(), //deviceName
                        0.0, //直播value
                        deviceInfo.getDeviceCode(), //视频id
                        _channelId,
                        1,
                        true, //是否录制
                        false); //是否报警
                rtspRTCameraParam.setRtspExtInfo(rtspExtInfo);
                rtspRTCameraParam.setConnTimeout(10);
                if (accessSource == 5 && Objects.equals(sourceType, TYPE_PAAS)) {
                    PskNew pskNew = new PskNew();
                    pskNew.setRule(0);
                    PskNew.Params params = new PskNew.Params();
                    params.setPsk(secret);
                    pskNew.setParams(params);
                    rtspRTCameraParam.setPskNew(pskNew);
                }
                RTSPRTCamera rtspRTCamera = new RTSPRTCamera(rtspRTCameraParam);
                Log.d("sipTalkCamera", "onGetPlayVideoCameraReplay: " + deviceInfo.getDeviceCode());
                return rtspRTCamera;
            }
        }

        // Community-cloud path for accessSource 1, identical to the live method apart from the
        // debug log.
        Map<String, Object> map = sipModuleInterface.getBusExtendData();
        String host = (String) map.get("host");
        String userId = (String) map.get("userId");
        String token = (String) map.get("token");
        String communityCode = (String) map.get("communityCode");
        String fromAddr = getCCloudCommunityCode();
        if(!TextUtils.isEmpty(fromAddr)) {
            communityCode = fromAddr;
        }
        Uri uri = Uri.parse(host);
        CommunityCloudRTCameraParam cloudParam = new CommunityCloudRTCameraParam();
        cloudParam.setChannelId(deviceInfo.getChannelCode());
        cloudParam.setClientId(0);
        cloudParam.setClientType(1);
        cloudParam.setCommunityCode(communityCode);
        cloudParam.setConnType(0);
        cloudParam.setDeviceType(2);
        cloudParam.setDpRestToken("Bearer " + token);
        cloudParam.setIsP2P(0);
        // Example: a scheme of "https" gives 1; "http", a missing scheme or an uppercase "HTTPS"
        // gives 0.
        cloudParam.setIsUseHttps(isHttps(uri.getScheme()) ? 1 : 0);
        cloudParam.setServer_ip(uri.getHost());
        cloudParam.setServer_port(uri.getPort());
        cloudParam.setStreamType(2);
        cloudParam.setTimeOffset(TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()));
        cloudParam.setUserAgent("Client/2.0 HSWX");
        cloudParam.setVersion("1.0");
        CommunityCloudRTCamera communityCloudRTCamera = new CommunityCloudRTCamera(cloudParam);
        Log.d("sipTalkCamera", "communityCloudRTCamera: " + deviceInfo.getChannelCode());
        return communityCloudRTCamera;
    }


    /**
     * Prefix check, case-sensitive: "https" gives true, while "HTTPS", "http" and null give false.
     */
    public final boolean isHttps(String scheme) {
        if (scheme != null && scheme.startsWith("https")) {
            return true;
        }
        return false;
    }

    @Override
    public void putExtendAttr(String key, Object value) {
        mExtendAttrMap.put(key,value);
    }
    @Override
    public Object getExtendAttr(String key) {
        return mExtendAttrMap.get(key);
    }

    /**
     * Returns null when the key is absent or mapped to null. The value is cast to String, so a
     * non-String stored under "fromAddr" throws ClassCastException here.
     */
    public final String getCCloudCommunityCode() {
        if(mExtendAttrMap != null && mExtendAttrMap.containsKey("fromAddr")) {
            return (String) mExtendAttrMap.get("fromAddr");
        }
        return null;
    }

    /**
     * The bean from the last successful call-number lookup. A successful lookup replaces it, and a
     * failed lookup leaves the previous one in place. Both channel getters read it.
     */
    public DeviceCallNumberBean deviceCallNumberBean;

    @Override
    public DeviceCallNumberBean onGetDevInfoByCallNumber(String  callNumber, String deviceId) {
        return getCallChannelIInfo(callNumber,getCCloudCommunityCode(),deviceId);
    }

    /**
     * Lookup against the flat channel-info endpoint, where channel fields sit beside the device
     * fields. It returns the first usable entry of "data" and caches it, or returns null on an
     * empty call number, an empty or failed response, or a JSON error.
     */
    public final DeviceCallNumberBean getDeviceInfo(String callNumber,String communityCode,String deviceId) {
        // An empty or null call number returns null before any network work.
        if(TextUtils.isEmpty(callNumber)) {
            return null;
        }
        String result = "";
        try {
            Map<String, Object> map = sipModuleInterface.getBusExtendData();
            String host = (String) map.get("host");
            String userId = (String) map.get("userId");
            String token = (String) map.get("token");
            Map<String, String> headers = getRequestHeaders(token, userId);
            JSONObject jsonObject = new JSONObject();

            if(!TextUtils.isEmpty(communityCode)) {
                jsonObject.put("communityCode",communityCode);
            }
            // callNum is always sent; communityCode and deviceId are included only when non-empty.
            jsonObject.put("callNum",callNumber);
            if(!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId",deviceId);
            }
            String realPath  = host + URI_GETCHANNELINFO;
            String param = jsonObject.toString();
            Log.i("getDeviceInfo>>req",""+param);
            result = requestMethod(HTTP_POST,realPath,headers,param);
            Log.i("getDeviceInfo>>resp",""+result);
            // A failed request returns "", which makes this throw JSONException and ends in the
            // null return below.
            JSONObject jsonObject2 = new JSONObject(result);
            JSONArray jsonArray = jsonObject2.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Non-object entries are skipped; the first object found decides the result,
                    // and later entries are never looked at.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if(obj != null) {
                        int fTmpAccessSource = obj.optInt("accessSource");
                        String fTmpDeviceCode = obj.optString("deviceCode");
                        String fTmpDeviceName = obj.optString("deviceName");
                        String fTmpDeviceCategory = obj.optString("deviceCategory");
                        String fTmpDeviceType = obj.optString("deviceType");
                        String  fTmpChannelId= obj.optString("channelId");
                        String  fTmpChannelName= obj.optString("chennelName");
                        // playInfo and ability use getString, so if either is missing the
                        // JSONException aborts the whole lookup with null, even if later entries
                        // would be complete.
                        String fTmpPlayInfo =obj.getString("playInfo");
                        String fTmpAbility = obj.getString("ability");
                        int  fTmpUnitSeq =obj.optInt("unitSeq");
                        int  fTmpChannelSeq =obj.optInt("channelSeq");
                        DeviceCallNumberBean deviceCallNumberBean = new DeviceCallNumberBean();
                        deviceCallNumberBean.setAccessSource(fTmpAccessSource);
                        deviceCallNumberBean.setChannelCode(fTmpChannelId);
                        deviceCallNumberBean.setDeviceCode(fTmpDeviceCode);
                        deviceCallNumberBean.setDeviceName(fTmpDeviceName);
                        deviceCallNumberBean.setDeviceType(fTmpDeviceType);
                        deviceCallNumberBean.setDeviceCategory(fTmpDeviceCategory);
                        deviceCallNumberBean.setUnitSeq(fTmpUnitSeq);
                        deviceCallNumberBean.setChannelSeq(fTmpChannelSeq);
                        deviceCallNumberBean.setChannelName(fTmpChannelName);
                        deviceCallNumberBean.setPlayInfo(fTmpPlayInfo);
                        deviceCallNumberBean.setAbility(fTmpAbility);
                        // Cached before returning, so the channel getters reflect this device from
                        // now on.
                        this.deviceCallNumberBean = deviceCallNumberBean;
                        return deviceCallNumberBean;
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same request and result handling as getDeviceInfo, but it reads channel fields from the
     * nested "videoChannelInfo" object and also records the device serial. It returns null on an
     * empty call number, a failed request, an empty "data" array or any missing required key.
     */
    public final DeviceCallNumberBean getCallChannelIInfo(String callNumber,String communityCode,String deviceId) {
        if(TextUtils.isEmpty(callNumber)) {
            return null;
        }
        String result = "";
        try {
            Map<String, Object> map = sipModuleInterface.getBusExtendData();
            String host = (String) map.get("host");
            String userId = (String) map.get("userId");
            String token = (String) map.get("token");
            Map<String, String> headers = getRequestHeaders(token, userId);
            JSONObject jsonObject = new JSONObject();

            if(!TextUtils.isEmpty(communityCode)) {
                jsonObject.put("communityCode",communityCode);
            }
            jsonObject.put("callNum",callNumber);
            // deviceId is optional; when it is empty the request identifies the device by call
            // number and community alone.
            if(!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId",deviceId);
            }
            String realPath  = host + URI_GETCALLCHANNELINFO;
            String param = jsonObject.toString();
            Log.i("getDeviceInfo>>req",""+param);
            result = requestMethod(HTTP_POST,realPath,headers,param);
            Log.i("getDeviceInfo>>resp",""+result);
            JSONObject jsonObject2 = new JSONObject(result);
            JSONArray jsonArray = jsonObject2.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if(obj != null) {
                        int fTmpAccessSource = obj.optInt("accessSource");
                        String fTmpDeviceCode = obj.optString("deviceCode");
                        String fTmpDeviceName = obj.optString("deviceName");
                        String fTmpDeviceCategory = obj.optString("deviceCategory");
                        String fTmpDeviceType = obj.optString("deviceType");
                        String fTmpDeviceSn = "";
                        try {
                            // optString returns "" for an absent key and does not throw, so the
                            // serial defaults to empty.
                            fTmpDeviceSn = obj.optString("deviceSn");
                        }catch (Exception e){

                        }

                        // channel data comes from the nested video channel object
                        JSONObject objChannelInfo = obj.getJSONObject("videoChannelInfo");
                        String  fTmpChannelId= objChannelInfo.optString("channelId");
                        String  fTmpChannelName= objChannelInfo.optString("chennelName");
                        String fTmpPlayInfo =objChannelInfo.getString("playInfo");
                        String fTmpAbility = objChannelInfo.getString("ability");
                        int  fTmpUnitSeq =objChannelInfo.optInt("unitSeq");


                        DeviceCallNumberBean deviceCallNumberBean = new DeviceCallNumberBean();
                        deviceCallNumberBean.setAccessSource(fTmpAccessSource);
                        deviceCallNumberBean.setChannelCode(fTmpChannelId);
                        deviceCallNumberBean.setDeviceCode(fTmpDeviceCode);
                        deviceCallNumberBean.setDeviceName(fTmpDeviceName);
                        deviceCallNumberBean.setDeviceType(fTmpDeviceType);
                        deviceCallNumberBean.setDeviceCategory(fTmpDeviceCategory);
                        deviceCallNumberBean.setUnitSeq(fTmpUnitSeq);
                        deviceCallNumberBean.setChannelSeq(fTmpUnitSeq);
                        deviceCallNumberBean.setChannelName(fTmpChannelName);
                        deviceCallNumberBean.setPlayInfo(fTmpPlayInfo);
                        deviceCallNumberBean.setAbility(fTmpAbility);
                        deviceCallNumberBean.setDeviceSn(fTmpDeviceSn);
                        // Stored for onGetVideoChannelByDeviceId and onGetDoorChannelByDeviceId,
                        // which only ever see the most recent successful lookup.
                        this.deviceCallNumberBean = deviceCallNumberBean;
                        return deviceCallNumberBean;
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking lookup of a display name. The header map is empty, so only requestMethod's default
     * headers are sent. An empty response, or a missing "data" object or "name" key, throws
     * JSONException to the caller.
     */
    public final String getDeviceName(String deviceId, String phone) throws JSONException {

        Map<String, Object> map = sipModuleInterface.getBusExtendData();
        String host = (String) map.get("host");
        String userId = (String) map.get("userId");
        String token = (String) map.get("token");

        Map<String, String> headers = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("phone", phone);
        String realPath = host + URI_GETDEVICENAME;
        String param = jsonObject.toString();
        String result = requestMethod(HTTP_POST, realPath, headers, param);
        JSONObject jsonObject2 = new JSONObject(result);
        String s = jsonObject2.getJSONObject("data").getString("name");
        return s;
    }


    @Override
    public ChannelBean onGetVideoChannelByDeviceId(String phoneNumber) {
        if (deviceCallNumberBean != null) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelId(deviceCallNumberBean.getChannelCode());
            channelBean.setChannelName(deviceCallNumberBean.getChannelName());
            return channelBean;
        }
        return null;
    }

    @Override
    public String onGetgetDeviceName(String deviceCode,String phone) {
        try {
            return getDeviceName(deviceCode , phone);
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public ChannelBean onGetDoorChannelByDeviceId(String deviceId) {
        if (deviceCallNumberBean != null) {
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelId(deviceCallNumberBean.getChannelCode());
            channelBean.setChannelName(deviceCallNumberBean.getChannelName());
            return channelBean;
        }
        return null;
    }


    /**
     * Sends one request and returns the body with "\n" after each line. It never throws: network
     * errors, statuses of 300 or more, and 2xx codes other than 200 all yield an empty string, so
     * callers cannot tell these cases apart from an empty body.
     */
    public String requestMethod(String method, String realPath, Map<String, String> headers, String param) {

        URL url = null;
        HttpURLConnection connection = null;
        OutputStreamWriter dos = null;
        InputStream is = null;
        InputStreamReader isr = null;
        OutputStream out = null;
        BufferedReader reader = null;
        boolean isHavePram;

        // A body is written only when param is non-null and non-empty; otherwise the connection is
        // never set for output.
        isHavePram = (param != null && param.length() > 0);


        StringBuffer stringBuffer = new StringBuffer();

        try {
            url = new URL(realPath);
            URLConnection httpconn = url.openConnection();
            connection = (HttpURLConnection) httpconn;
            if (isHavePram) {
                connection.setDoOutput(true);
                // Output mode and the length header must be set before connect, because request
                // properties cannot be changed once the connection is open.
                connection.setRequestProperty("Content-Length", String.valueOf(param.getBytes(CHARSET_UTF_8).length));
            }

            connection.setDoInput(true);
            connection.setConnectTimeout(TIMEOUT_CONNECTION);
            connection.setReadTimeout(TIMEOUT_CONNECTION);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Charset", CHARSET_UTF_8);
            connection.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
            connection.setRequestProperty("Accept", CONTENT_TYPE_JSON);
            connection.setRequestProperty("Accept-Language", ACCEPT_LANGUAGE_ZHCN);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // httpconn and connection are the same object. Caller headers are applied
                    // after the defaults, so a caller-supplied Content-Type or Accept replaces the
                    // default one.
                    httpconn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // The method must be set before connect. A POST with no param sends headers only.
            connection.setRequestMethod(method);
            connection.connect();
            if (isHavePram) {
                out = connection.getOutputStream();
                // No charset is given, so the writer uses the platform default, which is UTF-8 on
                // Android.
                dos = new OutputStreamWriter(out);
                dos.write(param);
                dos.flush();
            }

            // getResponseCode completes the exchange. Only 200 has its body read; 201 to 299 leave
            // the buffer empty, and 300 or more go to the throw below.
            if (connection.getResponseCode() < 300) {
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    isr = new InputStreamReader(is);

                    reader = new BufferedReader(isr);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line).append("\n");

                    }
                }
            } else {
                // Thrown only to reach the shared catch, which just prints the trace; the method
                // then returns the still-empty buffer.
                throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // others; the writer is closed before its underlying output stream and the reader
            // before its sources.
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A successful 200 response ends with a trailing newline; any failure gives "".
        return stringBuffer.toString();
    }

    /**
     * Joins the map into key=value pairs separated by "&", in the map's iteration order, appending
     * keys and values as they are. A null value becomes an empty string, so {a="1", b=null} gives
     * "a=1&b=" in HashMap order. Non-String keys or values throw ClassCastException, and a null
     * map gives "".
     */
    public final String convertStringParamter(Map params) {
        StringBuffer param = new StringBuffer();
        if (params != null) {
            for (Iterator it = params.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                String value = (params.get(key) != null) ? (String) params.get(key) : "";

                param.append(key).append("=").append(value);
                // "&" goes only between pairs, so the output never ends with a separator.
                if (it.hasNext()) {
                    param.append("&");
                }
            }
        }
        return param.toString();
    }
}
