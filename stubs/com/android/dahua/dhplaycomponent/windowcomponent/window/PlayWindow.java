/*
 * Stand-in for the player engine's PlayWindow (a renderer on native libraries that no registry
 * serves): a plain view that draws no video. It hands its touches to the PlayManager stand-in,
 * which turns them into the engine's window, PTZ and sit-position callbacks.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.PlayManager;

public class PlayWindow extends FrameLayout {
    public PlayManager manager;
    public int toolbarHeight;
    public int currentPage;
    public int pageCount = 1;

    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearCameras() {
    }

    public void setToolbarHeight(int height) {
        toolbarHeight = height;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Lays the window out at that size. */
    public void forceLayout(int width, int height) {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return manager != null && manager.onTouch(this, event);
    }
}
