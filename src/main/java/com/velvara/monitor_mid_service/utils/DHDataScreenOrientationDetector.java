/*
 * Listens to device rotation and keeps the latest angle snapped to 0, 90, 180 or 270 in
 * mCurrentOrientation, which getOrientation maps to portrait or landscape.
 */
package com.velvara.monitor_mid_service.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class DHDataScreenOrientationDetector extends OrientationEventListener {

    public int mCurrentOrientation;

    public DHDataScreenOrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // An unknown reading leaves the last recorded orientation in place.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        // 按角度区间记录方向，边界角度保持原值
        if (orientation > 315 || orientation < 45) {
            mCurrentOrientation = 0;
        } else if (orientation > 45 && orientation < 135) {
            mCurrentOrientation = 90;
        } else if (orientation > 135 && orientation < 225) {
            mCurrentOrientation = 180;
        } else if (orientation > 225 && orientation < 315) {
            mCurrentOrientation = 270;
        }
    }

    /**
     * 获取当前竖屏或横屏
     *
     * @return 窗口方向
     */
    public String getOrientation() {
        // mCurrentOrientation starts at 0 before any reading, so this reports portrait until the
        // sensor says otherwise; for example, 100 degrees snaps to 90 and gives landscape.
        String o = null;
        switch (mCurrentOrientation) {
            case 0:
            case 180:
                o = "portrait";
                break;
            case 90:
            case 270:
                o = "landscape";
                break;
            default:
                break;
        }
        return o;
    }
}
