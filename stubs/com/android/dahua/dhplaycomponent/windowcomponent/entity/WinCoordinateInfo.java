/*
 * Stand-in for the player engine's fisheye window layout (a renderer on native libraries that no
 * registry serves): keeps the values it
 * is given
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

import java.util.Map;

public class WinCoordinateInfo {
    public int childID;
    public boolean selectMainWindow;
    public Map<Integer, Integer> colorIDMap;
    public int[][] subWinCoordinateMap;
    public int mainWinID;
    public Map<Integer, int[][]> fishEyeCoordinate;

    public void setChildID(int childID) {
        this.childID = childID;
    }

    public void setSelectMainWindow(boolean selectMainWindow) {
        this.selectMainWindow = selectMainWindow;
    }

    public void setColorIDMap(Map<Integer, Integer> colorIDMap) {
        this.colorIDMap = colorIDMap;
    }

    public void setSubWinCoordinateMap(int[][] subWinCoordinateMap) {
        this.subWinCoordinateMap = subWinCoordinateMap;
    }

    public void setMainWinID(int mainWinID) {
        this.mainWinID = mainWinID;
    }

    public void setFishEyeCoordinate(Map<Integer, int[][]> fishEyeCoordinate) {
        this.fishEyeCoordinate = fishEyeCoordinate;
    }
}
