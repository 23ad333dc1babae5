/*
 * Enumerates playback states reported during play: stream start request, first frame, end and
 * over, network abort, failure, bad file, seek results, missing permission, timeout, play and
 * pause ready, device sleep, waking and offline, privacy masking, and the DhHttp, RTSP and HLS key
 * errors.
 */
package com.android.dahua.dhplaycomponent.common;

public enum PlayStatusType {
    eStatusUnknown, 	// 未知错误类型
    eStreamStartRequest,
	eStreamPlayed, 		// 播放中途底层返回的的状态
    ePlayFirstFrame,	      // 第一帧到来
    ePlayEnd, 	          // 播放结束
    eNetworkAbort,        // 网络中断
    ePlayFailed, 	      // 发生错误
    eBadFile, 	          // 无效文件
    eSeekFailed,          // seek失败
    eSeekSuccess,							// seek成功
    eSeekCrossBorder, //seek 时间不在录像里
    ePlayOver,                            //播放结束了

    ePlayNoPermission,          //无权限
    eStatusTimeOut,			//超时



    eStatusPlayReady,                           //播放就绪成功
    eStatusPauseReady,							//暂停就绪成功

    ePlaySleep, //播放中途底层返回的状态 休眠
    ePlaySleepWillPlay, //播放中途底层返回的状态 休眠将马上唤醒
    ePlayOffline,// 播放中途底层返回的的状态 已经离线

    ePlayPrivacy, //隐私遮蔽

    ePlayDhHttpKeyError,//解key错误

    eplayRtspKeyMismatch,//RTSP key不匹配

    eplayHlsKeyError,// HLS key错误

}
