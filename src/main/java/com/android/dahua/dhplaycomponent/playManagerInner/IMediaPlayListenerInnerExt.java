package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

/**
 * @Description: 播放回调的扩展信息
 */
public interface IMediaPlayListenerInnerExt extends IMediaPlayListenerInner {
    /**
     * 播放状态回调信息
     *
     * @param winIndex   窗口索引值
     * @param channelId  通道id
     * @param status     播放状态
     * @param statusCode 播放状态码
     */
    void onPlayStatusCallback(int winIndex, int channelId, PlayStatusType status, int statusCode);


    /**
     * 总时间戳
     */
    void onFileTime(int winIndex, int channelId, long totalTimestamp, long stamp);

    /**
     * 设备信息
     */
    void onStreamLogInfo(int winIndex, int channelId, String deviceInfo);

    /**
     * 播放时间
     */
    void onPlayTime(int winIndex, int channelId, long playtime);

    /**
     * 智能信息补帧
     */
    void onPlayerTimeAndStamp(int winIndex, int channelId, long rowTime, long smartInfo);

    /**
     * 获取进度信息
     */
    void onProgressStatus(int winIndex, int channelId, String type);

    /**
     * 播放文件更改
     */
    void onPlaybackFileChanged(int winIndex, int channelId, String localFileName);


    /**
     * 每秒接收的byte 的数量
     */
    void onReceiveData(int winIndex, int channelId, int receiveLen);

    /**
     * 每秒接收的byte 的数组
     */
    void onReceiveData(int winIndex, int channelId, byte[] bytes, int len);

    /**
     * 播放比特率
     */
    void onShowBitrate(int winIndex, int channelId, float flux);

    /**
     * 分辨率改变
     */
    void onResolutionChanged(int winIndex, int channelId, int width, int height);

    /**
     * 流取流地址, 实现该函数来替换获取到的URL,如果有的话
     * 回调结果为null,则不做任何处理
     * 回调结果不为null,原本流取到的地址则被该事件返回的地址替换,继续播放
     */
    String onRequest(int winIndex, int channelId, String url, int handle);

    /**
     * 流取流到URL,主要是实现RTSP流取流事件
     *
     * @param winIndex  对应的窗口index
     * @param channelId 通道id(服务器通道以及直连的通道索引)
     * @param url       通过各自登录的方式获取的URL
     * @param handle    当前流的handle
     */
    void onStreamUrl(int winIndex, int channelId, String url, int handle);
}
