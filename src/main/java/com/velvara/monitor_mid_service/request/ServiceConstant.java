/*
 * Holds the server paths for each reporting, event, log-upload and version-check call, and turns
 * them into full addresses once a base URL is chosen. The ORG_ constants keep the bare paths, and
 * the mutable fields hold the addresses in effect; until setServerAddrType runs, those fields hold
 * only the relative paths. Each call rebuilds every field from the ORG_ constants, so calling it
 * again swaps the host instead of stacking prefixes.
 */
package com.velvara.monitor_mid_service.request;

import android.text.TextUtils;

/**
 * 路由接口声明类
 */
public class ServiceConstant {
    public static final String URL_TEST_BASE = "https://test-server.example";
    public static final String URL_ONLINE_BASE = "https://online-server.example";
    public static final String ORG_JUMP_URI = "/events/viewGzip"; //页面浏览路径
    public static final String ORG_CRASH_URI = "/stat/datasink/events/crash"; //异常日志推送
    public static final String ORG_GET_EVENTS = "/stat/dashboard/customEventManage/getAppVisualEventListByAppKey";//获取可视化埋点事件
    public static final String ORG_POST_EVENTS = "/stat/dashboard/public/saveEventTrack"; //新增可视化埋点数据推送
    public static final String ORG_BIND_VISUAL_EVENT = "/stat/dashboard/customEventManage/bindAppVisualEventConfig";
    public static final String ORG_START_URI = "/events/sessionGzip";//开始会话
    public static final String ORG_EVENT_URI = "/events/onEventGzip"; //发送有属性数据
    public static final String ORG_EVENT_CLICK_URI = "/events/eventTrackGzip"; //发送可视化埋点
    public static final String ORG_UPLOAD_FILE_URI = "/stat/loghub/loghub/uploadRunningLog";// 发送日志
    public static final String ORG_CHECK_VERSION = "/distribute/app/item/getLastVersion"; // 应用升级
    public static final String ORG_REPORT_MICRO_APPLICATION_DATA_URI = "/hot/microApp/externalReportMicro"; // 微应用数据上报
    public static final String ORG_USER_DEVICE_REPORT_DEVICE = "/hot/userDevice/reportDevice"; // 设备在线状态数据上报
    public static final String ORG_EVENT_SCENE = "/events/eventScene"; //发送场景事件
    public static final String ORG_HOT_DEVICE_REPORT = "/userDevice/reportDevice"; //设备在线状态

    /**
     * Values for the type argument of setServerAddrType; they are consulted only when no explicit
     * URL is given.
     */
    public static final int TYPE_TEST = 0; //服务器类型
    public static final int TYPE_ONLINE = 1; //服务器类型

    /**
     * These start as the bare ORG_ paths and are all overwritten together by setServerAddrType, so
     * each read gives the address for the server chosen last.
     */
    public static String JUMP_URI = ORG_JUMP_URI;
    public static String CRASH_URI = ORG_CRASH_URI;
    public static String GET_EVENTS_URI = ORG_GET_EVENTS;
    public static String POST_EVENTS_URI = ORG_POST_EVENTS;
    public static String BIND_VISUAL_EVENT_URI = ORG_BIND_VISUAL_EVENT;
    public static String START_URI = ORG_START_URI;
    public static String EVENT_URI = ORG_EVENT_URI;
    public static String EVENT_SCENE = ORG_EVENT_SCENE;
    public static String EVENT_CLICK_URI = ORG_EVENT_CLICK_URI;
    public static String UPLOAD_FILE_URI = ORG_UPLOAD_FILE_URI;
    public static String CHECK_VERSION = ORG_CHECK_VERSION;
    public static String REPORT_MICRO_APPLICATION_DATA_URI = ORG_REPORT_MICRO_APPLICATION_DATA_URI;
    public static String USER_DEVICE_REPORT_DEVICE_URI = ORG_USER_DEVICE_REPORT_DEVICE;
    public static String HOT_DEVICE_REPORT = ORG_HOT_DEVICE_REPORT;

    /**
     * An explicit url always wins over type; the base is joined to the path with no separator, so
     * a url ending in a slash yields a double slash in every address.
     */
    public static void setServerAddrType(int type, String url) {
        String baseUrl = url;
        // TextUtils.isEmpty treats null and the empty string alike, so either one selects the
        // built-in base for type.
        if (TextUtils.isEmpty(baseUrl)) {
            switch (type) {
                case TYPE_ONLINE:
                    baseUrl = URL_ONLINE_BASE;
                    break;
                case TYPE_TEST:
                    baseUrl = URL_TEST_BASE;
                    break;
                // Any type other than 0 or 1 falls back to the test server.
                default:
                    baseUrl = URL_TEST_BASE;
                    break;
            }
        }
        // For example, type 1 with an empty url sets JUMP_URI to URL_ONLINE_BASE followed by
        // /events/viewGzip.
        JUMP_URI = baseUrl + ORG_JUMP_URI;
        CRASH_URI = baseUrl + ORG_CRASH_URI;
        GET_EVENTS_URI = baseUrl + ORG_GET_EVENTS;
        POST_EVENTS_URI = baseUrl + ORG_POST_EVENTS;
        BIND_VISUAL_EVENT_URI = baseUrl + ORG_BIND_VISUAL_EVENT;
        START_URI = baseUrl + ORG_START_URI;
        EVENT_URI = baseUrl + ORG_EVENT_URI;
        EVENT_CLICK_URI = baseUrl + ORG_EVENT_CLICK_URI;
        UPLOAD_FILE_URI = baseUrl + ORG_UPLOAD_FILE_URI;
        CHECK_VERSION = baseUrl + ORG_CHECK_VERSION;
        REPORT_MICRO_APPLICATION_DATA_URI = baseUrl + ORG_REPORT_MICRO_APPLICATION_DATA_URI;
        USER_DEVICE_REPORT_DEVICE_URI = baseUrl + ORG_USER_DEVICE_REPORT_DEVICE;
        EVENT_SCENE = baseUrl + ORG_EVENT_SCENE;
        HOT_DEVICE_REPORT = baseUrl + ORG_HOT_DEVICE_REPORT;
    }
}
