/*
 * Named numeric status codes from the HTTP stream component, with two mappers that turn a code
 * into a playback state or a talk result. The same code can map differently in each: the key error
 * is its own play state but a plain talk failure. The busy-line code is a play failure but has its
 * own talk result. The LHTS connect failure fails playback but is unknown to talk. Codes absent
 * from a mapper fall back to the unknown value.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.TalkResultType;

/**
 * @Description: Http状态码的常量信息
 */
public class HttpUtil {
    // 状态
    public static final int STATE_DHHTTP_COMPONENT_ERROR = -1;
    /**
     * Success code: both mappers treat it like PLAY_READY.
     */
    public static final int STATE_DHHTTP_OK = 1000;
    public static final int STATE_DHHTTP_PLAY_FILE_OVER = 2000;
    public static final int STATE_DHHTTP_PLAY_READY = 3000;
    public static final int STATE_DHHTTP_PAUSE_READY = 4000;
    public static final int STATE_DHHTTP_PLAY_FAIL = 5000;
    public static final int STATE_DHHTTP_PLAY_SLEEP = 8000;
    public static final int STATE_DHHTTP_PLAY_SLEEP_TIME = 8100;
    // 请求错误
    public static final int STATE_DHHTTP_BAD_REQUEST = 400000;
    public static final int STATE_DHHTTP_UNAUTHORIZED = 401000;
    public static final int STATE_DHHTTP_FORBIDDEN = 403000;
    public static final int STATE_DHHTTP_NOTFOUND = 404000;
    public static final int STATE_DHHTTP_REQ_TIMEOUT = 408000;

    // 服务器错误
    public static final int STATE_DHHTTP_SERVER_ERROR = 500000;

    // 服务器不可用
    public static final int STATE_DHHTTP_SERVER_UNVALILABLE = 503000;
    public static final int STATE_HTTPDH_SERVICE_DISCONNECT = 503001;
    
    /**
     * The four codes from here on also end playback or talk, except busy line, which talk reports
     * separately.
     */
    public static final int STATE_DHHTTP_FLOWLIMIT = 503006;            //服务器当前并发流路数超过设定的最大并发数
    public static final int STATE_DHHTTP_P2P_MAXCONNECT = 503007;		//服务器当前P2P并发路数超过设定的最大并发数
    public static final int STATE_DEVICE_CHECK_FAILED = 503008;			//设备检验失败
    public static final int STATE_HTTPDH_DEVICE_BUSY_LINE = 503009;       //设备或者通道忙
    // 网关回源错误
    public static final int STATE_DHHTTP_GATEWAY_TIMEOUT = 504000;
    public static final int STATE_DHHTTP_LHTS_CONNECT_FAILED = 504036;
    // 不支持
    public static final int STATE_DHHTTP_NO_SUPPORT = 408002;

    public static final int STATE_DHHTTP_CLIENT_ERROR = 1000000;
    public static final int STATE_DHHTTP_KEY_ERROR = 1000005;

