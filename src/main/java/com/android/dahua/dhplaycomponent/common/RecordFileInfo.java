/*
 * Plain mutable record of one recorded file: channel, drive index, start cluster, length, frame
 * count, file type and ID, record types, name, time span and path. Every field is public, with a
 * getter and setter that only copy the value, so nothing checks ranges or consistency.
 */
package com.android.dahua.dhplaycomponent.common;

public class RecordFileInfo {

    public int ch;             // 录像所在通道
    public int driveNo;       	// 录像所在驱动器索引
    public int startCluster;  	// 录像所在簇号
    /**
     * An int, so lengths above 2147483647 cannot be held here.
     */
    public int size;          	// 录像长度
    /**
     * Explicitly starts at 0, the same as Java's default for an int field, so an unset count and a
     * file with no frames look alike.
     */
    public int frameNum = 0;       // 录像中视频帧个数
    public int recordFileType; 	// 录像文件类型
    public int importantReCId;	// 当前录像文件ID
    public int hint;
    /**
     * recType, recordFileType and recordType are three independent fields, and setting one never
     * updates the others.
     */
    public int recType; 		// 录像的类型
    public String fileName;      // 文件名称
    /**
     * beginTime and endTime are plain ints with no unit or ordering enforced, so an end earlier
     * than the begin is stored unchanged.
     */
    public int beginTime;
    public int endTime;
    public String recordPath;

    public int recordType;

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDriveNo() {
        return driveNo;
    }

    public void setDriveNo(int driveNo) {
        this.driveNo = driveNo;
    }

    public int getStartCluster() {
        return startCluster;
    }

    public void setStartCluster(int startCluster) {
        this.startCluster = startCluster;
    }

    public int getRecordFileType() {
        return recordFileType;
    }

    public void setRecordFileType(int recordFileType) {
        this.recordFileType = recordFileType;
    }

    public int getImportantReCId() {
        return importantReCId;
    }

    public void setImportantReCId(int importantReCId) {
        this.importantReCId = importantReCId;
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
