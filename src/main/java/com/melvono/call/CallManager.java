/*
 * Keeps one shared CallManager whose mCall holds the Call last produced by updateCall. updateCall
 * fetches a stored Call matching the record's user ID and ring time times 1000 through
 * GreenDaoManager, or starts a blank one, then copies the record's values onto it and returns it
 * without saving it here.
 */
package com.melvono.call;

import android.content.Context;

import com.melvono.greendao.GreenDaoManager;
import com.melvono.sipbaseadaptermodule.bean.CommunicateRecordBean;

public class CallManager {
    public static CallManager instance = null;
    public Call mCall;

    public static CallManager getInstance() {
        // Locking on the class for every call makes concurrent first calls still share one
        // instance.
        synchronized (CallManager.class) {
            if (null == instance) {
                instance = new CallManager();
            }
        }
        return instance;
    }


    public Call updateCall(Context context, CommunicateRecordBean bean){
        // A null record returns null and leaves the previous mCall in place.
        if (bean == null) {
            return null;
        }
        GreenDaoManager instance = GreenDaoManager.getInstance(context);
        // A found Call keeps its id and the fields not overwritten below; the key time matches the
        // setTime value below.
        mCall = instance.queryFirstCallByUniqueKey(bean.getUserId(), bean.getRingTime() * 1000L);
        if (mCall == null) {
            mCall = new Call();
        }
        mCall.setTime(bean.getRingTime() * 1000L);
        mCall.setDoorDeviceName(bean.getStrDevName());
        mCall.setM_nAudioBit(bean.getAudioBit());
        mCall.setM_nAudioType(bean.getAudioType());
        mCall.setM_nCallId(bean.getCallId());
        mCall.setM_nCallType(bean.getCallType());
        mCall.setM_nDlgId(bean.getDlgId());
        mCall.setM_nRtpAPort(bean.getRtpAPort());
        mCall.setM_nRtpVPort(bean.getRtpVPort());
        mCall.setM_nSampleRate(bean.getSampleRate());
        mCall.setM_nTid(bean.getTid());
        mCall.setM_strRtpServIP(bean.getRtpServerIP());
        mCall.setM_strUserID(bean.getUserId());
        // Inbound is the opposite of the dial flag, so a dialled record gets isIn false.
        mCall.setIn(!bean.isDial());
        mCall.setIsReceiver(bean.isReceive());
        mCall.setIsOpened(bean.isOpenDoor());
        if(bean.getEndTime()>0){
            mCall.setDuration(bean.getEndTime()-bean.getStartTime());
        }
        return mCall;
    }
}