    /**
     * 根据播放状态信息，转换为对应的播放状态
     *
     * @param playStatus http播放状态码
     * @return 对应的播放状态
     */
    public static PlayStatusType changePlayStatus(int playStatus) {
        PlayStatusType type = PlayStatusType.eStatusUnknown;
        // Sleep codes form an inclusive range checked before the switch, e.g. 8000, 8050 and 8100
        // all give ePlaySleep.
        if (playStatus >= STATE_DHHTTP_PLAY_SLEEP && playStatus <= STATE_DHHTTP_PLAY_SLEEP_TIME) {
            type = PlayStatusType.ePlaySleep;
        } else {
            switch (playStatus) {
                case STATE_DHHTTP_PLAY_FILE_OVER:
                    type = PlayStatusType.ePlayEnd;
                    break;
                case STATE_DHHTTP_PLAY_READY:
                case STATE_DHHTTP_OK:
                    type = PlayStatusType.eStatusPlayReady;
                    break;
                case STATE_DHHTTP_PAUSE_READY:
                    type = PlayStatusType.eStatusPauseReady;
                    break;
                case STATE_DHHTTP_PLAY_FAIL:
                case STATE_DHHTTP_COMPONENT_ERROR:
                case STATE_DHHTTP_LHTS_CONNECT_FAILED:
                case STATE_DHHTTP_GATEWAY_TIMEOUT:
                case STATE_DHHTTP_SERVER_UNVALILABLE:
                case STATE_DHHTTP_SERVER_ERROR:
                case STATE_DHHTTP_REQ_TIMEOUT:
                case STATE_DHHTTP_NOTFOUND:
                case STATE_HTTPDH_SERVICE_DISCONNECT:
                case STATE_DHHTTP_BAD_REQUEST:
                case STATE_DHHTTP_UNAUTHORIZED:
                case STATE_DHHTTP_FORBIDDEN:
                case STATE_DHHTTP_FLOWLIMIT:
                case STATE_DHHTTP_P2P_MAXCONNECT:
                case STATE_DEVICE_CHECK_FAILED:
                case STATE_HTTPDH_DEVICE_BUSY_LINE:
                case STATE_DHHTTP_CLIENT_ERROR:
                    // Every listed error, including the generic client error, collapses into one
                    // ePlayFailed.
                    type = PlayStatusType.ePlayFailed;
                    break;
                case STATE_DHHTTP_KEY_ERROR:
                    // The key error keeps its own state so callers can tell it apart from ordinary
                    // failures.
                    type = PlayStatusType.ePlayDhHttpKeyError;
                default:
                    // Any other code, such as 0 or 408002, keeps the initial eStatusUnknown.
                    break;
            }
        }
        return type;
    }

    /**
     * 将http 的语音对讲返回码转换为对应的类型
     *
     * @param returnState http对讲返回码
     * @return 对应的对讲结果类型
     */
    public static TalkResultType changeTalkerStatus(int returnState) {
        // Talk mapping: the error codes and the key error give eTalkFailed, OK and PLAY_READY give
        // eTalkSuccess, and busy line gives eTalkBusyLine. Anything else, including the sleep
        // codes and 504036, stays eTalkUnknow.
        TalkResultType type = TalkResultType.eTalkUnknow;
        switch (returnState) {
            case STATE_DHHTTP_COMPONENT_ERROR:
            case STATE_DHHTTP_CLIENT_ERROR:
            case STATE_DHHTTP_BAD_REQUEST:
            case STATE_DHHTTP_UNAUTHORIZED:
            case STATE_DHHTTP_FORBIDDEN:
            case STATE_DHHTTP_NOTFOUND:
            case STATE_DHHTTP_REQ_TIMEOUT:
            case STATE_DHHTTP_SERVER_ERROR:
            case STATE_DHHTTP_GATEWAY_TIMEOUT:
            case STATE_HTTPDH_SERVICE_DISCONNECT:
            case STATE_DHHTTP_SERVER_UNVALILABLE:
            case STATE_DHHTTP_KEY_ERROR:
            case STATE_DHHTTP_PLAY_FAIL:
            case STATE_DHHTTP_FLOWLIMIT:
            case STATE_DHHTTP_P2P_MAXCONNECT:
            case STATE_DEVICE_CHECK_FAILED:
                type = TalkResultType.eTalkFailed;
                break;
            case STATE_DHHTTP_OK:
            case STATE_DHHTTP_PLAY_READY:
                type = TalkResultType.eTalkSuccess;
                break;
            case STATE_HTTPDH_DEVICE_BUSY_LINE:
                // Busy line is its own result so the caller can tell an occupied device from a
                // failed talk.
                type = TalkResultType.eTalkBusyLine;
                break;
            default:
                break;
        }

        return type;
    }

}
