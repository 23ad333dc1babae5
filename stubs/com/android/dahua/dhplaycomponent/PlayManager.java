/*
 * Stand-in for the player engine's PlayManager (a renderer on native libraries that no registry
 * serves). It keeps the camera of each window and whether it plays, and reports the play status
 * to the listener as the player would.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

import java.util.HashMap;
import java.util.Map;

public class PlayManager {
    private final Map<Integer, WindowChannelInfo> windows = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayListener listener;
    private PlayWindow playWindow;

    public void init(Context context, PlayWindow playWindow) {
        this.playWindow = playWindow;
    }

    public void setCellWindowBorderWidth(int width) {
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        this.listener = listener;
    }

    public void setViewProportion(int winIndex, int width, int height) {
    }

    public int addCamera(int winIndex, Camera camera) {
        windows.put(winIndex, new WindowChannelInfo(camera));
        return 0;
    }

    public int onlyUpdateCameraInfo(int winIndex, Camera camera) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.camera = camera;
        return 0;
    }

    public WindowChannelInfo getWindowChannelInfo(int winIndex) {
        return windows.get(winIndex);
    }

    public int play(final int winIndex) {
        final WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.playing = true;
        handler.post(() -> {
            if (listener != null && info.playing) {
                listener.onPlayStatusCallback(winIndex, PlayStatusType.eStreamPlayed, 0);
            }
        });
        return 0;
    }

    public int stopAsync(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.playing = false;
        return 0;
    }
}
