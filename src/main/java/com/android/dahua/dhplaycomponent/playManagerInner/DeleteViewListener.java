/*
 * Drives a delete area laid over a PlayWindow while a window is dragged. onAttachToParent adds it
 * hidden, onShowDeleteView reveals it, and onMovingWindow marks it selected while the pointer is
 * over it. onHideDeleteView hides it and returns whether the drop landed on it. The hit test in
 * isInView looks only at the vertical coordinate. mDeleteView and ivDelete are shared by all
 * callbacks and are cleared on detach, after which every callback does nothing.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.common.logger.DHPlayerLog;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dhplayersdk.R;

public class DeleteViewListener implements IDeleteViewListener {

    public View mDeleteView;

    public View ivDelete;

    @Override
    public void onAttachToParent(PlayWindow playWindow, View view) {
        DHPlayerLog.debug("DHPlayerSDK  Window deleteView onAttachToParent");
        mDeleteView = view;
        ivDelete = mDeleteView.findViewById(R.id.ivDelete);
        // Adding a view that already has a parent throws IllegalStateException, so the view is
        // only added when it is free.
        if (mDeleteView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            playWindow.addView(mDeleteView, layoutParams);
        }
        // Starts INVISIBLE; onHideDeleteView later uses GONE, so after the first drag the area no
        // longer takes layout space.
        mDeleteView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetachToParent(PlayWindow playWindow) {
        DHPlayerLog.debug("DHPlayerSDK  Window deleteView onDetachToParent");
        if (playWindow != null && mDeleteView != null) {
            // Only removes the view from this window, leaving it alone if it now belongs to
            // another parent.
            if (mDeleteView.getParent() == playWindow) {
                playWindow.removeView(mDeleteView);
            }
        }
        if(null!=mDeleteView)
            mDeleteView = null;

        if(null!=ivDelete)
            ivDelete = null;
    }

    /**
     * Intentionally empty: removing the window is left to an overriding implementation.
     */
    @Override
    public void onRemoveWindow(int index) {
        // 留给用户自定义删除操作;
    }

    @Override
    public void onShowDeleteView(PlayWindow playWindow, View view) {
        DHPlayerLog.debug("DHPlayerSDK  Window showDeleteView");

        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.VISIBLE);
        }

        if (ivDelete != null) {
            ivDelete.setSelected(false);
        }
    }

    @Override
    public boolean onHideDeleteView(PlayWindow playWindow, View view, int x, int y) {
        DHPlayerLog.debug("DHPlayerSDK  Window hideDeleteView");
        if (mDeleteView == null) {
            return false;
        }
        // The hit test must run before hiding, because a drop only counts while the area is still
        // VISIBLE.
        boolean isInView = mDeleteView != null && mDeleteView.getVisibility() == View.VISIBLE && isInView(x, y);
        if (mDeleteView != null) {
            mDeleteView.setVisibility(View.GONE);
        }
        if (ivDelete != null) {
            ivDelete.setSelected(false);
        }
        return isInView;
    }

    @Override
    public void onMovingWindow(PlayWindow playWindow, View view, int x, int y) {
        if (mDeleteView != null && mDeleteView.getVisibility() == View.VISIBLE) {

            if (mDeleteView != null) {
                // The delete view's selected flag follows the pointer, set true while the drag is
                // over the area and false once it leaves.
                mDeleteView.setSelected(isInView(x, y));
            }
        }
    }

    /**
     * Example: area top at screen y 0 with measured height 120 gives true for y 80 and false for y
     * 200, whatever x is; returns false when no view is attached.
     */
    public final boolean isInView(int x, int y) {
        int[] l = new int[2];
        boolean isInView = false;
        if (null != mDeleteView) {
            mDeleteView.getLocationOnScreen(l);
            // 只判断纵坐标是否在删除区域底边之上
            isInView = y < (l[1] + mDeleteView.getMeasuredHeight());
        }

        return isInView;
    }
}
