/*
 * Abstract, serializable description of one camera to play, holding the settings every subclass
 * shares: an identifying code, class name, cache mode, decode type, stream save directory, and
 * flags for P2P auth error reporting and custom playback speed. Subclasses must answer isPlayback
 * and may override resolveCameraInfo, which returns null here. A camera can own one child camera,
 * and attaching it through setChildCamera renames the child's unique code.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

public abstract class Camera implements Serializable {

    public String uniqueCode ;
    public String className;
    /**
     * 播放cache模式
     */
    public int playCacheMode;

    /**
     * Decode type is 1 until setDecodeType changes it.
     */
    public int decodeType=1;

    private int renderPrivateData=1;

    public String streamSaveDirectory;

    public String getStreamSaveDirectory() {
        return streamSaveDirectory;
    }

    public void setStreamSaveDirectory(String streamSaveDirectory) {
        this.streamSaveDirectory = streamSaveDirectory;
    }


    public String getUniqueCode()
    {
        return uniqueCode;
    }

    public Camera()
    {
    }

    public boolean isThrowP2PAuthErr()
    {
        return isThrowP2PAuthErr;
    }

    public void setThrowP2PAuthErr(boolean throwP2PAuthErr)
    {
        isThrowP2PAuthErr = throwP2PAuthErr;
    }

    public boolean isThrowP2PAuthErr;

    /**
     * 是否使用自定义的回放倍速算法
     */
    public boolean isUsePlayBackSpeedPolicy;

    public boolean isUsePlayBackSpeedPolicy()
    {
        return isUsePlayBackSpeedPolicy;
    }

    public void setUsePlayBackSpeedPolicy(boolean usePlayBackSpeedPolicy)
    {
        isUsePlayBackSpeedPolicy = usePlayBackSpeedPolicy;
    }



    public Camera childCamera;

    public Camera getChildCamera()
    {
        return childCamera;
    }

    /**
     * Appends "-child" to the child's uniqueCode on every call, so attaching the same child twice
     * gives a code ending "-child-child", and a null code becomes "null-child" by string
     * concatenation; a null child is stored with no renaming.
     */
    public void setChildCamera(Camera childCamera)
    {
        this.childCamera = childCamera;
        if(childCamera!=null)
        {
            childCamera.uniqueCode += "-child";
        }
    }


    public  int getPlayCacheMode() {
        return playCacheMode;
    }

    public void setPlayCacheMode(int playCacheMode) {
        this.playCacheMode = playCacheMode;
    }

    public abstract boolean isPlayback();

    public String resolveCameraInfo() {
        return null;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }
}
