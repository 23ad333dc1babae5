/*
 * Adapts Android's CountDownTimer to a listener interface. Each tick is passed on with the
 * milliseconds still remaining, and the finish event is passed on at the end.
 */
package com.melvono.sipcomponent.util;

import android.os.CountDownTimer;

/**
 * 倒计时，每个间隔和结束时回调监听
 */
public class TimerCount extends CountDownTimer {

    private final OnTickTimerListener mListener;

    public TimerCount(long millisInFuture, long countDownInterval, OnTickTimerListener listener) {
        super(millisInFuture, countDownInterval);
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null listener is allowed; the timer still runs but its callbacks do nothing.
        if (mListener != null) {
            mListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    public interface OnTickTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
