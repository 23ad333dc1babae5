/*
 * Stand-in for the player engine's PlayManagerProxy (a renderer on native libraries that no
 * registry serves): the fisheye calls that the renderer answers. It keeps the layout it is given
 * and reports no sub-windows and no hits, as for a camera that isn't a fisheye.
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;

public class PlayManagerProxy {
    public int selectedWindowIndex;
    public WinCoordinateInfo coordinateInfo;

    public int getSelectedWindowIndex() {
        return selectedWindowIndex;
    }

    public void setCoordinateData(int winIndex, WinCoordinateInfo info) {
        coordinateInfo = info;
    }

    public void fishEyeGetOptInfo(int winIndex, int installFlag, int windowFlag, int height, int width,
                                  int[][] outline, int[][] subWindows) {
    }

    public boolean fishEyeCheckPointPosition(int winIndex, int subWindowId, int x, int y) {
        return false;
    }

    public void startFishEye(int winIndex, int x, int y) {
    }

    public void fishEyeDragPic(int winIndex, int installFlag, int subWindowId, int dx, int dy, int[][] outline) {
    }

    public void fishEyeRotate(int winIndex, int direction, int mainWindowId, int[][] outline) {
    }

    public void fishEyeMove(int winIndex, int direction, int range, int subWindowId, int[][] outline) {
    }

    public boolean doingFishEye(int winIndex, int x, int y) {
        return false;
    }

    public void endFisEye(int winIndex) {
    }

    public void fishEyeExtend(int winIndex, int installFlag, int subWindowId, int scale, int[][] outline) {
    }
}
