/*
 * Runs the incoming intercom call screen: it rings, lets the user answer, reject, open a door or
 * authorize, and then carries the two-way audio and video session until the call ends. onCreate
 * reads the invite from the launching Intent and builds a record bean from it. It wires up the
 * views and the video player, then either rejects at once when a phone call or another intercom
 * call is active, or starts the ringtone and an answer countdown. Answering starts an RTP-over-UDP
 * talker; once the talker reports its local ports, the invite reply is sent, and from then on
 * hangup sends a stop instead of a reject. Blocking lookups run on a fixed thread pool and post
 * their results back with runOnUiThread. SIP, server-status, phone-state and broadcast callbacks
 * all end in the same reject or hangup paths, which save the record and finish.
 */
package com.melvono.sipcomponent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.RTPOUDPTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.google.gson.Gson;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.LCOpenSDK_Utils;
import com.melvono.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.melvono.sipbaseadaptermodule.bean.DeviceCallNumberBean;
import com.melvono.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipbaseadaptermodule.listener.IBusDataProvider;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;
import com.melvono.sipcomponent.R;
import com.melvono.sipcomponent.SipManager;
import com.melvono.sipcomponent.service.MusicService;
import com.melvono.sipcomponent.util.BaseFun;
import com.melvono.sipcomponent.util.HeadsetStatusUtils;
import com.melvono.sipcomponent.util.IPUtil;
import com.melvono.sipcomponent.util.NetWorkUtil;
import com.melvono.sipcomponent.util.SpeakerUtil;
import com.melvono.sipcomponent.util.TimeUtils;
import com.melvono.sipcomponent.util.TimerCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接听
 */
