/*
 * Stand-in for the player engine's platform record file (a renderer on native libraries that no
 * registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

public class DPSRecordFile implements java.io.Serializable {
    public String fileName;
    public int fileLength;
    public String ssId;
    public long fileHandler;
    public String diskId;
    public int beginTime;
    public int endTime;
    public int recordSource;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public long getFileHandler() {
        return fileHandler;
    }

    public void setFileHandler(long fileHandler) {
        this.fileHandler = fileHandler;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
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

    public int getRecordSource() {
        return recordSource;
    }

    public void setRecordSource(int recordSource) {
        this.recordSource = recordSource;
    }
}
