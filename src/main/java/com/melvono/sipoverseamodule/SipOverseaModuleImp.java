/*
 * Adapts a native SIP stack to the module's call-signalling interface. init turns each server
 * description into a SipSdkInfo that holds its connection settings and its own SipComponent, keyed
 * by list position, and starts registration on each one. Outgoing requests (dial, accept, reject,
 * hang up, dialog-state queries) find a component by unique key and forward to it. Stack callbacks
 * arrive on this object as listener, are parsed from JSON into info beans, and are fanned out to
 * weakly held signal or SCS status listeners. Redirect and re-registration work runs on a
 * single-thread executor that exists only between init and uninit.
 */
package com.melvono.sipoverseamodule;

import android.text.TextUtils;
import android.util.Log;

import com.velvara.logmodule.LogHelperEx;
import com.google.gson.Gson;
import com.mm.sipStack.ISipListener;
import com.mm.sipStack.SipComponent;
import com.melvono.sipbaseadaptermodule.SipModuleInterface;
import com.melvono.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StartVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.LiveStreamInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.SipServerInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;
import com.melvono.sipoverseamodule.bean.RegTransInfo;
import com.melvono.sipoverseamodule.bean.SipMobileServerInfo;
import com.melvono.sipoverseamodule.bean.SipSdkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the module interface callers use and as the ISipListener every SipComponent reports
 * to, so one instance sees the callbacks of all configured servers.
 */
public class SipOverseaModuleImp implements SipModuleInterface, ISipListener {
    /**
     * 日志打印模块TAG
     */
    public static final String TAG = SipOverseaModuleImp.class.getSimpleName();
    /**
     * Each server's local SIP port is this plus the offset from init, which is index times list
     * size: with three servers the ports are 20000, 20003 and 20006.
     */
    public static final int BASE_LOCAL_PORT = 20000;
    /**
     * The user agent is built as this prefix, a space, DEVICE_SN_PREFIX and the call number.
     * onCallingIncallback parses a peer's user agent with the same two prefixes.
     */
    public static final String USER_AGENT_PREFIX = "APPClient";
    public static final String DEVICE_SN_PREFIX = "SN:";

    /**
     * Fallbacks used when a peer's stream info reports a sample rate or sample depth of 0.
     */
    public static final int AUDIO_SAMPLE_RATE_16000 = 16000;
    public static final int AUDIO_SAMPLE_DEPTH_16 = 16;
    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    public static SipOverseaModuleImp instance = null;
    /**
     * The component that the last matching getClientDialogState call used. reGetClientDialogState
     * sends through it and does nothing while it is still null.
     */
    public SipComponent mSipComponent;
    /**
     * Held through weak references, so registering does not keep a listener alive; cleared entries
     * are pruned by clearEmptyListeners before each notification.
     */
    public List<WeakReference<ISipSignalListener>> mListeners = Collections.synchronizedList(new ArrayList<>());
    public List<WeakReference<IScsStatusListener>> mScsStatusListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keyed by the list index from init, which is also the index given to new SipComponent.
     * Callbacks use their index argument as the key to find their server's entry.
     */
    public Map<Integer, SipSdkInfo> mSipInfoMap = new ConcurrentHashMap<>();
    /**
     * Guards init and uninit so that each runs only once per cycle; it is set before any component
     * is started.
     */
    public volatile boolean mIsInit = false;
    /**
     * Remaining re-register attempts after a 404 registration result. It is one counter shared by
     * all servers and is reset to 3 on a 200 result.
     */
    public int repeatCount = 3;
    /**
     * When a request's key is empty, the key becomes String.valueOf of this value ("0"). That
     * matches only a server whose unique key fell back to index 0 or was given as "0".
     */
    public int mDefaultSipIndex = 0; // 默认的注册服务器索引

    /**
     * Stored and returned exactly as given; nothing else in this class reads it.
     */
    public Map<String, Object> mMapBusExtend;
    public ExecutorService mExecutor;
    /**
     * Phone number from the last dialog-state query, reused when onOutcallCallback follows a
     * redirected address.
     */
    public String personPhone = "";

    public static SipOverseaModuleImp getInstance() {
        if (instance == null) {
            instance = new SipOverseaModuleImp();
        }
        return instance;
    }

