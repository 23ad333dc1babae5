/*
 * Drives one outgoing SIP voice call from dialing through talking to hang-up. onCreate reads the
 * call target from intent extras and checks the phone's cellular call state. If the phone is idle,
 * it queues the call request on a two-thread pool while a countdown limits how long the call may
 * ring. SipManager signal callbacks are moved onto the UI thread with runOnUiThread. A ring
 * notification records the call id under callLock, and an answer carrying the same id switches the
 * screen to talk mode, starts a talk timer and opens an RTP audio talker guarded by audioLock.
 * Every ending path reports the call record through communicationOver, and appHangup then stops
 * audio, ends the signalling call and finishes the activity.
 */
package com.melvono.sipcomponent.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.RTPOUDPTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.google.gson.Gson;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.melvono.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.melvono.sipbaseadaptermodule.bean.StartVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;
import com.melvono.sipcomponent.R;
import com.melvono.sipcomponent.SipManager;
import com.melvono.sipcomponent.service.MusicService;
import com.melvono.sipcomponent.util.BaseFun;
import com.melvono.sipcomponent.util.HeadsetStatusUtils;
import com.melvono.sipcomponent.util.IPUtil;
import com.melvono.sipcomponent.util.SpeakerUtil;
import com.melvono.sipcomponent.util.TimeUtils;
import com.melvono.sipcomponent.util.TimerCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One onClick handler serves all four buttons and tells them apart by comparing the clicked view
 * against the stored fields.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CallManagerActivity";
    public static final String TIME_FORMAT = "yyyyMMddHHmmss";
    public final static String KEY_SIP_TAG = "KEY_SIP_TAG";//sip线路号
    public final static String KEY_DIAL_NUMBER = "KEY_DIAL_NUMBER";//拨打号码
    public final static String KEY_CALL_NAME = "KEY_CALL_NAME";//拨打名称
    /**
     * When this extra is non-empty, getRTPOUDPTalk uses it as the RTP server address instead of
     * the one in the answer notification.
     */
    public final static String KEY_SERVERIP = "KEY_SERVERIP";
    /**
     * Sent as the calleePlatformId header only when non-empty, and the groupId header falls back
     * to the dial number when KEY_SIP_GROUPID is absent.
     */
    public final static String KEY_SIP_CALLEEPLATFORMID = "KEY_SIP_CALLEEPLATFORMID";
    public final static String KEY_SIP_GROUPID = "KEY_SIP_GROUPID";
    //响铃界面
    public ImageView ivCancelDial;
    public TextView tvDialTimer;
    public TextView tvDialPrompt;
    //拨号界面
    public RelativeLayout llDial;
    //拨号操作界面
    public ImageView ivHangUp;
    public RelativeLayout rlCtrl;
    public RelativeLayout rlDial;

    public TextView tvMute;
    public TextView tvSpeaker;
    public String mSipTag;//sip线路号
    /**
     * 呼出
     */
    public TimerCount mDialTimer;
    /**
     * Default kept when the intent carries no number or an empty one, because initData only
     * overwrites on non-empty extras.
     */
    public String mDialNumber = "888888";//呼出号码
    public String mCalleePlatformId = "";//平台号码
    public String mGroupId = "";//组织号码
    public String mCallName = "";//呼出名称
    /**
     * In seconds; initData replaces it with the configured value, and dialNumber multiplies it by
     * 1000 for the ring countdown.
     */
    public int mDialWaitTime = 30;
    /**
     * 通话
     */
    public TimerCount mCommunicateTimer;
    /**
     * In seconds; calledAnswer replaces it with the configured talk limit just before the talk
     * countdown is built.
     */
    public int mCommunicateTime = 120;
    public boolean mIsMute = false;//麦克风
    public boolean mIsOpenSpeaker = false;//扬声器
    public StartVtCallReq startVtCallReq;
    public AnswerNotifyInfo answerNotifyInfo;
    public RingNotifyInfo ringNotifyInfo;
    /**
     * Zero-length array used only as a monitor, so that signal-thread and pool-thread access to
     * startVtCallReq, ringNotifyInfo and the call record happens one at a time.
     */
    public byte[] callLock = new byte[0];
    /**
     * 通话记录
     */
    public CommunicateRecordBean mCommunicateRecordBean;
    //提醒
    public TelephonyManager telephonyManager;
    /**
     * A single thread makes queued speaker toggles run one after another in click order, off the
     * UI thread.
     */
    public ExecutorService singleExecutor;
    /**
     * 音频
     */
    public AudioTalker mAudioTalker;
    /**
     * Monitor that serializes every creation, start and teardown step on mAudioTalker across pool
     * threads.
     */
    public byte[] audioLock = new byte[0];
    /**
     * Two workers run the signalling and audio tasks. Once this is shut down and set to null (in
     * onDestroy or on an empty or busy notification), every method that submits work here returns
     * without doing anything.
     */
    public ExecutorService mThreadPool = Executors.newFixedThreadPool(2);

    /**
     * Public entry point; the activity itself starts only after the permission request succeeds.
     */
    public static void openDialActivity(Activity context, Bundle bundle) {
        requestTalkPermissions(context, bundle);
    }

    /**
     * Requests the microphone group plus READ_PHONE_STATE. On grant it starts DialActivity with
     * the caller's bundle as extras; on denial or a settings result nothing happens, so no call
     * screen opens.
     */
    public static void requestTalkPermissions(final Activity context, final Bundle bundle) {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setClass(context, DialActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }

            @Override
            public void onPermissionSetting(boolean allPermissionGranted) {

            }

            @Override
            public void onPermissionDenied() {
            }
        });
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        // Phone-state access is needed because initView reads the cellular call state and
        // initListener listens for its changes.
        permissions.addAll(Arrays.asList(new String[]{"android.permission.READ_PHONE_STATE"}));
        permissionUtil.requestPermissions(context, permissions.toArray(new String[permissions.size()]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must fill the wait time and the dial target before initView
        // formats the timer label and may dial at once. initListener still runs even if initView
        // already called finish, and onDestroy undoes the registrations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        initData();
        initView();
        initListener();
        // The service runs for the life of this screen and is stopped in onDestroy.
        startService(new Intent(this.getApplicationContext(), MusicService.class));
        if (null != SipManager.getInstance().getEntranceListener()) {
            // Busy flag for the entrance listener, set to true for as long as this screen exists
            // and cleared in onDestroy.
            SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", true);
        }
    }

    /**
     * Each extra replaces its default only when non-empty, so a missing or empty extra keeps the
     * field's initial value, and mSipTag stays null.
     */
    public final void initData() {
        singleExecutor = Executors.newSingleThreadExecutor();
        if (SipManager.getInstance().getConfig() != null) {
            mDialWaitTime = SipManager.getInstance().getConfig().getDialWaitTime();
        }
        String tag = getIntent().getStringExtra(KEY_SIP_TAG);
        if (!TextUtils.isEmpty(tag)) {
            this.mSipTag = tag;
        }
        String mTempDialNumber = getIntent().getStringExtra(KEY_DIAL_NUMBER);
        if (!TextUtils.isEmpty(mTempDialNumber)) {
            this.mDialNumber = mTempDialNumber;
        }
        String mTempCallName = getIntent().getStringExtra(KEY_CALL_NAME);
        if (!TextUtils.isEmpty(mTempCallName)) {
            this.mCallName = mTempCallName;
        }
        String mTempCalleePlatformId = getIntent().getStringExtra(DialActivity.KEY_SIP_CALLEEPLATFORMID);
        if (!TextUtils.isEmpty(mTempCalleePlatformId)) {
            this.mCalleePlatformId = mTempCalleePlatformId;
        }
        String mTempGroupId = getIntent().getStringExtra(DialActivity.KEY_SIP_GROUPID);
        if (!TextUtils.isEmpty(mTempGroupId)) {
            this.mGroupId = mTempGroupId;
        }
    }

    /**
     * Shows the dialing layout, hides the talk controls and applies the headset-based speaker
     * state. It then either dials or finishes, depending on the cellular call state.
     */
    public final void initView() {
        rlDial = findViewById(R.id.rlDial);
        rlDial.setVisibility(View.VISIBLE);
        rlCtrl = findViewById(R.id.rlCtrl);
        rlCtrl.setVisibility(View.GONE);
        ivHangUp = findViewById(R.id.ivHangUp);
        ivHangUp.setVisibility(View.GONE);
        ivCancelDial = findViewById(R.id.ivCancelDial);
        tvDialTimer = findViewById(R.id.tvDialTimer);
        tvDialPrompt = findViewById(R.id.tvDialPrompt);
        // The label shows the full wait time, for example 30 gives getSecondTime(30)+"S", though
        // dialNumber hides the label right away.
        String dialTimerStr = TimeUtils.getSecondTime(mDialWaitTime) + "S";
        tvDialTimer.setText(dialTimerStr);
        llDial = findViewById(R.id.llDial);
        llDial.setVisibility(View.VISIBLE);
        tvMute = findViewById(R.id.tvMute);
        tvSpeaker = findViewById(R.id.tvSpeaker);
        checkSetSpeaker();
        telephonyManager = BaseFun.SafeGetTelephonyManager(this.getApplicationContext());
        if (telephonyManager != null) {
            // A cellular call that is off-hook or ringing blocks the SIP call, and a null
            // TelephonyManager also ends the screen with a permission message.
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                toast(R.string.dial_phone_is_talk_no_sip);
                finish();
            } else {
                dialNumber(mDialNumber);
            }
        } else {
            toast(R.string.no_imei_permission);
            finish();
        }
    }

    /**
     * SIP and SCS listeners are registered here and removed in unInitListener; the phone-state
     * listener is added only when a TelephonyManager was obtained.
     */
    public final void initListener() {
        ivCancelDial.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        tvMute.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);
        SipManager.getInstance().registerSipSignalListener(sipSignalListener);
        SipManager.getInstance().registerScsStatusListener(scsStatusListener);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Setting telephonyManager to null after LISTEN_NONE makes a repeated call skip the
     * phone-state part.
     */
    public final void unInitListener() {
        SipManager.getInstance().unRegisterSipSignalListener(sipSignalListener);
        SipManager.getInstance().unRegisterScsStatusListener(scsStatusListener);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the service, clear the busy flag, unregister listeners so no
        // further signals arrive, cancel both timers, then shut down the pool. Tasks already
        // queued by appHangup still run after shutdown, since ExecutorService.shutdown lets
        // submitted work finish.
        super.onDestroy();
        //停止音乐
        stopService(new Intent(this.getApplicationContext(), MusicService.class));
        //清除通话忙碌标记
        if (null != SipManager.getInstance().getEntranceListener()) {
            SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", false);
        }
        unInitListener();
        stopDialWaitTimer();
        stopCommunicateTimer();
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
        if (singleExecutor != null) {
            singleExecutor.shutdown();
            singleExecutor = null;
        }
    }

    /**
     * The back key is ignored, so the call can end only through the buttons, the timers or
     * signals.
     */
    @Override
    public void onBackPressed() {
        //通话中屏蔽返回键
    }

    /**
     * Safe to call repeatedly: the timer is cancelled once and then cleared, so later calls find
     * null.
     */
    public final void stopDialWaitTimer() {
        if (mDialTimer != null) {
            mDialTimer.cancel();
            mDialTimer = null;
        }
    }

    public final void stopCommunicateTimer() {
        if (mCommunicateTimer != null) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
    }

    /**
     * Only the ringing state is handled. An incoming cellular call ends the SIP call, marks the
     * record as phone-preemptive and leaves its receive flag unchanged (isUpdateReceive is false).
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    toast(R.string.dial_phone_is_talk_no_sip);
                    communicationOver(true, false, false);
                    appHangup();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    public IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // A lost or unavailable network only shows a toast, and the call is not ended.
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = con.getActiveNetworkInfo();
            if (networkInfo == null || NetworkInfo.State.CONNECTED != networkInfo.getState() || !networkInfo.isAvailable()) {
                toast(getResources().getString(R.string.check_network));
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // Bluetooth or wired headset changes re-run the headset check, which re-routes audio
            // and locks or unlocks the speaker button.
            checkSetSpeaker();
        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            checkSetSpeaker();
        }
    }

    /**
     * 呼出电话
     *
     * @param strPhoneNumber 电话号码
     */
    public final void dialNumber(String strPhoneNumber) {
        // Resets the screen to the dialing layout before the call starts.
        llDial.setVisibility(View.VISIBLE);
        rlDial.setVisibility(View.VISIBLE);
        rlCtrl.setVisibility(View.GONE);
        ivHangUp.setVisibility(View.GONE);
        tvDialTimer.setVisibility(View.GONE);
        //呼出号码
        startVtCall(strPhoneNumber);
        // Cancels any running timers first, so dialing again never leaves two countdowns alive.
        stopDialWaitTimer();
        stopCommunicateTimer();
        mDialTimer = new TimerCount(mDialWaitTime * 1000, 1000, new TimerCount.OnTickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvDialTimer != null) {
                    // Turns remaining time into elapsed time with a half-second offset. With a
                    // 30-second wait and 20000 ms left, this gives 30500 - 20000 = 10500 ms.
                    long millis = (long) ((mDialWaitTime + 0.5) * 1000 - millisUntilFinished);
                    String formatTime = TimeUtils.getTimeWithoutHour(millis);
                    tvDialTimer.setText(formatTime);
                }
            }

            @Override
            public void onFinish() {
                toast(R.string.dial_called_no_answer);
                communicationOver(false, false, true);
                appHangup();
            }
        });
        mDialTimer.start();
    }

    /**
     * Both ending paths queue audio teardown and a signalling request, then finish immediately;
     * the queued tasks run on the pool afterwards. appHangup sends a stop request, while
     * cancelDial sends a cancel request carrying the ringing call id.
     */
    public final void appHangup() {
        stopTalker();
        stopVtCall();
        finish();
    }

    public final void cancelDial() {
        stopTalker();
        cancelVtCall();
        finish();
    }

    public ISipSignalListener sipSignalListener = new ISipSignalListener() {
        @Override
        public void onRingNotify(RingNotifyInfo info) {
            // Stores the ringing call under callLock; calledAnswer accepts only an answer whose
            // call id matches, and stopVtCall and cancelVtCall read the id from here.
            synchronized (callLock) {
                ringNotifyInfo = info;
            }
        }

        @Override
        public void onEmptyNotify() {
            // Because the pool is set to null first, the stopTalker and stopVtCall calls inside
            // appHangup return without queuing work, and only resumeSpeaker and finish take
            // effect.
            if (mThreadPool != null) {
                mThreadPool.shutdown();
                mThreadPool = null;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_called_no_number);
                    communicationOver(false, false, true);
                    appHangup();
                }
            });
        }

        @Override
        public void onBusyNotify() {
            if (mThreadPool != null) {
                mThreadPool.shutdown();
                mThreadPool = null;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_called_busy);
                    communicationOver(false, false, true);
                    appHangup();
                }
            });
        }

        @Override
        public void onReceiveInviteNotify(final AnswerNotifyInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    calledAnswer(info);
                }
            });
        }

        @Override
        public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_called_no_answer);
                    communicationOver(false, false, true);
                    appHangup();
                }
            });
        }

        @Override
        public void onVtCallBye(ByteVtCallInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_talk_over);
                    // The far end hung up: the call counts as received, and the end time is set if
                    // talking had started.
                    communicationOver(false, true, true);
                    appHangup();
                }
            });
        }

        // Incoming invites and dialog messages are ignored on this outgoing-call screen.
        @Override
        public void onVtCallInvite(VtCallNotifyInfo info) {
        }

        @Override
        public void onClientDialogNotify(String msg) {
        }
    };
    public IScsStatusListener scsStatusListener = new IScsStatusListener() {
        @Override
        public void onScsOffLine() {
            // Losing the SCS connection hangs up without updating the call record.
            appHangup();
        }

        @Override
        public void onScsOnLine() {

        }
    };

    /**
     * Validates the answer step by step and ends the screen on any failure. When all checks pass,
     * it switches from the ring countdown to the talk countdown, records the start, and opens
     * audio.
     */
    public final void calledAnswer(AnswerNotifyInfo responseInfo) {
        if (responseInfo == null) {
            communicationOver(false, false, true);
            finish();
            return;
        }
        //只处理已响铃的同一呼叫
        if (ringNotifyInfo == null || ringNotifyInfo.getCallId() != responseInfo.getCallId()) {
            return;
        }
        if (answerNotifyInfo != null && answerNotifyInfo.getCallId() != responseInfo.getCallId()) {
            return;
        }
        // An error answer is recorded only if the record exists, and finish is called directly
        // rather than through appHangup.
        if (!TextUtils.isEmpty(responseInfo.getErrorDesc())) {
            toast(responseInfo.getErrorCode() + ": " + responseInfo.getErrorDesc());
            if (mCommunicateRecordBean != null) {
                mCommunicateRecordBean.setErrCode(responseInfo.getErrorCode());
                mCommunicateRecordBean.setErrDesc(responseInfo.getErrorDesc());
                communicationOver(false, false, true);
            }
            finish();
            return;
        }
        if (TextUtils.isEmpty(responseInfo.getRtpServIP())) {
            communicationOver(false, false, true);
            finish();
            return;
        }
        // Both ids being 0 means the answer cannot identify the call.
        if (responseInfo.getCallId() == 0 && responseInfo.getDlgId() == 0) {
            toast(R.string.sip_param_error);
            communicationOver(false, false, true);
            finish();
            return;
        }
        stopDialWaitTimer();
        stopCommunicateTimer();
        checkSetSpeaker();
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setReceive(true);
            // The start time is in epoch seconds; communicationOver writes an end time only when
            // this is non-zero, so unanswered calls get no end time.
            mCommunicateRecordBean.setStartTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }
        if (SipManager.getInstance().getConfig() != null) {
            mCommunicateTime = SipManager.getInstance().getConfig().getCommunicationTime();
        }
        //通讯计时器
        tvDialTimer.setVisibility(View.VISIBLE);
        // The talk countdown caps the call length; when it runs out, the call ends and is recorded
        // as received.
        mCommunicateTimer = new TimerCount(mCommunicateTime * 1000, 1000, new TimerCount.OnTickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvDialTimer != null) {
                    // Same elapsed-time formula as dialing: with 120 seconds and 119000 ms left,
                    // this gives 120500 - 119000 = 1500 ms.
                    long millis = (long) ((mCommunicateTime + 0.5) * 1000 - millisUntilFinished);
                    String formatTime = TimeUtils.getTimeWithoutHour(millis);
                    tvDialTimer.setText(formatTime);
                }
            }

            @Override
            public void onFinish() {
                toast(R.string.dial_talk_over);
                communicationOver(false, true, true);
                appHangup();
            }
        });
        mCommunicateTimer.start();
        //接听电话
        answerNotifyInfo = responseInfo;
        tvDialPrompt.setText(getResources().getString(R.string.dial_answer_ing));
        llDial.setVisibility(View.GONE);
        rlDial.setVisibility(View.GONE);
        rlCtrl.setVisibility(View.VISIBLE);
        ivHangUp.setVisibility(View.VISIBLE);
        // The cancel button is disabled once talking starts, leaving ivHangUp as the only hang-up
        // button.
        ivCancelDial.setEnabled(false);
        ivCancelDial.setClickable(false);
        initTalker();
        startTalker();
    }

    public final void checkSetSpeaker() {
        //检查耳机
        mIsOpenSpeaker = !HeadsetStatusUtils.getInstance().isHeadsetOn(this);
        tvSpeaker.setSelected(mIsOpenSpeaker);
        //mIsOpenSpeaker：true 后置（打开扬声器） false 前置（关闭扬声器）
        SpeakerUtil.getInstance().toggleSpeaker(this, mIsOpenSpeaker);
        //插入耳机时不可点击
        tvSpeaker.setClickable(mIsOpenSpeaker);
    }

    @Override
    public void onClick(View view) {
        // Cancelling hangs up without calling communicationOver, so the record keeps the state
        // saved by startVtCall.
        if (view == ivCancelDial) {
            //取消
            appHangup();
            toast(R.string.dial_cancel);
        } else if (view == ivHangUp) {
            //挂断
            toast(R.string.dial_talk_over);
            communicationOver(false, true, true);
            appHangup();
        } else if (tvMute == view) {
            //麦克风
            if (mAudioTalker == null) {
                return;
            }
            mIsMute = !mIsMute;
            if (mIsMute) {
                mAudioTalker.stopSampleAudio();
            } else {
                mAudioTalker.startSampleAudio();
            }
            tvMute.setSelected(mIsMute);
            toast(getString(mIsMute ? R.string.call_open_mute : R.string.call_close_mute));
        } else if (tvSpeaker == view) {
            //扬声器
            setSpeaker(!mIsOpenSpeaker);
            toast(getString(mIsOpenSpeaker ? R.string.call_open_speaker : R.string.call_close_speaker));
        }
    }

    /**
     * The flag and button state change at once on the UI thread, while the audio routing change is
     * queued. The task reads mIsOpenSpeaker when it runs, so rapid taps apply the latest value.
     */
    public final void setSpeaker(boolean isOpen) {
        mIsOpenSpeaker = isOpen;
        tvSpeaker.setSelected(isOpen);
        if (singleExecutor != null) {
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SpeakerUtil.getInstance().toggleSpeaker(DialActivity.this, mIsOpenSpeaker);
                }
            });
        }
    }

    /**
     * Called from stopTalker to return the speaker to off and restore the state SpeakerUtil kept.
     */
    public final void resumeSpeaker() {
        mIsOpenSpeaker = false;
        tvSpeaker.setSelected(false);
        SpeakerUtil.getInstance().resumeSpeakerState(this);
    }

    /**
     * Needs answerNotifyInfo to be non-null; the user, ports, sample format and call and dialog
     * ids all come from the accepted answer.
     */
    public final AudioBaseTalk getRTPOUDPTalk() {
        //对讲
        RtpoudpTalkParam param = new RtpoudpTalkParam();
        String serverIp = getIntent().getStringExtra(KEY_SERVERIP);
        param.setUserId(answerNotifyInfo.getUserId());
        if (TextUtils.isEmpty(serverIp)) {
            param.setServerIp(answerNotifyInfo.getRtpServIP());
        } else {
            param.setServerIp(serverIp);
        }
        param.setPort(answerNotifyInfo.getRtpAPort());
        param.setVPort(answerNotifyInfo.getRtpVPort());
        //编码方式
        param.setEncodeType(7);
        //打包类型
        param.setPackType(3);
        param.setSampleDepth(answerNotifyInfo.getAudioBit());
        param.setSampleRate(answerNotifyInfo.getSampleRate());
        param.setLocalIp(IPUtil.getIPAddress(this));
        param.setCallId(answerNotifyInfo.getCallId());
        param.setDlgId(answerNotifyInfo.getDlgId());
        param.setCallType(answerNotifyInfo.getCallType());
        return new RTPOUDPTalk(param);
    }

    public final void initTalker() {
        mAudioTalker = new AudioTalker(getRTPOUDPTalk());
        // When playback is ready, the callback hops to the UI thread and then to the pool, where
        // it starts sampling and playback under audioLock if the talker still exists.
        mAudioTalker.setListener(new LCOpenSDK_TalkerListener() {
            @Override
            public void onTalkResult(String msgContent, int error) {
                Log.e(TAG, "onTalkResult error = " + msgContent + ", type = " + error);
            }

            @Override
            public void onTalkPlayReady() {
                Log.e(TAG, "onTalkPlayReady");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorService pool = mThreadPool;
                        if (pool == null || pool.isShutdown()) {
                            return;
                        }
                        pool.submit(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (audioLock) {
                                    if (mAudioTalker != null) {
                                        mAudioTalker.startSampleAudio();
                                        mAudioTalker.playSound();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Queues teardown in the order sampling, sound, talk, destroy, then sets the field to null
     * under audioLock. resumeSpeaker runs at once on the calling thread without waiting for the
     * queued task.
     */
    public final void stopTalker() {
        if (mThreadPool == null) {
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (audioLock) {
                    if (!(mAudioTalker == null)) {
                        mAudioTalker.stopSampleAudio();
                        mAudioTalker.stopSound();
                        mAudioTalker.stopTalk();
                        mAudioTalker.destroy();
                        mAudioTalker = null;
                    }
                }
            }
        });
        resumeSpeaker();
    }

    /**
     * Queued right after initTalker; the null check covers a teardown that ran first.
     */
    public final void startTalker() {
        if (mThreadPool == null) {
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (audioLock) {
                    if (!(mAudioTalker == null)) {
                        mAudioTalker.startTalk();
                    }
                }
            }
        });
    }

    /**
     * Builds the start request under callLock and derives the call record from it by a Gson round
     * trip, so fields with matching names carry over before the extra fields are set.
     */
    public final void startVtCall(final String strPhoneNumber) {
        if (mThreadPool == null) {
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    startVtCallReq = new StartVtCallReq();
                    startVtCallReq.setSipKey(mSipTag);
                    startVtCallReq.setCallNumber(strPhoneNumber);
                    Gson gson = new Gson();
                    String jsonCall = gson.toJson(startVtCallReq);
                    mCommunicateRecordBean = gson.fromJson(jsonCall, CommunicateRecordBean.class);
                    // genRecordId runs after startVtCallReq holds the number, so the id has the
                    // form "number_timestamp", for example "8001_" followed by 14 timestamp
                    // digits.
                    mCommunicateRecordBean.setId(genRecordId());
                    mCommunicateRecordBean.setUserId(strPhoneNumber);
                    mCommunicateRecordBean.setStrDevName(mCallName);
                    mCommunicateRecordBean.setDial(true);
                    mCommunicateRecordBean.setReceive(false);
                    mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis() / 1000));
                    mCommunicateRecordBean.setRtpAPort(4592);
                    mCommunicateRecordBean.setRtpVPort(4596);
                    mCommunicateRecordBean.setAudioSession(1);
                    mCommunicateRecordBean.setVideoSession(1);
                    // The record is first saved at ring time, then saved again when the call is
                    // answered and when it ends.
                    saveCommunicateRecord();
                    Map<String, String> headers = new HashMap<>();
                    // The groupId header uses mGroupId when non-empty and otherwise the dial
                    // number.
                    headers.put("groupId", mGroupId.length() > 0 ? mGroupId : mDialNumber);
                    if (!TextUtils.isEmpty(mCalleePlatformId)) {
                        headers.put("calleePlatformId", mCalleePlatformId);
                    }
                    startVtCallReq.setHeaders(headers);
                    SipManager.getInstance().startVtCall(startVtCallReq);
                }
            }
        });
    }

    public final void cancelVtCall() {
        if (mThreadPool == null) {
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    // The cancel request uses call id 0 when no ring notification has arrived.
                    int ringCallId = ringNotifyInfo == null ? 0 : ringNotifyInfo.getCallId();
                    CancelVtCallReq cancelVtCallReq = new CancelVtCallReq();
                    cancelVtCallReq.setCallId(ringCallId);
                    cancelVtCallReq.setSipKey(mSipTag);
                    SipManager.getInstance().hangUpVtCall(cancelVtCallReq);
                    ringNotifyInfo = null;
                }
            }
        });
    }

    public final void stopVtCall() {
        if (mThreadPool == null) {
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    // A stop request is sent only if a start request was built; both fields are
                    // then cleared, so a second stop sends nothing.
                    if (startVtCallReq != null) {
                        int ringCallId = ringNotifyInfo == null ? 0 : ringNotifyInfo.getCallId();
                        StopVtCallReq stopVtCallReq = new StopVtCallReq();
                        stopVtCallReq.setSipKey(mSipTag);
                        stopVtCallReq.setCallId(ringCallId);
                        SipManager.getInstance().stopVtCall(stopVtCallReq);
                    }
                    startVtCallReq = null;
                    ringNotifyInfo = null;
                }
            }
        });
    }

    /**
     * A new formatter is made on each call in the default locale and time zone; without a call
     * number, the id is only the 14-digit timestamp.
     */
    public final String genRecordId() {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        String curStr = format.format(new Date());
        if (startVtCallReq != null) {
            String accountStr = startVtCallReq.getCallNumber();
            if (!TextUtils.isEmpty(accountStr)) {
                curStr = startVtCallReq.getCallNumber() + "_" + curStr;
            }
        }
        return curStr;
    }

    /**
     * phonePreemptive marks a cellular interruption, and isReceive is written only when
     * isUpdateReceive is true. The end time is set only if talking had started, and the record is
     * then saved again.
     */
    public final void communicationOver(final boolean phonePreemptive,
                                        final boolean isReceive,
                                        final boolean isUpdateReceive) {
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setPhonePreemptive(phonePreemptive);
            if (isUpdateReceive) {
                mCommunicateRecordBean.setReceive(isReceive);
            }
            if (mCommunicateRecordBean.getStartTime() != 0) {
                mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis() / 1000));
            }
            saveCommunicateRecord();
        }
    }

    public final void saveCommunicateRecord() {
        // The same record object is passed on every save, so the listener gets each update in
        // turn, and nothing is saved when no record listener is registered.
        if (SipManager.getInstance().getOperRecordListener() != null && mCommunicateRecordBean != null) {
            SipManager.getInstance().getOperRecordListener().onNewCommunicateRecord(mCommunicateRecordBean);
        }
    }
}