public class ReceiveCallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ReceiveCallActivity.class.getSimpleName();

    /**
     * Intent extra keys: KEY_VT_CALL_INFO carries the parcelable invite that initData requires,
     * and KEY_MANAGER_NUMBER is an optional override of mManagerNumber that is ignored when empty.
     */
    public static final String KEY_VT_CALL_INFO = "KEY_VT_CALL_INFO";
    public static final String KEY_MANAGER_NUMBER = "KEY_MANAGER_NUMBER";
    /**
     * Fallback manager number. initView hides the door, auth and switch buttons for any caller
     * whose user id starts with it, so a user id such as "888888001" gets the reduced button set.
     */
    public static final String DEFAULT_MANAGER_NUMBER = "888888";

    /**
     * Pattern for the 14-digit local timestamp that genRecordId appends to the record id.
     */
    public static final String TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * 电话
     */
    public TelephonyManager telephonyManager;
    /**
     * 接听超时时间(秒)
     */
    public static final int CALL_ANSWER_DELAY_TIMEOUT = SipManager.getInstance().getConfig().getReceiveWaitTime();
    /**
     * 自动挂断时间（秒）
     */
    public static final int AUTO_CANCEL_TIME_OUT = SipManager.getInstance().getConfig().getCommunicationTime();
    /**
     * 入口判超时
     */
    public static final int ENTRANCE_TIME_OUT = 0;
    /**
     * 云访客
     */
    public static final String DEVICE_TYPE_CLOUD_VISIITOR = "13";
    /**
     * 音频端口
     */
    public static final int RTP_TALK_RESPONSE_AUDIO_SESSIONID = 34712;//语音session
    /**
     * These values are not network ports; each one is a tag that onTalkResult compares against its
     * port argument to learn which value its result string holds.
     */
    public static final int RTP_TALK_RESPONSE_AUDIO_PORT = 34713;// 语音端口
    public static final int RTP_TALK_RESPONSE_VIDEO_SESSIONID = 34714;//视频session
    public static final int RTP_TALK_RESPONSE_VIDEO_PORT = 34715;// 视频端口
    /**
     * 记录信息
     */
    public CommunicateRecordBean mCommunicateRecordBean;

    /**
     * 云对讲对象,播放对象
     */
    public PlayManager mPlayManager;
    /**
     * Created by startTalk on answer and nulled by closeTalk on a pool thread, so every use checks
     * it for null first.
     */
    public AudioTalker mAudioTalker;

    /**
     * 获取videoView的句柄
     */
    public PlayWindow playWindow;
    /**
     * Two button sets share the same actions: llAnswer holds the ringing-state buttons, and
     * rlCommunicate holds the in-call buttons, including the "Other" door and auth copies.
     */
    public ImageView ivVoiceCalling;
    public TextView tvDeviceName;
    public TextView tvCommunicateTime;
    public TextView tvCallState;
    public LinearLayout llAnswer;
    public ImageView ivReject;
    public ImageView ivAnswer;
    public ImageView ivOpenDoor;
    public ImageView ivAuth;
    public ImageView ivOpenDoorOther;
    public ImageView ivAuthOther;
    public TextView tvAudioAnswer;
    public ImageView tvAVSwitcher;

    public RelativeLayout rlCommunicate;
    public ImageView ivHangUp;
    public TextView tvMute;
    public TextView tvSpeaker;
    //是否静音
    public boolean mIsMute = false;
    //是否有接听
    public boolean hasReceiverCall = false;
    //是否打开扬声器（免提）
    public boolean mIsOpenSpeaker = false;
    //是否是视频通话，true为视频通话，false为语音通话
    public boolean mIsVideoTalk = true;
    /**
     * 开门倒计时
     */
    public TimerCount mOpenDoorTimer;

    /**
     * Pool for blocking lookups through the entrance listener and for talker start and stop.
     * onDestroy shuts it down, which still runs tasks that are already queued.
     */
    public ExecutorService mExecutor = Executors.newFixedThreadPool(15);
    /**
     * Starts as the default and is overridden by the Intent in initData. It is later used as a
     * prefix test on the caller id and as a lookup argument for the device name.
     */
    public String mManagerNumber = DEFAULT_MANAGER_NUMBER;
    /**
     * The invite this screen answers. Its call id, dialog id and SIP key go into every reject,
     * stop and invite request, and onTalkResult writes the local session and port numbers back
     * into it.
     */
    public VtCallNotifyInfo mInviteVtCallInfo;
    /**
     * Set only by inviteVtCall after the talker reports its video port. It decides whether
     * onActionHangup sends a stop request or a reject.
     */
    public boolean isAnswerSuccess = false;
    /**
     * Filled by queryDialDevice on a pool thread. Until it is set, replayVideo, door opening and
     * auth all return without doing anything.
     */
    public DeviceCallNumberBean mDeviceCallInfo;
    /**
     * mAnswerTimer counts down the ringing period and rejects on finish; mCommunicateTimer counts
     * the call length and hangs up on finish.
     */
    public TimerCount mAnswerTimer;
    public TimerCount mCommunicateTimer;

    /**
     * The order matters: initData must fill mInviteVtCallInfo before initView reads it, and
     * initView must create tvSpeaker before checkSetSpeaker selects it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a talk as active for SipManager; onDestroy sets it back to false.
        SipManager.getInstance().setSuccessConnectTalk(true);

        // The two flags are distinct bits, so adding them gives the same mask as OR-ing them;
        // together they let the call screen appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                + WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_receive_call);
        initData();
        initView();
        initListener();
        checkSetSpeaker();
        //启动Service
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // The service runs for the life of this screen and is stopped by the matching stopService
        // in onDestroy.
        startService(intent);

        // This is set only after initView has read the flag, so this screen does not see its own
        // busy mark; a second call screen created while this one lives reads true and rejects its
        // call. onDestroy writes it back to false.
        SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", Boolean.TRUE);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Creates singleExecutor, applies the manager-number override and derives the record bean. A
     * missing invite shows an error and calls finish, but onCreate still goes on, which is why
     * later code checks mInviteVtCallInfo for null.
     */
    public final void initData() {
        singleExecutor = Executors.newSingleThreadExecutor();
        Intent intent = getIntent();
        String number = intent.getStringExtra(KEY_MANAGER_NUMBER);
        if (!TextUtils.isEmpty(number)) {
            mManagerNumber = number;
        }
        mInviteVtCallInfo = intent.getParcelableExtra(KEY_VT_CALL_INFO);
        if (mInviteVtCallInfo == null) {
            toast(R.string.sip_param_error);
            finish();
            return;
        }

        // Round-tripping through JSON copies every field whose name matches from the invite into a
        // new CommunicateRecordBean, without copying each field by hand.
        Gson gson = new Gson();
        mCommunicateRecordBean = gson.fromJson(gson.toJson(mInviteVtCallInfo), CommunicateRecordBean.class);
        // The record keeps this id for all its later saves, so ring, answer and end updates carry
        // the same key.
        mCommunicateRecordBean.setId(genRecordId());
        mCommunicateRecordBean.setStrDevName(mInviteVtCallInfo.getUserId());
        SipManager.getInstance().getEntranceListener().putExtendAttr("fromAddr", mInviteVtCallInfo.getStrFromAddr());
    }

    /**
     * Binds the views and sets up the player and its recovery callback. It starts the caller-name
     * lookup, then picks between a conflict reject and the normal ringing path.
     */
    public final void initView() {
        tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
        tvCommunicateTime = (TextView) findViewById(R.id.tvCommunicateTime);
        tvCallState = (TextView) findViewById(R.id.tvCallState);
        playWindow = (PlayWindow) findViewById(R.id.playWindow);
        ivVoiceCalling = (ImageView) findViewById(R.id.ivVoiceCalling);

        llAnswer = (LinearLayout) findViewById(R.id.rlAnswer);
        ivReject = (ImageView) findViewById(R.id.ivReject);
        ivAnswer = (ImageView) findViewById(R.id.ivAnswer);
        ivOpenDoor = (ImageView) findViewById(R.id.ivOpenDoor);
        ivAuth = (ImageView) findViewById(R.id.ivAuth);
        tvAudioAnswer = (TextView) findViewById(R.id.tvAudioAnswer);

        rlCommunicate = (RelativeLayout) findViewById(R.id.rlCommunicate);
        ivHangUp = (ImageView) findViewById(R.id.ivHangUp);
        tvMute = (TextView) findViewById(R.id.tvMute);
        tvSpeaker = (TextView) findViewById(R.id.tvSpeaker);
        ivOpenDoorOther = (ImageView) findViewById(R.id.ivOpenDoorOther);
        ivAuthOther = (ImageView) findViewById(R.id.ivAuthOther);
        tvAVSwitcher = (ImageView) findViewById(R.id.tvAVSwitcher);
        // 初始化播放
        mPlayManager = new PlayManager();
        mPlayManager.init(this, playWindow);
        mPlayManager.setCellWindowBorderWidth(0);
        // Play callbacks can arrive off the UI thread, so each recovery looks up a camera first
        // and only touches the player inside runOnUiThread.
        mPlayManager.setOnMediaPlayListener(new IMediaPlayListener() {
            @Override
            public void onResolutionChanged(int winIndex, int rateWidth, int rateHeight) {
                Log.e(TAG, "----onResolutionChanged:" + rateWidth + "  " + rateHeight);
                mPlayManager.setViewProportion(winIndex, rateWidth, rateHeight);
            }

            @Override
            public void onPlayStatusCallback(int winIndex, PlayStatusType playStatusType, int errorCode) {
                super.onPlayStatusCallback(winIndex, playStatusType, errorCode);
                // Both on a play failure and on a status timeout, the code fetches an alternate
                // camera for mDeviceCallInfo, stops window 0 and swaps in the new camera info. It
                // plays again only when the update returns 0; a null camera only shows a toast.
                if (playStatusType.equals(PlayStatusType.ePlayFailed)) {
                    //获取回放地址
                    final Camera camera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCameraReplay(mDeviceCallInfo);
                    // 切换动态码回放需要重连播放，这里要先去全部播放再去播放一次视频保证错误码进来才会刷新数据
                    runOnUiThread(() -> {
                        if (camera != null) {
                            stopAllVideo();
                            int result = mPlayManager.onlyUpdateCameraInfo(0, camera);
                            if (result == 0) {
                                mPlayManager.play(0);
                            }
                        } else {
                            toast(R.string.query_channelcode_failed);
                        }
                    });
                } else if (playStatusType.equals(PlayStatusType.eStatusTimeOut)) {
                    //获取流畅地址
                    final Camera camera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCameraReplay(mDeviceCallInfo);
                    // 切换动态码流畅需要重连播放，这里要先去全部播放再去播放一次视频保证错误码进来才会刷新数据
                    runOnUiThread(() -> {
                        if (camera != null) {
                            stopAllVideo();
                            int result = mPlayManager.onlyUpdateCameraInfo(0, camera);
                            if (result == 0) {
                                mPlayManager.play(0);
                            }
                        } else {
                            toast(R.string.query_channelcode_failed);
                        }
                    });
                }
            }
        });
        //设置来电名称
        if (mInviteVtCallInfo != null) {

            // The caller name comes from three sources. App clients are looked up by device id on
            // the pool, other client calls show the raw user id, and device calls are resolved
            // through the call-number lookup.
            if (mInviteVtCallInfo.isClientCall()) {
                if (mInviteVtCallInfo.isAppClient()) {
                    mExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            String name = "";
                            name = SipManager.getInstance().getEntranceListener().onGetgetDeviceName("",
                                    mInviteVtCallInfo.getStrDevId());
                            String finalName = name;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvDeviceName.setText(finalName);
                                }
                            });
                        }
                    });
                } else {
                    tvDeviceName.setText(mInviteVtCallInfo.getUserId());
                }
            } else {
                //查询号码
                mExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // When a device record exists but its serial number is empty, the name is
                        // looked up by the invite's device id instead of the record's device code.
                        DeviceCallNumberBean deviceCallInfo =
                                SipManager.getInstance().getEntranceListener().onGetDevInfoByCallNumber(mInviteVtCallInfo.getUserId(),
                                        mInviteVtCallInfo.getStrDevId());
                        if (deviceCallInfo == null) {

                            String name = "";
                            name = SipManager.getInstance().getEntranceListener().onGetgetDeviceName(mInviteVtCallInfo.getStrDevId(), mManagerNumber);

                            String finalName = name;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvDeviceName.setText(finalName);
                                }
                            });
                        } else {
                            String name = "";
                            if (deviceCallInfo.getDeviceSn().isEmpty()) {
                                name = SipManager.getInstance().getEntranceListener().onGetgetDeviceName(mInviteVtCallInfo.getStrDevId(), mManagerNumber);
                            } else {
                                name = SipManager.getInstance().getEntranceListener().onGetgetDeviceName(deviceCallInfo.getDeviceCode(), mManagerNumber);
                            }
                            String finalName = name;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvDeviceName.setText(finalName);
                                }
                            });
                        }
                    }
                });
            }

        }

        // Reads the busy flag before this screen sets its own, so a true value means another call
        // screen is already open.
        Object object = SipManager.getInstance().getEntranceListener().getExtendAttr("isCallBusy");
        // With a null manager the active-phone-call test is skipped and only the busy flag can
        // cause a conflict.
        telephonyManager = BaseFun.SafeGetTelephonyManager(this.getApplicationContext());

        if (telephonyManager != null) {
            // A cellular call that is already off-hook or ringing wins: the intercom call is
            // rejected, recorded as preempted, and initView returns before the ringtone starts.
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
                    || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                toast(R.string.dial_phone_is_talk_no_sip);
                toggleCallConflict();
                return;
            }
        }
        if (object != null && (Boolean) object) {
            toggleCallConflict();
        } else {
            // Normal path: the ringtone loops and the answer countdown starts. Manager and client
            // callers then lose the door, auth and switch buttons, while device callers get a
            // device lookup that may show them.
            playSystemAudio();
            receiveTickDown();
            if (mInviteVtCallInfo != null && ((mInviteVtCallInfo.getUserId() != null && mInviteVtCallInfo.getUserId().indexOf(mManagerNumber) == 0) || mInviteVtCallInfo.isClientCall()) ) {
                ivOpenDoor.setVisibility(View.GONE);
                ivAuth.setVisibility(View.GONE);
                ivOpenDoorOther.setVisibility(View.GONE);

                ivAuthOther.setVisibility(View.GONE);
                tvAVSwitcher.setVisibility(View.GONE);
                tvAudioAnswer.setVisibility(View.GONE);
            } else {
                queryDialDevice();
            }

        }
    }

    /**
     * Saves a preempted record with the ring time in whole seconds, then rejects through
     * onActionReject. That method already calls finish, so the second finish here only repeats the
     * request.
     */
    public final void toggleCallConflict() {
        if (mCommunicateRecordBean != null) {
            // Epoch seconds are cast to int, the same unit used for the start and end times
            // elsewhere in this class.
            mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis() / 1000));
            mCommunicateRecordBean.setPhonePreemptive(true);
            saveCommunicateRecord();
        }
        onActionReject();
        finish();
    }

    /**
     * Registers the SIP and server-status listeners, which onDestroy unregisters. The phone-state
     * listener is attached only when initView obtained a TelephonyManager.
     */
    public final void initListener() {
        ivReject.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);
        ivOpenDoor.setOnClickListener(this);
        ivAuth.setOnClickListener(this);
        tvAudioAnswer.setOnClickListener(this);
        tvAVSwitcher.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        tvMute.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);
        ivOpenDoorOther.setOnClickListener(this);
        ivAuthOther.setOnClickListener(this);
        SipManager.getInstance().registerSipSignalListener(sipSignalListener);
        SipManager.getInstance().registerScsStatusListener(scsStatusListener);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Detaches the phone-state listener and drops the manager, so repeated calls are harmless.
     */
    public final void unInitListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * Fetches the camera for the already known device on the pool, then on the UI thread stops
     * window 0 and plays it. It does nothing before queryDialDevice has stored the device.
     */
    public final void replayVideo() {
        if (mDeviceCallInfo == null) {
            return;
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Camera camera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCamera(mDeviceCallInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (camera != null) {
                            stopAllVideo();
                            playVideo(camera);
                        } else {
                            toast(R.string.query_channelcode_failed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stopping before the replay avoids a second stream on window 0 when the screen returns to the
     * foreground; onStop stops video in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopAllVideo();
        replayVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAllVideo();
    }

    /**
     * Undoes everything onCreate and answering started: the service, the busy flag, the dialog,
     * video, the talker, the ringtone and all three timers. closeTalk only queues its teardown,
     * and shutdown still lets queued tasks finish, so the talker is destroyed after shutdown
     * returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SipManager.getInstance().setSuccessConnectTalk(false);
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        stopService(intent);
        SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", false);
        dissmissProgressDialog();
        stopAllVideo();
        closeTalk();
        stopSystemAudio();
        mExecutor.shutdown();
        if (singleExecutor != null) {
            singleExecutor.shutdown();
            singleExecutor = null;
        }
        if (mAnswerTimer != null) {
            mAnswerTimer.cancel();
            mAnswerTimer = null;
        }
        if (mOpenDoorTimer != null) {
            mOpenDoorTimer.cancel();
            mOpenDoorTimer = null;
        }
        if (mCommunicateTimer != null) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
        SipManager.getInstance().unRegisterSipSignalListener(sipSignalListener);
        SipManager.getInstance().unRegisterScsStatusListener(scsStatusListener);
        unInitListener();
    }

    /**
     * Builds "<userId>_<yyyyMMddHHmmss>" when a user id exists and the bare timestamp otherwise.
     * initData calls it after mInviteVtCallInfo is set, so the user id prefix is present for every
     * valid invite.
     */
    public final String genRecordId() {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        String timeStr = format.format(new Date());
        if (mInviteVtCallInfo != null && !TextUtils.isEmpty(mInviteVtCallInfo.getUserId())) {
            return mInviteVtCallInfo.getUserId() + "_" + timeStr;
        }
        return timeStr;
    }

    /**
     * Ringtone player. It is created by playSystemAudio and cleared by stopSystemAudio, which
     * answer, reject, timeout, hangup and onDestroy all call.
     */
    public MediaPlayer mediaPlayer;

    /**
     * MediaPlayer.create returns null when the ringtone cannot be prepared, and in that case the
     * call rings silently. Looping keeps it sounding until stopSystemAudio.
     */
    public final void playSystemAudio() {
        Uri ringtoneUri = getSystemDefaultAudio();
        mediaPlayer = ringtoneUri != null ? MediaPlayer.create(this, ringtoneUri) : null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the user's current default ringtone setting.
     */
    public final Uri getSystemDefaultAudio() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * Stops a player that is still playing and releases it in every case, then clears the field
     * so repeated calls do nothing.
     */
    public final void stopSystemAudio() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.e(TAG, "stopSystemAudio IllegalStateException");
            }
            mediaPlayer = null;
        }
    }

    /**
     * Turns the speaker on exactly when no headset is detected. It also makes the speaker button
     * clickable only while the speaker is on, so with a headset plugged in the user cannot switch
     * to speaker.
     */
    public final void checkSetSpeaker() {
        boolean bSpeaker = !HeadsetStatusUtils.getInstance().isHeadsetOn(this);
        mIsOpenSpeaker = bSpeaker;
        tvSpeaker.setSelected(bSpeaker);
        SpeakerUtil.getInstance().toggleSpeaker(this, bSpeaker);// 模式设置为声音
        tvSpeaker.setClickable(mIsOpenSpeaker);
    }

    /**
     * Any earlier countdown is cancelled first so only one answer timer can fire. The ring time is
     * saved in seconds before the countdown starts.
     */
    public final void receiveTickDown() {
        if (mAnswerTimer != null) {
            mAnswerTimer.cancel();
        }
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }
        // Durations are in milliseconds with a tick every second. If the configured wait is 30
        // seconds, the timer runs 30000 ms and then rejects through timeOutReject.
        mAnswerTimer = new TimerCount(CALL_ANSWER_DELAY_TIMEOUT * 1000, 1000, new TimerCount.OnTickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeUtils.getTimeWithoutHour(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timeOutReject();
            }
        });
        mAnswerTimer.start();
    }

    /**
     * 创建广播
     */
    @Override
    public IntentFilter createBroadCast() {
        // Subscribes to network changes, to Bluetooth headset connection changes by their raw
        // action string, and to wired headset plug events; onReceive handles all three.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        return filter;
    }

    /**
     * A connection that comes back restarts the video; losing it shows a toast and stops playback.
     * Either headset event re-runs checkSetSpeaker so audio follows the current output device.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        final String BLUETOOTH_HEADSET_CONNECTED_ACTION = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) { // 网络监听
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                replayVideo();
            } else {
                toast(getResources().getString(R.string.check_network));
                stopAllVideo();
            }
        } else if (action.equals(BLUETOOTH_HEADSET_CONNECTED_ACTION)) {
            checkSetSpeaker();
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            //检测是否插了耳机
            checkSetSpeaker();
        }
    }

    /**
     * Back is ignored on purpose so the call can only end through answer, reject, hangup, timeout
     * or a signal callback.
     */
    @Override
    public void onBackPressed() {
        // 禁止back键
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Answer goes through requestTalkPermissions first. Both door buttons share one action,
        // and so do both auth buttons.
        if (view == ivReject) {
            onActionReject();
        } else if (view == ivAnswer) {
            requestTalkPermissions();
        } else if (view == ivOpenDoor) {
            onActionOpenDoor();
        } else if (view == ivHangUp) {
            onActionHangup();
        } else if (view == ivOpenDoorOther) {
            onActionOpenDoor();
        } else if (view == ivAuthOther) {
            onActionAuth();
        } else if (view == tvMute) {
            onActionMuteClicked();
        } else if (view == tvSpeaker) {
            onActionHandFreeClicked();
        } else if (view == tvAudioAnswer) {
            onActionToAudioClicked();
        } else if (view == tvAVSwitcher) {
            onActionSwitchCliked();
        } else if (view == ivAuth) {
            onActionAuth();
        }
    }

    /**
     * Asks for microphone and storage permission, then answers as a voice call. toggleAudioTalk
     * must run after onActionAnswerClicked, because answering switches to video first.
     */
    public final void onActionToAudioClicked() {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.
                OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                onActionAnswerClicked();
                toggleAudioTalk();
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionSetting(boolean b) {
            }
        });
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        permissions.addAll(Arrays.asList(PermissionConstant.STORAGE));
        permissionUtil.requestPermissions(this,
                permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 切换视频对讲
     */
    public final void toggleVideoTalk() {
        // The video window is shown only when window 0 already has a camera, so a video switch
        // before the device lookup keeps the voice image but still sets mIsVideoTalk for playVideo
        // to use later.
        if (mPlayManager.getWindowChannelInfo(0) != null) {
            playWindow.setVisibility(View.VISIBLE);
            ivVoiceCalling.setVisibility(View.INVISIBLE);
        }
        tvAVSwitcher.setSelected(true);
        mIsVideoTalk = true;
    }

    /**
     * 切换语音对讲
     */
    public final void toggleAudioTalk() {
        // Hides the video without stopping the stream, so switching back to video shows the same
        // playback again.
        playWindow.setVisibility(View.INVISIBLE);
        ivVoiceCalling.setVisibility(View.VISIBLE);
        tvAVSwitcher.setSelected(false);
        mIsVideoTalk = false;
    }

    /**
     * 切换视频/音频
     */
    public final void onActionSwitchCliked() {
        // Flips between voice and video based on mIsVideoTalk and updates the status text to
        // match.
        if (mIsVideoTalk) {
            toast(R.string.switch_voice_call);
            tvCallState.setText(getResources().getString(R.string.manager_voice_calling));
            toggleAudioTalk();
        } else {
            toast(R.string.switch_video_call);
            tvCallState.setText(getResources().getString(R.string.manager_video_calling));
            toggleVideoTalk();
        }
    }

    /**
     * 点击免提按钮
     */
    public void onActionHandFreeClicked() {
        // setSpeaker updates mIsOpenSpeaker on this thread before the toast reads it, so the toast
        // reflects the new state.
        setSpeaker(!mIsOpenSpeaker);
        toast(getString(mIsOpenSpeaker ? R.string.call_open_speaker : R.string.call_close_speaker));
    }

    /**
     * 点击了开门
     */
    public void onActionOpenDoor() {
        // Needs network and a resolved device; without either it returns quietly after the network
        // toast. The result callback may come from another thread, so handling moves to the UI
        // thread.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            toast(R.string.network_not_available);
            return;
        }
        if (mDeviceCallInfo == null) {
            return;
        }
        IBusDataProvider mEntranceListener = SipManager.getInstance().getEntranceListener();
        if (mEntranceListener != null) {
            showProgressDialog();
            mEntranceListener.onDoorOpen(mDeviceCallInfo.getAccessSource(), mDeviceCallInfo.getDeviceCode(), mDeviceCallInfo.
                    getChannelSeq(), new IBusDataProvider.OnDoorResultListener() {
                @Override
                public void onDoorResult(final boolean result, final String info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The outcome is stored in the record but not saved here; it goes out
                            // with the next saveCommunicateRecord call, such as the one made at
                            // hangup.
                            if (mCommunicateRecordBean != null) {
                                mCommunicateRecordBean.setOpenDoor(result);
                            }

                            dissmissProgressDialog();
                            if (result) {
                                toast(getString(R.string.open_door_success));
                                // A successful open disables both door buttons and starts the
                                // re-enable countdown.
                                disableOpenDoor();
                            } else {
                                toast(getString(R.string.open_door_failed));
                            }
                            if (SipManager.getInstance().getOperRecordListener() != null) {
                                SipManager.getInstance().getOperRecordListener().onOpenDoorRecord(result);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks for confirmation before sending the auth request with the device code. Like door
     * opening, it needs network and a resolved device, and a success also disables the door
     * buttons.
     */
    public void onActionAuth() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            toast(R.string.network_not_available);
            return;
        }
        if (mDeviceCallInfo == null) {
            return;
        }
        new AlertDialog.Builder(this, 3)
                .setMessage(R.string.live_auth_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IBusDataProvider mEntranceListener = SipManager.getInstance().getEntranceListener();
                        if (mEntranceListener != null) {
                            showProgressDialog();
                            mEntranceListener.onAuth(mDeviceCallInfo.getDeviceCode(), new IBusDataProvider.OnAuthResultListener() {
                                @Override
                                public void onAuthResult(final boolean result, String info) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dissmissProgressDialog();
                                            if (result) {
                                                toast(getString(R.string.auth_success));
                                                disableOpenDoor();
                                            } else {
                                                toast(getString(R.string.auth_failed));
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }
                }).create().show();
    }

    /**
     * 禁用开门按钮
     */
    public final void disableOpenDoor() {
        // Disables both door buttons and restarts the re-enable countdown, replacing any timer
        // already running. The countdown length comes from ENTRANCE_TIME_OUT, which is 0
        // milliseconds here.
        if (ivOpenDoor != null) {
            ivOpenDoor.setEnabled(false);
            ivOpenDoorOther.setEnabled(false);
            if (mOpenDoorTimer != null) {
                mOpenDoorTimer.cancel();
            }

            mOpenDoorTimer = new TimerCount(ENTRANCE_TIME_OUT, 1000, new TimerCount.OnTickTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (ivOpenDoor != null) {
                        ivOpenDoor.setEnabled(true);
                        ivOpenDoorOther.setEnabled(true);
                    }
                }
            });
            mOpenDoorTimer.start();
        }
    }


    /**
     * 接听
     */
    public void onActionAnswerClicked() {
        // Switches to the in-call layout, silences the ring and starts the talker. It saves the
        // answer time in seconds, then replaces the answer countdown with the call-length
        // countdown.
        tvCallState.setText(getResources().getString(R.string.calling));
        toggleVideoTalk();

        // hasReceiverCall marks only that the user answered; isAnswerSuccess is set later, once
        // the invite reply has gone out.
        hasReceiverCall = true;
        stopSystemAudio();
        startTalk();
        llAnswer.setVisibility(View.GONE);
        rlCommunicate.setVisibility(View.VISIBLE);

        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setReceive(true);
            mCommunicateRecordBean.setStartTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }

        if (mCommunicateTimer != null) {
            mCommunicateTimer.cancel();
        }
        if (mAnswerTimer != null) {
            mAnswerTimer.cancel();
        }
        // The call-length timer runs for the configured communication time and hangs up when it
        // ends.
        mCommunicateTimer = new TimerCount(AUTO_CANCEL_TIME_OUT * 1000, 1000, new TimerCount.OnTickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The display shows elapsed time, not remaining time: with a 60 second limit and
                // 45000 ms left, 60000 - 45000 = 15000 ms is shown as the elapsed time.
                String time = TimeUtils.getTimeWithoutHour(AUTO_CANCEL_TIME_OUT * 1000 - millisUntilFinished);
                tvCommunicateTime.setText(time);
            }

            @Override
            public void onFinish() {
                onActionHangup();
            }
        });
        mCommunicateTimer.start();

    }

    /**
     * 拒绝
     */
    public void onActionReject() {
        // Rejects with code 486001, the same code used for manual hangup before the reply and for
        // invites that clash. It stores a not-answered record with zero start and end times, then
        // finishes.
        stopSystemAudio();
        if (mInviteVtCallInfo != null) {
            RejectVtCallReq req = new RejectVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().rejectVtCall(req, 486001);
        }
        if (mAnswerTimer != null) {
            mAnswerTimer.cancel();
            mAnswerTimer = null;
        }
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setReceive(false);
            mCommunicateRecordBean.setStartTime(0);
            mCommunicateRecordBean.setEndTime(0);
            saveCommunicateRecord();
        }
        finish();
    }

    /**
     * 来电超时
     */
    public void timeOutReject() {
        // Same as onActionReject except for the reject code 486002, which separates an unanswered
        // timeout from the other rejects.
        stopSystemAudio();
        if (mInviteVtCallInfo != null) {
            RejectVtCallReq req = new RejectVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().rejectVtCall(req, 486002);
        }
        if (mAnswerTimer != null) {
            mAnswerTimer.cancel();
            mAnswerTimer = null;
        }
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setReceive(false);
            mCommunicateRecordBean.setStartTime(0);
            mCommunicateRecordBean.setEndTime(0);
            saveCommunicateRecord();
        }
        finish();
    }

    /**
     * 挂断
     */
    public final void onActionHangup() {
        // Sends a stop request only when the invite reply already went out; otherwise, even after
        // answering, it sends a reject with 486001. It then tears down video, talk and the call
        // timer, saves the end time and finishes.
        SipManager.getInstance().setSuccessConnectTalk(false);
        stopSystemAudio();
        if (mInviteVtCallInfo != null && isAnswerSuccess) {
            StopVtCallReq req = new StopVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().stopVtCall(req);
        } else {
            if (mInviteVtCallInfo != null) {
                RejectVtCallReq req = new RejectVtCallReq();
                req.setCallId(mInviteVtCallInfo.getCallId());
                req.setSipKey(mInviteVtCallInfo.getSipKey());
                SipManager.getInstance().rejectVtCall(req, 486001);
            }
        }

        stopAllVideo();
        closeTalk();
        if (mCommunicateTimer != null) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
        if (mCommunicateRecordBean != null) {
            mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }
        finish();
    }

    /**
     * Does nothing before the talker exists. Mute works by stopping microphone capture, and
     * unmuting starts capture again.
     */
    public final void onActionMuteClicked() {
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
    }

    /**
     * Resolves the calling device on the pool. With no match, all door, auth and switch buttons
     * are hidden. With a match, it stores the device, shows door or auth, fetches the camera,
     * saves the device name into the record and starts playback on the UI thread.
     */
    public final void queryDialDevice() {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (SipManager.getInstance().getEntranceListener() == null) {
                    return;
                }
                final DeviceCallNumberBean deviceCallInfo = SipManager.getInstance().getEntranceListener().onGetDevInfoByCallNumber(mInviteVtCallInfo.getUserId(), mInviteVtCallInfo.getStrDevId());
                if (deviceCallInfo == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivOpenDoor.setVisibility(View.GONE);
                            ivAuth.setVisibility(View.GONE);
                            ivOpenDoorOther.setVisibility(View.GONE);
                            ivAuthOther.setVisibility(View.GONE);
                            tvAVSwitcher.setVisibility(View.GONE);
                            tvAudioAnswer.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                // This is written from a pool thread, and the door, auth and replay paths read it
                // later on the UI thread.
                mDeviceCallInfo = deviceCallInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOpenAndAuth(mDeviceCallInfo.getDeviceType());
                    }
                });
                // 获取播放对象
                final Camera camera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCamera(deviceCallInfo);
                // The record's name is replaced by the device name here; initData had set it to
                // the caller's user id.
                mCommunicateRecordBean.setStrDevName(mDeviceCallInfo.getDeviceName());
                saveCommunicateRecord();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDeviceCallInfo != null) {
                            stopAllVideo();
                            playVideo(camera);
                        } else {
                            toast(R.string.query_channelcode_failed);
                            queryDialDevice();
                        }
                    }
                });
            }
        });
    }

    /**
     * Cloud-visitor devices get the auth buttons instead of the door buttons, and every other type
     * gets the door buttons. A null type leaves the visibility unchanged.
     */
    public void showOpenAndAuth(String deviceType) {
        if (deviceType != null) {
            Log.i("getDeviceInfo>>resp", deviceType);
            if (deviceType.equals(DEVICE_TYPE_CLOUD_VISIITOR)) {
                ivOpenDoor.setVisibility(View.GONE);
                ivOpenDoorOther.setVisibility(View.GONE);
                ivAuth.setVisibility(View.VISIBLE);
                ivAuthOther.setVisibility(View.VISIBLE);
            } else {
                ivOpenDoor.setVisibility(View.VISIBLE);
                ivOpenDoorOther.setVisibility(View.VISIBLE);
                ivAuth.setVisibility(View.GONE);
                ivAuthOther.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the server goes offline the call ends: it hangs up if answered and rejects otherwise.
     */
    public IScsStatusListener scsStatusListener = new IScsStatusListener() {
        @Override
        public void onScsOffLine() {
            if (hasReceiverCall) {
                onActionHangup();
            } else {
                onActionReject();
            }
        }

        @Override
        public void onScsOnLine() {
        }
    };
    /**
     * SIP callbacks for this screen; only invite, cancel and bye change state.
     */
    public ISipSignalListener sipSignalListener = new ISipSignalListener() {
        @Override
        public void onRingNotify(RingNotifyInfo stRingVtCallReq) {
        }

        @Override
        public void onVtCallInvite(VtCallNotifyInfo inviteVtCallReq) {
            if (mInviteVtCallInfo == null || inviteVtCallReq == null) {
                return;
            }
            // Another invite is rejected only when both its call id and its dialog id differ from
            // the current call's, so an invite matching either one is left alone.
            if (inviteVtCallReq.getCallId() != mInviteVtCallInfo.getCallId()
                    && inviteVtCallReq.getDlgId() != mInviteVtCallInfo.getDlgId()) {
                RejectVtCallReq req = new RejectVtCallReq();
                req.setCallId(inviteVtCallReq.getCallId());
                req.setSipKey(inviteVtCallReq.getSipKey());
                SipManager.getInstance().rejectVtCall(req, 486001);
            }
        }

        @Override
        public void onVtCallCancel(CancelVtCallInfo stRejectVtcallReq) {
            if (mInviteVtCallInfo == null || stRejectVtcallReq == null) {
                return;
            }
            // A cancel matching either the call id or the dialog id ends this call on the UI
            // thread as a timeout.
            if (stRejectVtcallReq.getCallId() == mInviteVtCallInfo.getCallId()
                    || stRejectVtcallReq.getDlgId() == mInviteVtCallInfo.getDlgId()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(R.string.call_timeout);
                        onActionReject();
                    }
                });
            }
        }

        @Override
        public void onReceiveInviteNotify(AnswerNotifyInfo ack) {

        }

        @Override
        public void onVtCallBye(ByteVtCallInfo stStopVtcallReq) {
            // The far side ended the call, so only the end time is saved before finishing; no
            // request is sent back.
            if (mCommunicateRecordBean != null) {
                mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis() / 1000));
                saveCommunicateRecord();
            }
            finish();
        }

        @Override
        public void onClientDialogNotify(String clientDialogNotifyInfo) {

        }

        @Override
        public void onBusyNotify() {

        }

        @Override
        public void onEmptyNotify() {

        }

    };

    /**
     * 构建RTP over UDP对讲对象
     */
    public final AudioBaseTalk getRTPOUDPTalk() {
        // Copies the server address, ports, audio format and call identifiers from the invite,
        // adds this phone's IP, and wraps the result in an RTP-over-UDP talk object for
        // AudioTalker.
        RtpoudpTalkParam param = new RtpoudpTalkParam();
        param.setServerIp(mInviteVtCallInfo.getRtpServerIP());
        param.setPort(mInviteVtCallInfo.getRtpAPort());
        param.setEncodeType(7);
        param.setPackType(3);
        param.setSampleDepth(mInviteVtCallInfo.getAudioBit());
        param.setSampleRate(mInviteVtCallInfo.getSampleRate());
        param.setUserId(mInviteVtCallInfo.getUserId());
        param.setLocalIp(IPUtil.getIPAddress(this));
        param.setCallId(mInviteVtCallInfo.getCallId());
        param.setDlgId(mInviteVtCallInfo.getDlgId());
        param.setCallType(mInviteVtCallInfo.getCallType());
        param.setTId(mInviteVtCallInfo.getTid());
        param.setVPort(mInviteVtCallInfo.getRtpVPort());
        return new RTPOUDPTalk(param);
    }

    /**
     * Creates the talker and its listener, then starts it on the pool. The invite reply is sent
     * only later, from onTalkResult, when the talker reports the video port.
     */
    public final void startTalk() {
        if (mInviteVtCallInfo == null) {
            toast(R.string.sip_param_error);
            return;
        }
        mAudioTalker = new AudioTalker(getRTPOUDPTalk());
        // When playback is ready, capture and sound start on the pool. The null check covers a
        // closeTalk that ran in the meantime.
        mAudioTalker.setListener(new LCOpenSDK_TalkerListener() {
            @Override
            public void onTalkPlayReady() {
                Log.e(TAG, "onTalkPlayReady");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                if (mAudioTalker != null) {
                                    Log.d("LCOpenSDK_Talk", "run: 开始通话了手机");
                                    mAudioTalker.startSampleAudio();
                                    mAudioTalker.playSound();
                                }
                            }
                        });

                    }
                });

            }

            @Override
            public void onTalkResult(final String result, final int port) {
                Log.e(TAG, "onTalkResult error = " + result + ", type = " + port);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result string is parsed as an integer and stored in the invite
                        // according to the tag in port. A non-numeric result would throw
                        // NumberFormatException on the UI thread.
                        if (port == RTP_TALK_RESPONSE_AUDIO_SESSIONID) {
                            mInviteVtCallInfo.setAudioSession(Integer.parseInt(result));

                        } else if (port == RTP_TALK_RESPONSE_AUDIO_PORT) {
                            mInviteVtCallInfo.setAudioLocalPort(Integer.parseInt(result));

                        } else if (port == RTP_TALK_RESPONSE_VIDEO_SESSIONID) {
                            mInviteVtCallInfo.setVideoSession(Integer.parseInt(result));
                        } else if (port == RTP_TALK_RESPONSE_VIDEO_PORT) {
                            // The video tag fills both local ports: a result of 40000 gives audio
                            // 40000 and video 40002. It then sends the invite reply on the pool,
                            // so this tag must arrive last.
                            mInviteVtCallInfo.setVideoLocalPort(Integer.parseInt(result) + 2);
                            mInviteVtCallInfo.setAudioLocalPort(Integer.parseInt(result));
                            mExecutor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // 视频、语音对讲已经准备好可以进行下一步操作
                                    inviteVtCall(mInviteVtCallInfo);
                                }
                            });

                        }
                    }
                });
            }
        });

        Logger.setLogLevel(1, "");
        LCOpenSDK_Utils.setPlaysdkLogLevel(5);
        LCOpenSDK_Utils.setSaveStreamFlag(true);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (ReceiveCallActivity.this) {
                    if (mAudioTalker != null) {
                        mAudioTalker.startTalk();
                    }
                }
            }
        });


    }

    /**
     * Copies the invite's key, user, media format, RTP server, ports and identifiers into the
     * reply and sends it. After that, hangup sends a stop request instead of a reject.
     */
    public final void inviteVtCall(VtCallNotifyInfo inviteVtCallReq) {
        InviteVtCallReq resp = new InviteVtCallReq();
        resp.setSipKey(inviteVtCallReq.getSipKey());
        resp.setUserId(inviteVtCallReq.getUserId());
        resp.setCallType(inviteVtCallReq.getCallType());
        resp.setAudioType(inviteVtCallReq.getAudioType());
        resp.setAudioBit(inviteVtCallReq.getAudioBit());
        resp.setSampleRate(inviteVtCallReq.getSampleRate());
        resp.setStrRtpServIP(inviteVtCallReq.getRtpServerIP());
        resp.setRtpAPort(inviteVtCallReq.getRtpAPort());
        resp.setRtpVPort(inviteVtCallReq.getRtpVPort());
        resp.setCallId(inviteVtCallReq.getCallId());
        resp.setDlgId(inviteVtCallReq.getDlgId());
        resp.setTid(inviteVtCallReq.getTid());
        SipManager.getInstance().inviteVtCall(resp);
        isAnswerSuccess = true;
    }

    /**
     * Restores the speaker state on the calling thread and queues the talker teardown on the pool.
     * The teardown stops sound, talk and capture, then destroys the talker and nulls it so later
     * callbacks skip it.
     */
    public final void closeTalk() {
        mIsOpenSpeaker = false;
        tvSpeaker.setSelected(false);
        SpeakerUtil.getInstance().resumeSpeakerState(this);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (ReceiveCallActivity.this) {
                    if (mAudioTalker != null) {
                        mAudioTalker.stopSound();
                        mAudioTalker.stopTalk();
                        mAudioTalker.stopSampleAudio();
                        mAudioTalker.destroy();
                        mAudioTalker = null;
                    }
                }
            }
        });
    }


    /**
     * 播放视频
     */
    public final void playVideo(Camera camera) {
        // Clears the window and plays the camera on window 0 when one is given, then reapplies the
        // current voice or video mode so the view matches mIsVideoTalk.
        LCOpenSDK_Utils.setPlaysdkLogLevel(5);
        LCOpenSDK_Utils.setMobileLogLevel(5, "");
        LCOpenSDK_Utils.setSaveStreamFlag(true);
        playWindow.clearCameras();
        if (camera != null) {
            mPlayManager.addCamera(0, camera);
            mPlayManager.play(0);
        }
        if (mIsVideoTalk) {
            toggleVideoTalk();
        } else {
            toggleAudioTalk();
        }

    }

    /**
     * Stops window 0 without waiting. It is safe to call before the player exists, which matters
     * for the early lifecycle and for onDestroy.
     */
    public final void stopAllVideo() {
        if (mPlayManager != null) {
            mPlayManager.stopAsync(0);
        }
    }

    /**
     * The flag and the button update right away, and the audio routing change runs on the
     * single-thread executor, so quick toggles are applied in the order they were made.
     */
    public final void setSpeaker(boolean isSpeakerOn) {
        mIsOpenSpeaker = isSpeakerOn;
        tvSpeaker.setSelected(isSpeakerOn);
        if (singleExecutor != null) {
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SpeakerUtil.getInstance().toggleSpeaker(ReceiveCallActivity.this, mIsOpenSpeaker);// 模式设置为声音
                }
            });
        }


    }

    /**
     * Pushes the whole bean to the record listener each time it is called; callers change fields
     * first. Nothing is sent when no listener is set or the bean is missing.
     */
    public final void saveCommunicateRecord() {
        if (SipManager.getInstance().getOperRecordListener() == null) {
            return;
        }
        if (mCommunicateRecordBean == null) {
            return;
        }
        SipManager.getInstance().getOperRecordListener().onNewCommunicateRecord(mCommunicateRecordBean);
    }

    /**
     * Created in initData and used only by setSpeaker to keep speaker changes in order.
     */
    public ExecutorService singleExecutor;

    /**
     * Answering needs microphone and storage permission. A denial leaves the call ringing until a
     * reject or the answer timeout.
     */
    public final void requestTalkPermissions() {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.
                OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                onActionAnswerClicked();
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionSetting(boolean b) {
            }
        });
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        permissions.addAll(Arrays.asList(PermissionConstant.STORAGE));
        permissionUtil.requestPermissions(this,
                permissions.toArray(new String[permissions.size()]));
    }
    /**
     * An incoming cellular call ends the intercom call: it hangs up if answered and rejects
     * otherwise. Other call states are only passed to the superclass.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: //等待接电话
                    toast(R.string.call_off_due_to_phone);
                    if (hasReceiverCall) {
                        onActionHangup();
                    } else {
                        onActionReject();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
}