    @Override
    public int init(SipServerInfo sipInfo) {
        // Rejects a null info, an empty IP, port 0 or an empty call number with -1, and then
        // delegates to the list overload.
        if ((null == sipInfo)
                || (TextUtils.isEmpty(sipInfo.getSipIP()))
                || (sipInfo.getSipPort() == 0)
                || TextUtils.isEmpty(sipInfo.getCallNumber())) {
            return -1;
        }
        List<SipServerInfo> sipInfos = new ArrayList<>();
        sipInfos.add(sipInfo);
        // The list overload's result is not passed on, so this returns 1 even when that call
        // returns 0 for an already initialized module.
        init(sipInfos);
        return 1;
    }

    @Override
    public int init(List<SipServerInfo> sipInfos) {

        // Only the list itself is checked here; the entries do not get the field checks that the
        // single-server overload applies.
        if (null == sipInfos || sipInfos.size() == 0) {
            return -1;
        }

        // A second init returns 0 and leaves the running components untouched; uninit must run
        // before the server list can be replaced.
        if (mIsInit) {
            LogHelperEx.e(TAG, "sipoversea module have init.");
            return 0;
        }

        // A new single-thread executor is made on every init and shut down in uninit. The redirect
        // and retry tasks in the callbacks are submitted to it, so they run one at a time in
        // submission order.
        mExecutor = Executors.newFixedThreadPool(1);

        mIsInit = true;

        mSipInfoMap.clear();
        mDefaultSipIndex = 0;

        int sipSize = sipInfos.size();
        SipServerInfo serverInfo;

        for (int i = 0; i < sipSize; ++i) {
            serverInfo = sipInfos.get(i);

            int accessSource = serverInfo.getAccesssSource();
            // For example, index 1 of 3 servers gets offset 3 and local port 20003. Its unique key
            // defaults to "1" when the server info gives none.
            SipSdkInfo sipSdkInfo = generateSipSdkInfo(i, i * sipSize, serverInfo);
            mSipInfoMap.put(sipSdkInfo.getIndex(), sipSdkInfo);

            // Registration starts right away for each server; success, redirect and failure come
            // back through onRegisterResult with this index.
            registerSipProxy(sipSdkInfo, accessSource);
        }

        return 1;
    }

    /**
     * Does a linear scan of the map values comparing unique keys and returns the first match in
     * HashMap iteration order, or null when no server has the key. The request methods turn that
     * null into a return value of 0.
     */
    public final SipComponent getSipComponentByUniqueKey(String strKey) {
        SipComponent result;

        if (TextUtils.isEmpty(strKey)) {
            strKey = String.valueOf(mDefaultSipIndex);
        }

        for (Iterator<Map.Entry<Integer, SipSdkInfo>> iter = mSipInfoMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, SipSdkInfo> sipEntry = (Map.Entry<Integer, SipSdkInfo>) iter.next();
            SipSdkInfo sipSdkInfo = sipEntry.getValue();
            if (strKey.equals(sipSdkInfo.getUniqueKey())) {
                result = sipSdkInfo.getSipComponent();
                return result;
            }
        }
        return null;
    }

    /**
     * Serialises the mobile server info with Gson as the proxy configuration and registers this
     * object as both SIP and option listener before start and startRegister, so no early callback
     * is missed. A null component is skipped.
     */
    public final void registerSipProxy(SipSdkInfo sipSdkInfo, int accessSource) {
        String sipServerInfo;
        sipServerInfo = new Gson().toJson(sipSdkInfo.getSipMobileServerInfo());
        LogHelperEx.i(TAG, "sipinfo---" + sipSdkInfo.getUniqueKey());

        SipComponent sipComponent = sipSdkInfo.getSipComponent();

        if (sipComponent != null) {
            sipComponent.setDisableLearnPort(true);
            sipComponent.setSipProxyInfo(sipServerInfo);
            sipComponent.setSipListener(this);
            sipComponent.setOptionListener(this);
            sipComponent.start();
            sipComponent.startRegister();
            sipComponent.setMobileLogLevel(5, "");

        }
    }

    /**
     * Used after the stored server info has been changed in place. It pushes the new JSON, signals
     * the change and registers again, but does not set listeners or call start, so it relies on
     * registerSipProxy having run for this component first.
     */
    public final void redirectSipProxy(SipSdkInfo sipSdkInfo) {
        String sipServerInfo;
        sipServerInfo = new Gson().toJson(sipSdkInfo.getSipMobileServerInfo());
        LogHelperEx.i(TAG, "sipinfo---" + sipSdkInfo.getUniqueKey());

        SipComponent sipComponent = sipSdkInfo.getSipComponent();

        if (sipComponent != null) {
            sipComponent.setSipProxyInfo(sipServerInfo);
            sipComponent.sipServerInfoChanged();
            sipComponent.startRegister();
            sipComponent.setMobileLogLevel(5, "");
        }
    }

