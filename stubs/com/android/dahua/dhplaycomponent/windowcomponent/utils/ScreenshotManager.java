/*
 * Stand-in for the player engine's screenshot switch (a renderer on native libraries that no
 * registry serves): keeps whether the
 * last frame stays as a picture when a window stops
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

public class ScreenshotManager {
    private static final ScreenshotManager INSTANCE = new ScreenshotManager();
    public boolean screenshotEnable;

    public static ScreenshotManager getInstance() {
        return INSTANCE;
    }

    public void setScreenshotEnable(boolean enable) {
        screenshotEnable = enable;
    }
}
