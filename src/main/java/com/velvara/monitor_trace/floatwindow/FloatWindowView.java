/*
 * Draws a floating button that switches click collection on and off and shows the state through
 * its selected flag and its label. A click flips the state, reports it through onStatusChange and
 * then calls onFloatClick. closeCollect turns it off with the same report, while
 * toggleCollectEnable(false) forces it off without any callback. The owner sets the listener and
 * layout params after construction.
 */
package com.velvara.monitor_trace.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvara.monitor_trace.R;

/**
 * 悬浮窗：一个“采集点击”开关，切换时通知监听者
 */
public class FloatWindowView extends LinearLayout {

    /**
     * These are shared by all instances and rewritten by each constructor as 96 by 40 dp in
     * pixels; for example, density 2.0 gives 192 by 80.
     */
    public static int viewWidth;
    public static int viewHeight;

    private final TextView mBtnCollect;
    private WindowManager.LayoutParams mParams;
    private FloatWindowListener mListener;
    private boolean mCollectEnable;

    public FloatWindowView(Context context, boolean collectEnable, boolean btnEnable) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_view, this);
        mBtnCollect = findViewById(R.id.btn_collect);
        float density = context.getResources().getDisplayMetrics().density;
        viewWidth = (int) (96 * density);
        viewHeight = (int) (40 * density);
        mCollectEnable = collectEnable;
        // onStatusChange fires before onFloatClick, and both fire only when a listener has been
        // set.
        mBtnCollect.setOnClickListener(v -> {
            setCollect(!mCollectEnable);
            if (mListener != null) {
                mListener.onFloatClick();
            }
        });
        // This runs in the constructor, where no listener is set yet, so a disabled button
        // overrides collectEnable to off and no callback fires.
        toggleCollectEnable(btnEnable);
        showState();
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setFloatListener(FloatWindowListener listener) {
        mListener = listener;
    }

    /**
     * 开关是否可用（关联事件界面打开时不可用）
     */
    public void toggleCollectEnable(boolean enable) {
        mBtnCollect.setEnabled(enable);
        // Disabling resets the state without calling the listener, while enabling leaves the
        // current state unchanged.
        if (!enable) {
            mCollectEnable = false;
            showState();
        }
    }

    /**
     * 关闭采集
     */
    public void closeCollect() {
        setCollect(false);
    }

    private void setCollect(boolean collect) {
        mCollectEnable = collect;
        showState();
        if (mListener != null) {
            mListener.onStatusChange(collect);
        }
    }

    private void showState() {
        mBtnCollect.setSelected(mCollectEnable);
        mBtnCollect.setText(mCollectEnable ? "采集：开" : "采集：关");
    }

    public interface FloatWindowListener {
        void onStatusChange(boolean clickCollectEnable);

        void onFloatClick();
    }
}