    /**
     * Builds the per-server state: the connection settings that registerSipProxy serialises, plus
     * a new, not yet started component. Both the expire time and the keep-alive time are taken
     * from the heartbeat duration.
     */
    public final SipSdkInfo generateSipSdkInfo(int index, int offset, SipServerInfo serverInfo) {
        SipSdkInfo sipSdkInfo = new SipSdkInfo();

        SipMobileServerInfo sipMobileServerInfo = new SipMobileServerInfo();
        sipMobileServerInfo.setAccount(serverInfo.getCallNumber());
        sipMobileServerInfo.setPassword(serverInfo.getPassword());
        sipMobileServerInfo.setPrimarySipServer(serverInfo.getSipIP());
        sipMobileServerInfo.setServerSipPort(serverInfo.getSipPort());
        sipMobileServerInfo.setLocalIp(serverInfo.getLocalIP());
        sipMobileServerInfo.setLocalSipPort(BASE_LOCAL_PORT + offset);
        // For call number 1001 this gives "APPClient SN:1001".
        sipMobileServerInfo.setUserAgent(USER_AGENT_PREFIX + " " + DEVICE_SN_PREFIX + serverInfo.getCallNumber());

        // 心跳时间
        sipMobileServerInfo.setExpireTime(serverInfo.getHeartBeatDuration());
        sipMobileServerInfo.setKeepAliveTime(serverInfo.getHeartBeatDuration());

        SipComponent sipComponent = new SipComponent(index);

        // A caller-supplied key wins; otherwise the index as text is used, so index 2 becomes "2".
        // Requests locate servers by this string.
        if (!TextUtils.isEmpty(serverInfo.getUniqueKey())) {
            sipSdkInfo.setUniqueKey(serverInfo.getUniqueKey());
        } else {
            sipSdkInfo.setUniqueKey(String.valueOf(index));
        }
        sipSdkInfo.setSipMobileServerInfo(sipMobileServerInfo);
        sipSdkInfo.setSipComponent(sipComponent);
        sipSdkInfo.setIndex(index);

        return sipSdkInfo;
    }

    @Override
    public void uninit() {
        // Returns without action if init never ran or uninit already ran.
        if (!mIsInit) {
            LogHelperEx.e(TAG, "sipoversea module have uninit.");
            return;
        }

        mIsInit = false;
        mDefaultSipIndex = 0;

        // Each component is unregistered, then stopped, then destroyed, in that order. The map is
        // cleared afterwards, so later key lookups return null and requests return 0.
        for (Iterator<Map.Entry<Integer, SipSdkInfo>> iter = mSipInfoMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, SipSdkInfo> sipEntry = (Map.Entry<Integer, SipSdkInfo>) iter.next();
            SipSdkInfo sipSdkInfo = sipEntry.getValue();
            SipComponent sipComponent = sipSdkInfo.getSipComponent();

            sipComponent.unRegister();
            sipComponent.stop();
            sipComponent.destroyObject();
        }
        mSipInfoMap.clear();
        // shutdown lets tasks already queued still run but refuses new ones. The registered
        // listeners are kept and survive a later init.
        mExecutor.shutdown();

    }

    /**
     * Only logs; registration outcomes are handled in onRegisterResult.
     */
    @Override
    @Deprecated
    public void onRegisterStatus(int val, int proxyIndex) {
        LogHelperEx.i(TAG, "onRegisterStatus---" + val);
    }

