/*
 * Bridges a Flutter method channel named "sip_call_plugin" to a native SIP calling component:
 * onMethodCall unpacks Dart argument maps and dispatches to methods that configure SipManager,
 * open the dial screen, read stored call records or ask for a client's dialog state. connectCSC is
 * the central step: it turns the server list into SipServerInfo entries, then on the UI thread
 * installs the config, a record listener, the signal listener and any extension data that
 * setExtendData buffered earlier. Call records from SipManager are enriched and written to the
 * database on a pooled executor under mStorageLock, and Flutter is then sent "callRecord";
 * dialog-state replies go back as "sipMessage". setCurCallNumber should run before connectCSC,
 * because it sets the database name prefix and the call number copied into every server entry.
 */
package com.melvono.flutter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melvono.call.Call;
import com.melvono.call.CallManager;
import com.melvono.greendao.GreenDaoManager;
import com.melvono.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.melvono.sipbaseadaptermodule.bean.DeviceCallNumberBean;
import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.SipServerInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipbaseadaptermodule.listener.IBusDataProvider;
import com.melvono.sipbaseadaptermodule.listener.IOperationRecordListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;
import com.melvono.sipcomponent.R;
import com.melvono.sipcomponent.SipManager;
import com.melvono.sipcomponent.SipManagerConfig;
import com.melvono.sipcomponent.activity.DialActivity;
import com.melvono.sipcomponent.util.IPUtil;
import com.melvono.sipoverseamodule.BusDataProviderHelper;
import com.melvono.util.UiThreadUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the channel, context, activity and executor for one engine attachment; the
 * activity is set in onAttachedToActivity and on reattach, no detach callback clears it, so paths that
 * call activity.runOnUiThread need an attached activity.
 */
