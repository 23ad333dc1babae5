/*
 * Shows which page of play windows is current, in an indicator laid at the bottom of a PlayWindow.
 * It uses nothing for a single page, one dot per page for two to seven pages, and "current/total"
 * text for eight or more. refreshIndicator rebuilds the dot views only when the page count changes
 * and then calls switchPageTips to choose the mode and mark the current page. initView has to run
 * first so the text and dot containers exist. mTips is kept index-for-index with the pages.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.android.dahua.dhplaycomponent.windowcomponent.listener.IIndicatorViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dhplayersdk.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewListener implements IIndicatorViewListener {

    /**
     * Compared with the page count, not the window count: 8 or more pages switch from dots to
     * text.
     */
    public static final int WINDOW_COUNT_TO_SHOW_TEXT = 8;
    /**
     * 页 指示器布局
     */
    public View mIndicatorLayout;
    /**
     * 页文字显示
     */
    public TextView mTextIndicator;
    /**
     * 页 指示器容器
     */
    public LinearLayout llDotContainer;

    /**
     * 窗口的页数小于8页时，可以使用该方式显示，每页的状态指示器
     */
    public List<ImageView> mTips = new ArrayList<>();


    @Override
    public void onAttachToParent(PlayWindow playWindow, View view) {
        // Views are looked up before the refresh so the new dots land in the container, and the
        // view is added to the window only after that.
        initView(view);
        refreshIndicator(playWindow, view);
        if (view.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            playWindow.addView(view, layoutParams);
        }
    }

    /**
     * Configuration changes leave the indicator as it is.
     */
    @Override
    public void onConfigChanged(PlayWindow playWindow, Configuration configuration) {
    }

    @Override
    public void onDetachToPatent(PlayWindow playWindow) {
        if (playWindow != null && mIndicatorLayout != null) {
            if (mIndicatorLayout.getParent() == playWindow) {
                playWindow.removeView(mIndicatorLayout);
            }
        }
        // Emptying mTips makes the next refreshIndicator rebuild the dots for any non-zero page
        // count.
        mTips.clear();
        mIndicatorLayout = null;
        mTextIndicator = null;
        llDotContainer = null;
    }

    /**
     * 根据页数切换指示方式：少于8页时通过小点点展示，否则显示页码文字
     *
     * @param playWindow 播放窗口
     */
    public final void switchPageTips(PlayWindow playWindow) {
        if (playWindow == null) {
            return;
        }
        int curPageIndex = playWindow.getCurrentPage();
        int pageCount = playWindow.getPageCount();
        if (pageCount == 1) {
            if (llDotContainer != null) {
                llDotContainer.setVisibility(View.GONE);
            }
            if (mTextIndicator != null) {
                mTextIndicator.setVisibility(View.GONE);
            }
        } else {
            if (pageCount >= WINDOW_COUNT_TO_SHOW_TEXT) {
                // The page index is zero-based, e.g. index 2 of 10 pages shows "3/10".
                String text = (curPageIndex + 1) + "/" + pageCount;
                if (llDotContainer != null) {
                    llDotContainer.setVisibility(View.GONE);
                }
                if (mTextIndicator != null) {
                    mTextIndicator.setText(text);
                    mTextIndicator.setVisibility(View.VISIBLE);
                    mTextIndicator.bringToFront();
                }
            } else {
                if (mTextIndicator != null)
                    mTextIndicator.setVisibility(View.GONE);
                if (llDotContainer != null) {
                    llDotContainer.setVisibility(View.VISIBLE);
                    llDotContainer.bringToFront();
                }
                setCurrentTip(curPageIndex);
            }
        }
    }

    /**
     * 当 页数大于1的时候，显示小点点，根据当前窗口信息进行分页设置
     *
     * @param currentPageIndex 当前页
     */
    public final void setCurrentTip(int currentPageIndex) {
        // An index outside mTips leaves every dot unselected.
        for (int i = 0; i < mTips.size(); i++) {
            boolean isSelected = i == currentPageIndex;
            mTips.get(i).setSelected(isSelected);
        }
    }

    @Override
    public void refreshIndicator(PlayWindow playWindow, View view) {
        int pageCount = 1;
        if (playWindow != null)
            pageCount = playWindow.getPageCount();

        // With an unchanged count the existing dots are kept and only the selection is updated by
        // switchPageTips.
        if (pageCount != mTips.size()) {
            // 刷新
            if (llDotContainer != null) {
                llDotContainer.removeAllViews();
            }
            mTips.clear();
            for (int i = 0; i < pageCount; i++) {
                ImageView tipView = new ImageView(view.getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(16, 16);
                tipView.setLayoutParams(params);
                tipView.setBackgroundResource(getBackgroundRes());
                // The first dot starts selected; switchPageTips then moves the selection to the
                // real current page.
                tipView.setSelected(i == 0);
                mTips.add(tipView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Margins are raw pixels, 6 on each side of every dot.
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = 6;
                // Without a container the dots are still tracked in mTips but never shown.
                if (llDotContainer != null) {
                    llDotContainer.addView(tipView, layoutParams);
                }
            }
        }
        switchPageTips(playWindow);
    }

    @DrawableRes
    public int getBackgroundRes() {
        return R.drawable.play_com_icon_indicator_item_sel;
    }

    /**
     * Both lookups return null if the layout lacks those ids, and every later use checks for null.
     */
    public final void initView(View view) {
        mIndicatorLayout = view;
        mTextIndicator = (TextView) mIndicatorLayout.findViewById(R.id.tvTextIndicator);
        llDotContainer = (LinearLayout) mIndicatorLayout.findViewById(R.id.llDotContainer);
    }

}
