/*
 * Plugin-side set of playback statuses, with a converter that maps the player component's
 * PlayStatusType onto a subset of these values and folds every other value into eStatusIgnore.
 */
package com.talberel.fplugin.dhplayer_component_plugin.been;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

public enum  TransPlayStatus {
    eStatusUnknown,//未知
    eStreamStartRequest, //请求拉流中
    eStreamPlayed,//拉流成功
    ePlayFirstFrame, //播放第一帧
    ePlayEnd,//拉流结束
    eNetworkaAbort,//网络异常
    ePlayFailed, //播放失败
    eBadFile, //文件损坏
    eSeekFailed, //定位失败
    eSeekSuccess, //定位成功
    eSeekCrossBorder, //定位越界
    ePlayOver, //播放结束
    ePlayNoPermission,//无播放权限
    /**
     * The converter returns this for any source value that has no case below. The converter never
     * produces eStatusUnknown, eStreamStartRequest, eStreamPlayed or eNetworkaAbort.
     */
    eStatusIgnore;

    /**
     * Maps each value to the constant with the same name, e.g. PlayStatusType.eSeekFailed becomes
     * eSeekFailed. A null argument throws NullPointerException at the switch.
     */
    public static TransPlayStatus convert2TransPlayStatus(PlayStatusType playStatusType){
        TransPlayStatus transPlayStatus=eStatusIgnore;
        switch (playStatusType)
        {
            case ePlayFirstFrame:
                transPlayStatus=ePlayFirstFrame;
                break;
            case ePlayEnd:
                transPlayStatus=ePlayEnd;
                break;
            case ePlayFailed:
                transPlayStatus=ePlayFailed;
                break;
            case eBadFile:
                transPlayStatus=eBadFile;
                break;
            case eSeekFailed:
                transPlayStatus=eSeekFailed;
                break;
            case eSeekSuccess:
                transPlayStatus=eSeekSuccess;
                break;
            case eSeekCrossBorder:
                transPlayStatus=eSeekCrossBorder;
                break;
            case ePlayOver:
                transPlayStatus=ePlayOver;
                break;
            case ePlayNoPermission:
                transPlayStatus=ePlayNoPermission;
                break;
        }
        return transPlayStatus;
    }
}
