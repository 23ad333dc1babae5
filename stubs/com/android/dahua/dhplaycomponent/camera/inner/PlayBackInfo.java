/*
 * Stand-in for the player engine's playback details (a renderer on native libraries that no
 * registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.util.List;

public class PlayBackInfo implements java.io.Serializable {
    public int needBeginTime;
    public boolean playBackByTime;
    public boolean back;
    public int beginTime;
    public int endTime;
    public List<DPSRecordFile> recordFileList;

    public int getNeedBeginTime() {
        return needBeginTime;
    }

    public void setNeedBeginTime(int needBeginTime) {
        this.needBeginTime = needBeginTime;
    }

    public boolean isPlayBackByTime() {
        return playBackByTime;
    }

    public void setPlayBackByTime(boolean playBackByTime) {
        this.playBackByTime = playBackByTime;
    }

    public boolean isBack() {
        return back;
    }

    public void setIsBack(boolean back) {
        this.back = back;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public List<DPSRecordFile> getRecordFileList() {
        return recordFileList;
    }

    public void setRecordFileList(List<DPSRecordFile> recordFileList) {
        this.recordFileList = recordFileList;
    }
}
