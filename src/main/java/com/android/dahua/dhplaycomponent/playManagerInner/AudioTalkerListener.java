/*
 * Turns talk (intercom) callbacks for one play window into TalkResultType results for an
 * ITalkListener. onTalkResult parses the numeric status string and picks a code table from the
 * window's camera parameter class: HttpUtil for HTTP cameras, RtspUtil for RTSP, LC or unknown
 * channels, and DssUtil for ICC, DPS and cloud-base cameras. startSampleAudioSuccess is shared
 * state between the callbacks: onTalkPlayReady sets it from the owner's talkSuccess. For
 * DSS-mapped cameras, a success code is only passed on as success if that earlier call succeeded;
 * otherwise it becomes eSampleAudioFailed.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ICCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.common.TalkResultType;
import com.android.dahua.dhplaycomponent.common.logger.DHPlayerLog;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * @Description: 对讲结果回调信息
 */
public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
    /**
     * 当前窗口的索引值
     */
    public int mIndex;
    /**
     * 对讲结果监听回调消息
     */
    public ITalkListener mListener;

    /**
     * Supplies the window's channel info and the talkSuccess call whose result is stored in
     * startSampleAudioSuccess.
     */
    public PlayManager mOwner;

    public String TAG = AudioTalkerListener.class.getSimpleName();

    /**
     * True only after a talkSuccess call returned true. Each DSS success report clears it, so the
     * next session starts from false.
     */
    public boolean startSampleAudioSuccess = false;

    public AudioTalkerListener(int winIndex, ITalkListener listener, PlayManager owner) {
        this.mIndex = winIndex;
        this.mListener = listener;
        this.mOwner = owner;
    }

    @Override
    public void onTalkPlayReady() {
        // Reset first so a missing owner leaves the flag false rather than stale from an earlier
        // session.
        startSampleAudioSuccess = false;
        if (null != mOwner) {
            startSampleAudioSuccess = mOwner.talkSuccess(mIndex);
        }
    }

    /**
     * Received and recorded audio frames are not used by this listener.
     */
    @Override
    public void onAudioReceive(byte[] bytes, int length, int encodeType, int sampleRate, int sampleDepth) {

    }

    @Override
    public void onAudioRecord(byte[] bytes, int length, int encodeType, int sampleRate, int sampleDepth) {

    }

    @Override
    public void onTalkResult(String returnState, int errorTimes) {
        DHPlayerLog.debug("Operation onTalkResult: winIndex = " + mIndex + ", result = " + returnState + ", type = " + errorTimes);
        if (null != mListener) {
            WindowChannelInfo windowChannelInfo = mOwner.getWindowChannelInfo(mIndex);
            TalkResultType resultType=TalkResultType.eTalkUnknow;
            final int statusCode;
            try {
                // A non-numeric state such as an empty string is reported at once as eTalkFailed.
                // It skips the camera dispatch and the error log below.
                statusCode=Integer.valueOf(returnState);
            } catch (NumberFormatException e) {
                resultType=TalkResultType.eTalkFailed;
                mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
                return;
            }
            //兼容rtsp 和 http协议的返回
            if (windowChannelInfo != null) {
                if (windowChannelInfo.getCameraParam() instanceof RTSPRTCamera
                        || windowChannelInfo.getCameraParam() instanceof HttpRTCamera
                        || windowChannelInfo.getCameraParam() instanceof LCRTCamera) {
                    if (windowChannelInfo.getCameraParam() instanceof HttpRTCamera) {
                        // HTTP cameras use their own code table, while RTSP and LC cameras share
                        // RtspUtil's table.
                        resultType = HttpUtil.changeTalkerStatus(statusCode);
                    } else {
                        resultType = RtspUtil.changeTalkerStatus(statusCode);
                    }
                    // For these protocols, audio sampling starts when the success code arrives,
                    // not only on onTalkPlayReady.
                    if (resultType == TalkResultType.eTalkSuccess) {
                        startSampleAudioSuccess = false;
                        if (null != mOwner) {
                            startSampleAudioSuccess = mOwner.talkSuccess(mIndex);
                        }
                    }
                    mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
                } else if (windowChannelInfo.getCameraParam() instanceof ICCRTCamera
                        || windowChannelInfo.getCameraParam() instanceof DPSRTCamera
                        || windowChannelInfo.getCameraParam() instanceof CloudBaseRTCamera) {
                    resultType = DssUtil.changeTalkerStatus(statusCode);
                    if (resultType == TalkResultType.eTalkSuccess) {
                        // The success code alone is not enough here. If sampling did not start in
                        // onTalkPlayReady, the caller receives eSampleAudioFailed instead.
                        if (startSampleAudioSuccess) {
                            mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
                        } else {
                            mListener.onTalkResult(mIndex, TalkResultType.eSampleAudioFailed, returnState, errorTimes);
                        }
                        startSampleAudioSuccess = false;
                    } else {
                        mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
                    }
                } else {
                    resultType = TalkResultType.eTalkUnknow;
                    mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
                }
            } else {
                // Without channel info the RTSP table is assumed and success also triggers
                // talkSuccess.
                resultType = RtspUtil.changeTalkerStatus(Integer.valueOf(returnState));
                if (resultType == TalkResultType.eTalkSuccess) {
                    startSampleAudioSuccess = false;
                    if (null != mOwner) {
                        startSampleAudioSuccess = mOwner.talkSuccess(mIndex);
                    }
                }
                mListener.onTalkResult(mIndex, resultType, returnState, errorTimes);
            }
            // Only a mapped result other than eTalkSuccess is logged, so an eSampleAudioFailed
            // report, whose resultType is still eTalkSuccess, is not logged as an error.
            if (resultType != TalkResultType.eTalkSuccess) {
                DHPlayerLog.error("Operation onTalkResult: winIndex = " + mIndex + ", result = " + returnState + ", type = " + errorTimes+", errorType = " + resultType);
            }

        }
    }

}