public class SipCallPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    public static final String DIALOG = "DIALOG"; //通话中
    public static final String IDLE = "IDLE"; //空闲
    /**
     * The MethodChannel that will the communication between Flutter and native Android
     * <p>
     * This local reference serves to register the plugin with the Flutter Engine and unregister it
     * when the Flutter Engine is detached from the Activity
     */
    public MethodChannel channel;
    public Context context;
    public Activity activity;
    public ExecutorService mExecutor;
    /**
     * Null until setCurCallNumber runs; connectCSC copies it into every SipServerInfo it builds.
     */
    public String curCallNumber;

    // 同步字段
    public byte[] mStorageLock = new byte[0];
    //外部扩展数据
    public Map<String, Object> mBusExtendData = new HashMap<>();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The application context outlives the activity and is what the database manager, toasts
        // and resource lookups use.
        this.context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sip_call_plugin");
        channel.setMethodCallHandler(this);
        // Used only for persisting call records; once onDetachedFromEngine shuts it down, new
        // records are dropped.
        mExecutor = Executors.newFixedThreadPool(10);
        // The native libraries are loaded on every engine attach, before any Dart call can reach
        // the SIP component; a library that cannot be found throws UnsatisfiedLinkError here and
        // the attach fails.
        System.loadLibrary("CommonSDK");
        System.loadLibrary("CommunityCloudStream");
        System.loadLibrary("DHHTTPStream");
        System.loadLibrary("GMCrypto");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("HlsStream");
        System.loadLibrary("LCOpenApiClient");
        System.loadLibrary("LoginComponent");
        System.loadLibrary("RtpOUdpStream");
        System.loadLibrary("RtspStream");
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The branches cast call.arguments to a Map and read keys without checks, so a missing
        // "callNumber" or "uniqueKey" throws NullPointerException from toString before any reply
        // is sent.
        if (call.method.equals("setExtendData")) {
            setExtendData(call.arguments());
            // The reply is sent at once; work that these methods post to the UI thread may not
            // have run yet, so "success" does not mean the operation finished.
            result.success("success");
        } else if (call.method.equals("connectCSC")) {
            connectCSC(((List) ((Map) call.arguments).get("sipList")));
            result.success("success");
        } else if (call.method.equals("disConnectCSC")) {
            disConnectCSC();
            result.success("success");
        } else if (call.method.equals("getClientDialogState")) {
            getClientDialogState(call.arguments());
            result.success("success");
        } else if (call.method.equals("callManagement")) {
            callManagement(((Map) call.arguments).get("callNumber").toString(), ((Map) call.arguments).get("uniqueKey").toString(), ((Map) ((Map) call.arguments).get("header")));
            result.success("success");
        } else if (call.method.equals("setCurCallNumber")) {
            setCurCallNumber(((Map) call.arguments).get("callNumber").toString());
            result.success("success");
        } else if (call.method.equals("getCallList")) {
            // The only branch that returns data: the record list is built synchronously from the
            // database on the calling thread.
            result.success(getAllCallRecords());
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Removing the handler stops further Dart calls; shutdown lets queued record writes finish
        // but rejects new ones, which onNewCommunicateRecord checks through isShutdown.
        channel.setMethodCallHandler(null);
        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    /**
     * The detach callbacks do not touch the activity field; a reattach after a configuration change
     * replaces it with the new activity.
     */
    @Override
    public void onDetachedFromActivity() {
    }

    /**
     * The same number becomes the GreenDaoManager database name prefix and, later, the call number
     * of every server built by connectCSC.
     */
    public void setCurCallNumber(String callNumber) {
        curCallNumber = callNumber;
        GreenDaoManager.getInstance(context).setDBNamePrefix(callNumber);
    }

    public void connectCSC(List sipList) {
        Log.d("print", "connectCSC:连接的数据： " + sipList.toString());
        // Each list element must be a map; sipPort and personSource must arrive as Integer,
        // otherwise the cast throws ClassCastException, the catch below only prints it, and no
        // config is installed.
        List<SipServerInfo> sipSList = new ArrayList<>();
        try {
            for (int i = 0; i < sipList.size(); i++) {
                Map serverMap = (Map) sipList.get(i);

                SipServerInfo serverInfo = new SipServerInfo();
                serverInfo.setSipIP(String.valueOf(serverMap.get("sipIP")));
                serverInfo.setSipPort((Integer) serverMap.get("sipPort"));
                serverInfo.setUniqueKey(String.valueOf(serverMap.get("uniqueKey")));
                serverInfo.setAccesssSource((Integer) serverMap.get("personSource"));
                // The local IP is looked up again for each entry at connect time.
                serverInfo.setLocalIP(IPUtil.getIPAddress(context));
                serverInfo.setCallNumber(curCallNumber);
                sipSList.add(serverInfo);
            }
            Log.d("print", "connectCSC:143 " + sipSList.toString());

            // Built on the calling thread; activity is passed as-is and is null if the plugin has
            // not been attached to an activity yet.
            SipManagerConfig config = new SipManagerConfig.Build()
                    .setApplicationContext(context)
                    .setActivity(activity)
                    .setSipServerInfos(sipSList)
                    .build();

            // All SipManager setup is posted to the UI thread, so exceptions thrown inside run
            // escape the surrounding try and are not caught by it.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SipManager.getInstance().setConfig(config);
                    SipManager.getInstance()
                            .setBusDataProvider(new BusDataProviderHelper());
                    SipManager.getInstance().setOperRecordListener(new IOperationRecordListener() {
                        @Override
                        public void onNewCommunicateRecord(final CommunicateRecordBean communicateRecordBean) {
                            // Once the executor is shut down the record is dropped without being
                            // stored or reported.
                            if (!mExecutor.isShutdown()) {
                                mExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (mStorageLock) {
                                            //来电转拨，拒接拨打时，需要显示的是真正呼叫的设备的名称
                                            if (!communicateRecordBean.isDial()
                                                    && !communicateRecordBean.isReceive()
                                                    && communicateRecordBean.isPhonePreemptive()) {
                                                // The device is looked up by the record's user id
                                                // and device id; if there is no entrance listener or
                                                // the lookup returns null, the record keeps its own
                                                // device name.
                                                IBusDataProvider listener = SipManager.getInstance().getEntranceListener();
                                                if (null != listener) {
                                                    DeviceCallNumberBean devInfo = listener
                                                            .onGetDevInfoByCallNumber(communicateRecordBean
                                                                            .getUserId(),
                                                                    communicateRecordBean.getStrDevId());
                                                    if (null != devInfo) {
                                                        communicateRecordBean
                                                                .setStrDevName(devInfo.getDeviceName());
                                                    }
                                                }
                                            }
                                            // Persisting inside the same lock means two records
                                            // cannot interleave between CallManager's update and
                                            // the insert-or-update choice.
                                            insertOrUpdateRecord(communicateRecordBean);
                                        }
                                    }
                                });
                            } else {
                                return;
                            }
                        }

                        @Override
                        public void onOpenDoorRecord(boolean b) {
                        }

                        // A Call whose id is null is treated as not yet stored and inserted,
                        // otherwise updated; Flutter then gets "callRecord" with an empty map, so
                        // the Dart side learns only that something changed and must call
                        // getCallList to see it.
                        public final void insertOrUpdateRecord(CommunicateRecordBean record) {
                            // 1、将最新的通话记录更新到Manager中
                            Call call = CallManager.getInstance().updateCall(context, record);


                            // 2、更新数据库
                            if (call.getId() == null) {
                                GreenDaoManager.getInstance(context).insertCall(call);
                            } else {
                                GreenDaoManager.getInstance(context).updateCall(call);
                            }

                            // 3、更新通话记录页面数据
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Method channel calls have to run on the platform main
                                    // thread, which is why this is posted through
                                    // activity.runOnUiThread from the executor thread.
                                    handleSipInfoMessage("callRecord", new HashMap<String, Object>());
                                }
                            });
                        }
                    });

                    // When SipManager already has a map, buffered values overwrite matching keys:
                    // existing {"token":"a"} plus buffer {"token":"b","phone":"p"} gives
                    // {"token":"b","phone":"p"}; when it has none, the buffer object itself is
                    // handed over and shared from then on.
                    Map<String, Object> extendMap = SipManager.getInstance().getBusExtendData();
                    if (extendMap == null) {
                        extendMap = mBusExtendData;
                    } else {
                        extendMap.putAll(mBusExtendData);
                    }
                    SipManager.getInstance().setBusExtendData(extendMap);

                    // Registered last, after config and providers are in place, so dialog
                    // notifications reach sipSignalListener.
                    SipManager.getInstance().registerSipSignalListener(sipSignalListener);

                }
            });
        } catch (Exception e) {
            // Failures while building the config are only printed; Dart has already been told
            // "success".
            e.printStackTrace();
        }
    }

    /**
     * Known keys are copied as strings, with "accessToken" stored under "token"; absent keys are
     * left out rather than set empty, while a key present with a null value becomes the string
     * "null".
     */
    public void setExtendData(Map arguments) {
        if (arguments == null) {
            return;
        }
        Map<String, Object> bundle = new HashMap<>();
        String accessToken = "";
        if (arguments.containsKey("accessToken")) {
            accessToken = String.valueOf(arguments.get("accessToken"));
            bundle.put("token", accessToken);
        }
        if (arguments.containsKey("lcToken")) {
            bundle.put("lcToken", String.valueOf(arguments.get("lcToken")));
        }
        if (arguments.containsKey("phone")) {
            bundle.put("phone", String.valueOf(arguments.get("phone")));//移动号
        }
        if (arguments.containsKey("userId")) {
            bundle.put("userId", String.valueOf(arguments.get("userId")));
        }
        String domain = null;
        if (arguments.containsKey("host")) {
            domain = String.valueOf(arguments.get("host"));
        }
        if (arguments.containsKey("personFileId")) {
            bundle.put("personFileId", String.valueOf(arguments.get("personFileId")));
        }
        if(arguments.containsKey("companyId")) {
            bundle.put("companyId", String.valueOf(arguments.get("companyId")));
        }
        // The host is normalised to end with a slash, so "h" becomes "h/" and "h/" is kept
        // unchanged.
        if (null != domain) {
            String newDomain = domain;
            if (!newDomain.endsWith("/")) {
                newDomain = newDomain + "/";
            }
            bundle.put("host", newDomain);
        }
        if (arguments.containsKey("communityInfo")) {
            // communityInfo must be a map or null; any other type throws ClassCastException here.
            Map communityInfo = (Map) arguments.get("communityInfo");
            if (communityInfo != null && communityInfo.containsKey("communityCode")) {
                bundle.put("communityCode", String.valueOf(communityInfo.get("communityCode")));
            }
            if (communityInfo != null && communityInfo.containsKey("communityName")) {
                bundle.put("communityName", String.valueOf(communityInfo.get("communityName")));
            }
        }
        Map<String, Object> map = SipManager.getInstance().getBusExtendData();

        // Before connectCSC installs a config the values are only buffered; afterwards they are
        // merged straight into SipManager's map, falling back to the buffer when SipManager
        // returns null.
        if (SipManager.getInstance().getConfig() == null){
            mBusExtendData.putAll(bundle);
        }else {
            if (map == null) {
                map = mBusExtendData;
            }
            map.putAll(bundle);
            SipManager.getInstance().setBusExtendData(map);
        }
    }

    /**
     * The database helper is reset synchronously, then uninit runs on the activity's UI thread, so
     * an activity must be attached; curCallNumber and the buffered extension data are kept for a
     * later connectCSC.
     */
    public void disConnectCSC() {
        GreenDaoManager.getInstance(context).resetDevOpenHelper();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SipManager.getInstance().uninit();
            }
        });
    }

    /**
     * The header map must not be null, since containsKey is called on it directly; optional group
     * and callee-platform entries are only added when present.
     */
    public void callManagement(String inputNumber, String uniqueKey, Map map) {
        Log.d("print", "callManagement:打电话 " + inputNumber + "   key------" + uniqueKey + "     map--------" + map);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DIAL_NUMBER", inputNumber);
        if (map.containsKey("groupId")) {
            bundle.putString("KEY_SIP_GROUPID", String.valueOf(map.get("groupId")));
        }
        bundle.putString("KEY_SIP_TAG", uniqueKey);
        if (map.containsKey("calleePlatformId")) {
            bundle.putString("KEY_SIP_CALLEEPLATFORMID", String.valueOf(map.get("calleePlatformId")));
        }
        bundle.putString("KEY_CALL_NAME", context.getResources().getString(R.string.sip_call_manager_name));

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The phone's cellular call state is read when the runnable runs; while a normal
                // call is ringing or off-hook a toast is shown and the dial screen is not opened.
                if (isPhoneCalling(context)) {
                    Toast.makeText(context, R.string.calling, Toast.LENGTH_SHORT).show();
                } else {

                    DialActivity.openDialActivity(activity, bundle);
                }
            }
        });
    }

    /**
     * 查询所有的呼叫记录
     */
    public List<Map> getAllCallRecords() {
        //呼叫列表
        List<Call> callList = GreenDaoManager.getInstance(context).queryAllCallList();
        List<Map> list = new ArrayList<>();
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat local; times use the
        // device's default time zone, so epoch 0 in UTC formats as "1970-01-01 00:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < callList.size(); i++) {
            Call call = callList.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("id", call.getId());
            map.put("name", call.getDoorDeviceName());
            map.put("duration", call.getDuration());
            map.put("isIn", call.isIn());
            // "isIn" carries the call direction and "connect" carries getIsReceiver.
            map.put("connect", call.getIsReceiver());
            map.put("time", sdf.format(new Date(call.getTime())));
            list.add(map);
        }
        return list;
    }

    /**
     * Returns false when there is no telephony service; RINGING or OFFHOOK counts as busy and IDLE
     * does not.
     */
    public final boolean isPhoneCalling(Context context) {
        boolean isCall = false;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            isCall = (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ||
                    tm.getCallState() == TelephonyManager.CALL_STATE_RINGING);

        }
        return isCall;
    }

    /**
     * arguments is only read inside the runnable, so a null map throws on the UI thread rather
     * than in onMethodCall; missing keys are passed as empty strings, and the answer arrives later
     * through onClientDialogNotify.
     */
    public void getClientDialogState(Map arguments) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uniqueKey = "";
                String personPhone = "";
                String Caller = "";
                String CallID = "";
                if (arguments.containsKey("uniqueKey")) {
                    uniqueKey = String.valueOf(arguments.get("uniqueKey"));
                }
                if (arguments.containsKey("personPhone")) {
                    personPhone = String.valueOf(arguments.get("personPhone"));
                }
                if (arguments.containsKey("Caller")) {
                    Caller = String.valueOf(arguments.get("Caller"));
                }
                if (arguments.containsKey("CallID")) {
                    CallID = String.valueOf(arguments.get("CallID"));
                }
                SipManager.getInstance().getClientDialogState(uniqueKey, personPhone, Caller, CallID);

            }
        });
    }

    /**
     * Must be called on the platform main thread, as the method channel requires.
     */
    public void handleSipInfoMessage(final String method, final Map<String, Object> dataMap) {
        channel.invokeMethod(method, dataMap);
    }

    /**
     * Only onClientDialogNotify acts; the other callbacks ignore their events.
     */
    public ISipSignalListener sipSignalListener = new ISipSignalListener() {
        @Override
        public void onEmptyNotify() {

        }

        @Override
        public void onRingNotify(RingNotifyInfo ringNotifyInfo) {

        }

        @Override
        public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {

        }

        @Override
        public void onVtCallBye(ByteVtCallInfo byteVtCallInfo) {

        }

        @Override
        public void onVtCallInvite(VtCallNotifyInfo vtCallNotifyInfo) {

        }

        @Override
        public void onBusyNotify() {

        }

        @Override
        public void onReceiveInviteNotify(AnswerNotifyInfo answerNotifyInfo) {

        }

        @Override
        public void onClientDialogNotify(String jsonString) {
            try {
                // Null or empty payloads are ignored and malformed JSON is caught and printed;
                // missing fields default to false and "", so {"result":true,"state":"DIALOG"} is
                // sent to Flutter as result true, state "DIALOG", errMsg "".
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject obj = new JSONObject(jsonString);
                    // optBoolean returns a primitive, so the boxed result is never null.
                    final Boolean result = obj.optBoolean("result");
                    final String state = obj.optString("state");
                    final String errMsg = obj.optString("errMsg");
                    // Forward the dialog state to Flutter on the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("result",result);
                            map.put("state",state);
                            map.put("errMsg",errMsg);
                            channel.invokeMethod("sipMessage", map);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