    @Override
    public void onRegisterResult(int result, String extInfo, int index) {
        LogHelperEx.i(TAG, "onRegisterResult---status = " + result + ", extInfo = " + extInfo);
        // 302 means registration was redirected. On the executor, extInfo is parsed as
        // RegTransInfo, the new device IP and port overwrite the stored server info, and
        // redirectSipProxy registers against them.
        if (result == 302) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    RegTransInfo jsonInfo = new Gson().fromJson(extInfo, RegTransInfo.class);
                    SipSdkInfo sipSdkInfo = mSipInfoMap.get(index);
                    if (sipSdkInfo == null) {
                        return;
                    }
                    sipSdkInfo.getSipMobileServerInfo().setPrimarySipServer(jsonInfo.getDeviceIP());
                    sipSdkInfo.getSipMobileServerInfo().setServerSipPort(jsonInfo.getSipPort());
                    redirectSipProxy(sipSdkInfo);
                }
            });
        } else if (result == 404) {
            // A 404 retries registration with unchanged settings while attempts remain. Starting
            // from 3, three retries run (3→2→1→0) and a fourth 404 is ignored until a 200 resets
            // the counter.
            if (repeatCount > 0) {
                repeatCount--;
                mExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        SipSdkInfo sipSdkInfo = mSipInfoMap.get(index);
                        if (sipSdkInfo != null) {
                            redirectSipProxy(sipSdkInfo);
                        }
                    }
                });
            }

        } else if (result == 200) {
            repeatCount = 3;
        }
    }

    /**
     * No action is taken here; outgoing call progress is handled in onCallingOutcallback.
     */
    @Override
    public void onOutcallcallback(int result, int cid, String info, int index) {

    }

    @Override
    public void onCallingOutcallback(int result, int cid, String liveStreamInfo, int index) {
        LogHelperEx.i(TAG, "onCallingOutcallback---status---" + result);
        LogHelperEx.i(TAG, "onCallingOutcallback---cid---" + cid);
        LogHelperEx.i(TAG, "onCallingOutcallback---liveStreamInfo---" + liveStreamInfo);
        RingNotifyInfo ringNotifyInfo;
        // result is a SIP status code. 100 and 180 are reported as ringing, 200 as answered with
        // stream details, 302 triggers a new dial, 404 is reported as empty, and 486 and 603 as
        // busy.
        switch (result) {
            case 100:
            case 180:
                ringNotifyInfo = new RingNotifyInfo();
                ringNotifyInfo.setCallId(cid);
                notifyRing(ringNotifyInfo);
                break;
            case 200:
                AnswerNotifyInfo answerNotifyInfo = new AnswerNotifyInfo();
                LiveStreamInfo info = new Gson().fromJson(liveStreamInfo, LiveStreamInfo.class);

                // A device ID of the form "user@host" is reduced to its user part: "8001@host"
                // gives "8001". Anything that does not split into exactly two parts is used whole.
                String strSrc = info.getDeviceID();
                if (!TextUtils.isEmpty(strSrc)) {
                    String[] arrSrc = strSrc.split("@");
                    if (arrSrc.length == 2) {
                        answerNotifyInfo.setUserId(arrSrc[0]);
                    } else {
                        answerNotifyInfo.setUserId(info.getDeviceID());
                    }
                }

                answerNotifyInfo.setRtpAPort(info.getSendAudioStreamPort());
                // A reported rate of 0 is replaced by 16000; the sample depth below falls back to
                // 16 the same way.
                if (info.getSampleRate() != 0) {
                    answerNotifyInfo.setSampleRate(info.getSampleRate());
                } else {
                    answerNotifyInfo.setSampleRate(AUDIO_SAMPLE_RATE_16000);
                }

                if (info.getSampleDepth() != 0) {
                    answerNotifyInfo.setAudioBit(info.getSampleDepth());
                } else {
                    answerNotifyInfo.setAudioBit(AUDIO_SAMPLE_DEPTH_16);
                }

                answerNotifyInfo.setRtpServIP(info.getSendStreamIP());
                answerNotifyInfo.setRtpVPort(info.getSendVideoStreamPort());
                // The dialog ID and call ID are carried along so that later hang-up or bye
                // requests can refer to this call.
                answerNotifyInfo.setDlgId(info.getDid());
                answerNotifyInfo.setCallId(cid);

                notifyStartVtCall(answerNotifyInfo);
                break;
            // On the executor, the new device ID from the stream info is dialled on the same
            // server's component. Nothing happens if that server is no longer in the map.
            case 302:
                // 服务器重定向，向新的设备号重新呼叫
                mExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        LiveStreamInfo info = new Gson().fromJson(liveStreamInfo, LiveStreamInfo.class);
                        LogHelperEx.i(TAG, "startVtCall---" + info.getDeviceID());

                        SipSdkInfo sipSdkInfo = mSipInfoMap.get(index);
                        if (null != sipSdkInfo && null != sipSdkInfo.getSipComponent()) {
                            sipSdkInfo.getSipComponent().callingWithPhoneNumber(info.getDeviceID());
                        }
                    }
                });
                break;
            case 404: // 404 Not Found
                notifyEmpty();
                break;
            case 486: // Busy Here	忙的状态值
            case 603: // Decline	被呼设备拒绝通话
                notifyBusy();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCallingIncallback(int result, int cid, String liveStreamInfo, int sipIndex) {
        LogHelperEx.i(TAG, "onCallingIncallback---result---" + result);
        LogHelperEx.i(TAG, "onCallingIncallback---cid---" + cid);
        LogHelperEx.i(TAG, "onCallingIncallback---liveStreamInfo---" + liveStreamInfo);

        LiveStreamInfo info = new Gson().fromJson(liveStreamInfo, LiveStreamInfo.class);

        VtCallNotifyInfo notifyInfo = new VtCallNotifyInfo();
        // The sip key is filled only when this index still maps to a server with a component, so
        // listeners can answer through the same server.
        if (mSipInfoMap.get(sipIndex) != null && mSipInfoMap.get(sipIndex).getSipComponent() != null) {
            notifyInfo.setSipKey(mSipInfoMap.get(sipIndex).getUniqueKey());
        }

        String strSrc = info.getDeviceID();
        if (!TextUtils.isEmpty(strSrc)) {
            String[] arrSrc = strSrc.split("@");
            if (arrSrc.length == 2) {
                notifyInfo.setUserId(arrSrc[0]);
                // For "user@host" the host part is kept as the from-address. A single-part ID
                // leaves the from-address unset.
                notifyInfo.setStrFromAddr(arrSrc[1]);
            } else {
                notifyInfo.setUserId(info.getDeviceID());
            }
        }

        notifyInfo.setRtpAPort(info.getSendAudioStreamPort());
        if (info.getSampleRate() != 0) {
            notifyInfo.setSampleRate(info.getSampleRate());
        } else {
            notifyInfo.setSampleRate(AUDIO_SAMPLE_RATE_16000);
        }

        if (info.getSampleDepth() != 0) {
            notifyInfo.setAudioBit(info.getSampleDepth());
        } else {
            notifyInfo.setAudioBit(AUDIO_SAMPLE_DEPTH_16);
        }
        // 从UserAgent中解析"SN:"后的设备序列号
        String strUserAgent = info.getUserAgent();
        if (null != strUserAgent && strUserAgent.length() > 0) {

            // The serial is the text after "SN:" up to the next space. For "APPClient SN:1001 x",
            // "SN:" starts at 10, so reading begins at 13 and the serial is "1001".
            int snIdex = strUserAgent.indexOf(DEVICE_SN_PREFIX);
            int beginIdex = snIdex + DEVICE_SN_PREFIX.length();
            if (snIdex >= 0 && beginIdex < strUserAgent.length()) {
                String tmpString = strUserAgent.substring(beginIdex);
                String[] strTmp = tmpString.split(" ");

                notifyInfo.setStrDevId(strTmp[0]);
            }
            // Peers whose user agent starts with the same prefix this module sends are marked with
            // device type -1.
            if (strUserAgent.startsWith(USER_AGENT_PREFIX)) {
                notifyInfo.setnDevType(-1);
            }
        }

        // The transaction, dialog and call IDs are copied so that the request methods can refer to
        // this exact call later.
        notifyInfo.setTid(info.getTid());
        notifyInfo.setDlgId(info.getDid());
        notifyInfo.setCallId(cid);
        notifyInfo.setRtpServerIP(info.getSendStreamIP());
        notifyInfo.setRtpVPort(info.getSendVideoStreamPort());

        notifyVtCall(notifyInfo);
    }

    @Override
    public void onCallingByecallback(int result, int cid, String liveStreamInfo, int index) {
        LogHelperEx.i(TAG, "onCallingByecallback---result---" + result);
        LogHelperEx.i(TAG, "onCallingByecallback---cid---" + cid);
        LogHelperEx.i(TAG, "onCallingByecallback---liveStreamInfo---" + liveStreamInfo);

        ByteVtCallInfo info = new ByteVtCallInfo();
        // Only the call ID reaches listeners, as text; result and stream info are only logged.
        info.setCallerId(String.valueOf(cid));
        notifyVtCallBye(info);
    }

    @Override
    public void onOutcallCallback(int result, int index, String phone, String liveStreamInfo, int sipIndex) {
        Log.e("30847","onOutcallCallback-----"+result);
        Log.e("30847","onOutcallCallback-----"+index);
        Log.e("30847","onOutcallCallback-----"+liveStreamInfo);

        try {
            if (!TextUtils.isEmpty(liveStreamInfo)) {
                JSONObject bodyObject = new JSONObject(liveStreamInfo);
                JSONArray dataList = bodyObject.optJSONArray("data");
                if (dataList != null && dataList.length() > 0) {
                    // Copies the first element into a new JSONObject from its text, so the opt
                    // lookups below read strings and return "" for absent fields.
                    JSONObject dataObject = new JSONObject(dataList.get(0).toString());
                    String ip = dataObject.optString("IP");
                    String port = dataObject.optString("port");
                    if(ip.length()>0){
                        String callId = dataObject.optString("CallID");
                        String caller = dataObject.optString("Caller");
                        // 查询在线状态
                        reGetClientDialogState(ip+":"+port,personPhone,caller,callId);
                    } else {
                        notifyClientDialogState(dataList.get(0).toString());
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerSipSignalListener(ISipSignalListener listener) {
        if (null == listener) {
            return;
        }

        boolean isExist = false;

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() == listener) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            mListeners.add(new WeakReference<ISipSignalListener>(listener));
        }
    }

    @Override
    public void unRegisterSipSignalListener(ISipSignalListener listener) {
        if (null == listener) {
            return;
        }

        // Removes only the first identity match; because registration prevents duplicates, that is
        // the only entry.
        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() == listener) {
                mListeners.remove(i);
                break;
            }
        }
    }

    @Override
    public void registerScsStatusListener(IScsStatusListener listener) {
        if (null == listener) {
            return;
        }

        boolean isExist = false;

        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            WeakReference<IScsStatusListener> reference = mScsStatusListeners.get(i);
            if (reference.get() == listener) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            mScsStatusListeners.add(new WeakReference<IScsStatusListener>(listener));
        }
    }

    @Override
    public void unRegisterScsStatusListener(IScsStatusListener listener) {
        if (null == listener) {
            return;
        }

        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            WeakReference<IScsStatusListener> reference = mScsStatusListeners.get(i);
            if (reference.get() == listener) {
                mScsStatusListeners.remove(i);
                break;
            }
        }
    }

    @Override
    public long startVtCall(StartVtCallReq startVtCallReq) {
        if (null == startVtCallReq) {
            return -1;
        }

        SipComponent sipComponent = getSipComponentByUniqueKey(startVtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }

        LogHelperEx.i(TAG, "startVtCall---sipInfo:" + sipComponent.getSipServerInfo());

        // 设置全局header添加
        if (startVtCallReq.getHeaders() != null && !startVtCallReq.getHeaders().isEmpty()) {
            for (Map.Entry<String, String> entry : startVtCallReq.getHeaders().entrySet()) {
                sipComponent.addHeader(entry.getKey(), entry.getValue());
            }
        }

        sipComponent.callingWithPhoneNumber(startVtCallReq.getCallNumber());

        return 1;
    }

    @Override
    public long stopVtCall(StopVtCallReq stopVtCallReq) {
        if (null == stopVtCallReq) {
            return -1;
        }

        SipComponent sipComponent = getSipComponentByUniqueKey(stopVtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "stopVtCall---sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(stopVtCallReq.getCallId());

        return 1;
    }

    @Override
    public long inviteVtCall(InviteVtCallReq inviteVtCallReq) {
        if (null == inviteVtCallReq) {
            return -1;
        }

        LogHelperEx.i(TAG, "inviteVtCall---callId:" + inviteVtCallReq.getCallId());

        SipComponent sipComponent = getSipComponentByUniqueKey(inviteVtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "inviteVtCall---sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.acceptCallingWithCid(inviteVtCallReq.getCallId());

        return 1;
    }

    @Override
    public long rejectVtCall(RejectVtCallReq rejectVtCallReq, int reason) {
        if (null == rejectVtCallReq) {
            return -1;
        }

        LogHelperEx.i(TAG, "rejectVtCall---" + rejectVtCallReq.getCallId());

        SipComponent sipComponent = getSipComponentByUniqueKey(rejectVtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        // 设置之前先移除当前头
        sipComponent.removeHeader("phoneCall");
        LogHelperEx.i(TAG, "rejectVtCall---sipInfo:" + sipComponent.getSipServerInfo());
        if (rejectVtCallReq.getRejectType() == 486) { // 忙线时设置一下头

            if (reason == 486001) { //免打扰
                sipComponent.addHeader("phoneCall", "false");
                sipComponent.rejectDisturbWithCid(rejectVtCallReq.getCallId());
            } else if (reason == 486002) { //被禁
                sipComponent.addHeader("phoneCall", "true");
                sipComponent.rejectNoAuthWithCid(rejectVtCallReq.getCallId());
            } else { // 其他原因直接挂断
                sipComponent.recallingWithCid(rejectVtCallReq.getCallId());
            }
        } else if (rejectVtCallReq.getRejectType() == 488) { // 无权限直接拒绝
            sipComponent.rejectNoAuthWithCid(rejectVtCallReq.getCallId());
        } else { // 否则直接挂断
            sipComponent.recallingWithCid(rejectVtCallReq.getCallId());
        }

        // 处理完成后移除头
        sipComponent.removeHeader("phoneCall");
        return 1;
    }

    @Override
    public long hangUpVtCall(CancelVtCallReq vtCallReq) {
        if (null == vtCallReq) {
            return -1;
        }

        SipComponent sipComponent = getSipComponentByUniqueKey(vtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "hangUpVtCall---sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(vtCallReq.getCallId());

        return 1;
    }

    @Override
    public long byeVtCall(ByeVtCallReq vtCallReq) {
        if (null == vtCallReq) {
            return -1;
        }

        SipComponent sipComponent = getSipComponentByUniqueKey(vtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "byeVtCall---sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(vtCallReq.getCallId());

        return 1;
    }

    /**
     * Drops entries whose listener has been garbage collected. The index steps back after each
     * removal so the element that shifts into the freed slot is still checked: for [null, null, a]
     * both nulls go and a stays.
     */
    public final void clearEmptyListeners() {
        for (int i = 0; i < mListeners.size(); i++) {

            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            ISipSignalListener listener = reference.get();
            if (null == listener) {
                mListeners.remove(i);
                i--;
            }
        }

        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            WeakReference<IScsStatusListener> reference = mScsStatusListeners.get(i);
            IScsStatusListener listener = reference.get();
            if (null == listener) {
                mScsStatusListeners.remove(i);
                i--;
            }
        }
    }

    public final void notifyClientDialogState(String jsonInfo) {
        clearEmptyListeners();

        // get() is checked again per entry because a listener can be collected between the prune
        // and the call.
        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onClientDialogNotify(jsonInfo);
        }
    }


    public final void notifyVtCall(VtCallNotifyInfo vtCallNotifyInfo) {
        if (null == vtCallNotifyInfo) {
            return;
        }

        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onVtCallInvite(vtCallNotifyInfo);
        }
    }

    public final void notifyVtCallCancel(CancelVtCallInfo vtCallInfo) {
        if (null == vtCallInfo) {
            return;
        }

        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onVtCallCancel(vtCallInfo);
        }
    }

    public final void notifyVtCallBye(ByteVtCallInfo byteVtCallInfo) {
        if (null == byteVtCallInfo) {
            return;
        }

        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onVtCallBye(byteVtCallInfo);
        }
    }

    public final void notifyRing(RingNotifyInfo ringNotifyInfo) {
        if (null == ringNotifyInfo) {
            return;
        }

        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onRingNotify(ringNotifyInfo);
        }
    }

    /**
     * Busy and empty notices carry no payload; listeners learn only which outcome happened.
     */
    public final void notifyBusy() {
        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null) {
                reference.get().onBusyNotify();
            }
        }
    }

    public final void notifyEmpty() {
        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null) {
                reference.get().onEmptyNotify();
            }
        }
    }

    public final void notifyStartVtCall(AnswerNotifyInfo answerNotifyInfo) {
        clearEmptyListeners();

        for (int i = 0; i < mListeners.size(); i++) {
            WeakReference<ISipSignalListener> reference = mListeners.get(i);
            if (reference.get() != null)
                reference.get().onReceiveInviteNotify(answerNotifyInfo);
        }
    }

    /**
     * Goes to the SCS status listeners, not the signal listeners, although both lists are pruned
     * first.
     */
    public final void notifyScsOffline() {
        clearEmptyListeners();

        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            WeakReference<IScsStatusListener> reference = mScsStatusListeners.get(i);
            if (reference.get() != null)
                reference.get().onScsOffLine();
        }
    }

    public final void notifyScsOnline() {
        clearEmptyListeners();

        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            WeakReference<IScsStatusListener> reference = mScsStatusListeners.get(i);
            if (reference.get() != null)
                reference.get().onScsOnLine();
        }
    }

    @Override
    public void setBusExtendData(Map<String, Object> busExtendData) {
        mMapBusExtend = busExtendData;
    }

    @Override
    public Map<String, Object> getBusExtendData() {
        return mMapBusExtend;
    }

    /**
     * Restarts every server: it signals changed info, wires the listeners again, starts and
     * registers. It pairs with stop, which only stopped the components and left them in the map.
     */
    @Override
    public void start() {
        for (Iterator<Map.Entry<Integer, SipSdkInfo>> iter = mSipInfoMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, SipSdkInfo> sipEntry = (Map.Entry<Integer, SipSdkInfo>) iter.next();
            SipSdkInfo sipSdkInfo = sipEntry.getValue();
            SipComponent sipComponent = sipSdkInfo.getSipComponent();
            reStart(sipComponent);
        }
    }

    /**
     * Same order of steps as registerSipProxy, with sipServerInfoChanged first and without
     * re-sending the proxy JSON or disabling port learning.
     */
    public void reStart(SipComponent component) {
        if (component != null) {
            component.sipServerInfoChanged();
            component.setSipListener(this);
            component.setOptionListener(this);
            component.start();
            component.startRegister();
            component.setMobileLogLevel(5, "");
        }
    }

    /**
     * Only stops each component; nothing is unregistered or destroyed, so start can resume while
     * uninit does the full teardown.
     */
    @Override
    public void stop() {
        for (Iterator<Map.Entry<Integer, SipSdkInfo>> iter = mSipInfoMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, SipSdkInfo> sipEntry = (Map.Entry<Integer, SipSdkInfo>) iter.next();
            SipSdkInfo sipSdkInfo = sipEntry.getValue();
            SipComponent sipComponent = sipSdkInfo.getSipComponent();
            reStop(sipComponent);
        }
    }

    @Override
    public int getClientDialogState(String KEY,
                                    String phone,
                                    String deviceIndex,
                                    String deviceId) {
        // Returns the last matching send's result, or 0 when no key matched or building the JSON
        // failed.
        int ret = 0;
        // Stored so that a redirected answer in onOutcallCallback can repeat the query for this
        // phone.
        this.personPhone=phone;
        // 查询在线状态
        for (Iterator<Map.Entry<Integer, SipSdkInfo>> iter = mSipInfoMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, SipSdkInfo> sipEntry = (Map.Entry<Integer, SipSdkInfo>) iter.next();
            SipSdkInfo sipSdkInfo = sipEntry.getValue();
            SipComponent sipComponent = sipSdkInfo.getSipComponent();
            // The option listener is set on every component, but the query goes only to the server
            // whose unique key equals KEY.
            sipComponent.setOptionListener(this);
            if (!TextUtils.isEmpty(KEY) && KEY.equals(sipSdkInfo.getUniqueKey())) {
                try {
                    String toUri = "sip:" + phone + "@"+KEY ;
                    JSONObject dataBody = new JSONObject();
                    dataBody.put("Caller",deviceIndex);
                    dataBody.put("CallID",deviceId);
                    JSONArray dataList = new JSONArray();
                    dataList.put(dataBody);
                    JSONObject jsonInfo = new JSONObject();
                    jsonInfo.put("method", "getClientDialogState");
                    jsonInfo.put("data", dataList);
                    Log.e("30847toUri:",KEY);
                    Log.e("30847jsonInfo:", jsonInfo.toString());
                    // Remembered so that a follow-up query after a redirect goes out through the
                    // same server.
                    mSipComponent=sipComponent;
                    ret = sipComponent.GetClientDialogState(toUri, jsonInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Repeats a dialog-state query at a new host, which onOutcallCallback passes as "ip:port",
     * through the component from the last getClientDialogState. Returns 0 when no such component
     * exists yet.
     */
    public int reGetClientDialogState(String IP,
                                    String phone,
                                    String deviceIndex,
                                    String deviceId) {
        int ret = 0;
        this.personPhone=phone;
        // 查询在线状态
        if (mSipComponent!=null) {
            try {
                String toUri = "sip:" + phone + "@"+IP ;
                JSONObject dataBody = new JSONObject();
                dataBody.put("Caller",deviceIndex);
                dataBody.put("CallID",deviceId);
                JSONArray dataList = new JSONArray();
                dataList.put(dataBody);
                JSONObject jsonInfo = new JSONObject();
                jsonInfo.put("method", "getClientDialogState");
                jsonInfo.put("data", dataList);
                Log.e("30847toUri:",IP);
                Log.e("30847jsonInfo:", jsonInfo.toString());
                ret = mSipComponent.GetClientDialogState(toUri, jsonInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Stops a single component; a null component is skipped.
     */
    public void reStop(SipComponent component) {
        if (component != null) {
            component.stop();
        }
    }

    /**
     * Always returns 0, whatever the indexes.
     */
    @Override
    public int isCarryPAI(int index, int proxyIndex) {
        return 0;
    }
}
