/*
 * Stand-in for the player engine's open-platform playback-camera parameters (a renderer on native
 * libraries that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.LCBaseCameraParam;
import java.util.List;

/**
 * Adds playback fields to the inherited ones; the cloud, by-file and by-time flags have only
 * setters, and setRecordFilelist keeps the caller's list itself.
 */
public class LCPBCameraParam extends LCBaseCameraParam {
    public boolean cloud;
    public boolean byFile;
    public boolean byTime;
    public int startTime;
    public int endTime;
    public int fileIndex;
    public int offsetTime;
    public List<LCPBRecordFileInfo> recordFilelist;

    public void setIsCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setIsByFile(boolean byFile) {
        this.byFile = byFile;
    }

    public void setIsByTime(boolean byTime) {
        this.byTime = byTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public List<LCPBRecordFileInfo> getRecordFilelist() {
        return recordFilelist;
    }

    public void setRecordFilelist(List<LCPBRecordFileInfo> recordFilelist) {
        this.recordFilelist = recordFilelist;
    }
}
