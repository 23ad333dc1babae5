/*
 * Stand-in for the player engine's PlayWindow (a renderer on native libraries that no registry
 * serves): a plain view that the PlayManager stand-in draws nothing on.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayWindow extends FrameLayout {
    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearCameras() {
    }
}
