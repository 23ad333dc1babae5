/*
 * Stand-in for the player engine's live-stream details (a renderer on native libraries that no
 * registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

public class RealInfo implements java.io.Serializable {
    public int streamType;
    public boolean checkPermission;
    public int mediaType;
    public int startChannelIndex;
    public String separateNum;
    public String trackID;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public boolean isCheckPermission() {
        return checkPermission;
    }

    public void setCheckPermission(boolean checkPermission) {
        this.checkPermission = checkPermission;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getStartChannelIndex() {
        return startChannelIndex;
    }

    public void setStartChannelIndex(int startChannelIndex) {
        this.startChannelIndex = startChannelIndex;
    }

    public String getSeparateNum() {
        return separateNum;
    }

    public void setSeparateNum(String separateNum) {
        this.separateNum = separateNum;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }
}
