/*
 * Turns app-level events (page switches, clicks, custom events, file transfers, version checks and
 * micro-app listings) into JSON reports tagged by kind, and hands each one to the trace plugin
 * registered with Matrix. Every method first looks the plugin up and returns silently when it is
 * absent, then builds a JSONObject, wraps it in an Issue with a fixed tag and passes it to
 * onDetectIssue. Methods that take a NetResponseCallBack register it with the plugin afterwards,
 * and unregisterCallback removes it. The single instance keeps frontView, the last scene reported
 * through the two-argument uploadPageSwitch.
 */
package com.velvara.monitor_mid_service.basedata;

import com.velvara.monitor_lib.Matrix;
import com.velvara.monitor_lib.plugin.NetResponseCallBack;
import com.velvara.monitor_lib.report.Issue;
import com.velvara.monitor_lib.utils.MonitorLog;
import com.velvara.monitor_mid_service.database.DbAdapter;
import com.velvara.monitor_mid_service.trend.MicroAppInfo;
import com.velvara.monitor_trace.TracePlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDataInterface {

    /**
     * Scene passed to the most recent two-argument uploadPageSwitch that found the plugin; it
     * starts empty, so the first such report carries an empty lastScene.
     */
    public String frontView = "";

    /**
     * Created by getInstance on first use and returned on every later call, so frontView is shared
     * by all callers.
     */
    public static CollectDataInterface collectDataInterface;

    public static CollectDataInterface getInstance() {
        if (collectDataInterface == null) {
            collectDataInterface = new CollectDataInterface();
        }
        return collectDataInterface;
    }

    /**
     * 页面切换
     */
    public void uploadPageSwitch(String scene, long remainTime) {
        // Without the trace plugin nothing is reported and frontView keeps its previous value.
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("scene", scene);
            // lastScene is the previously reported scene: calling with "home" and then "detail"
            // sends scene "detail" with lastScene "home".
            report.put("lastScene", frontView);
            report.put("remainTime", remainTime);
            Issue issue = new Issue();
            issue.setTag("Trace_remainTime");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            // A JSONException is only logged and the issue is not sent; every report method below
            // handles it the same way.
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
        // Updated after the report, and also when building the JSON failed, so the next switch
        // still links back to this scene.
        frontView = scene;
    }

    public void startAPP(String scene) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // App start is always reported with a zero duration and the event name "app_start"
            // under the Trace_StartUp tag.
            report.put("event_duration",0);
            report.put("scene", scene);
            report.put("event_name","app_start");
            Issue issue = new Issue();
            issue.setTag("Trace_StartUp");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * The caller supplies both ends of the switch: scene goes under "scene" and referrerScene
     * under "lastScene", and frontView is neither read nor changed.
     */
    public void uploadPageSwitch(String scene, String referrerScene, long remainTime) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("scene", scene);
            report.put("lastScene", referrerScene);
            report.put("remainTime", remainTime);
            Issue issue = new Issue();
            issue.setTag("Trace_remainTime");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 自定义事件上报
     */
    public void uploadEventReport(String eventName, String eventContent) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // eventName and eventContent are sent unchanged as the "eventId" and "extraAttributes"
            // strings.
            report.put("eventId", eventName);
            report.put("extraAttributes", eventContent);
            Issue issue = new Issue();
            issue.setTag("Trace_EventReport");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 点击事件上报
     *
     * @param scene 事件ID
     * @param buttonName 事件名称
     * @param buttonType 事件类型
     * @param eventResult 持续时间
     */
    public void clickEvent(String scene, String buttonName, int buttonType, long eventResult) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // Parameters map to keys as scene to event_id, buttonType to event_type, eventResult
            // to duration and buttonName to event_name.
            report.put("event_id", scene);
            report.put("event_type", buttonType);
            report.put("duration", eventResult);
            report.put("event_name",buttonName);
            Issue issue = new Issue();
            issue.setTag("Trace_EventClick");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 上传文件接口
     */
    public void uploadLogFile(String filePath, NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("file_path", filePath);
            Issue issue = new Issue();
            issue.setTag("Trace_UploadFile");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
            // The callback is registered only after the issue has been passed on, and not at all
            // if building the JSON throws; unregisterCallback removes it again.
            tracePlugin.observeNetResponse(callBack);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 场景事件上报
     */
    public void eventScene(BaseMapEntity baseMapEntity, NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // The event properties are nested as a JSON object built from getEventProperty rather
            // than sent as a string.
            report.put("event_property", new JSONObject(baseMapEntity.getEventProperty()));

            report.put("event_id", baseMapEntity.getEventId());
            report.put("event_name", baseMapEntity.getEventName());

            Issue issue = new Issue();
            issue.setTag("Trace_EventScene");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
            // Same order as uploadLogFile: the report is sent first and the callback is registered
            // afterwards.
            tracePlugin.observeNetResponse(callBack);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }


    /**
     * 上报用户设备信息
     *
     * @param userID 设备标签
     */
    public void reportUserDevice(String userID, NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // userID is sent as "deviceTag"; the device ID comes from BaseInfo.device_id, which is
            // empty until BaseInfo.initDeviceInfo has run.
            report.put("deviceTag", userID);
            report.put("platform", "Android");
            report.put("deviceId", BaseInfo.device_id);
            Issue issue = new Issue();
            issue.setTag("Trace_reportUserDevice");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
            tracePlugin.observeNetResponse(callBack);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 检测版本更新
     *
     * @param packageName 包名
     * @param bundleID    包链接
     */
    public void checkVersion(String packageName, String bundleID, NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("package_name", packageName);
            // bundleID is sent under the "package_link" key.
            report.put("package_link", bundleID);
            Issue issue = new Issue();
            issue.setTag("Trace_CheckVersion");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
            tracePlugin.observeNetResponse(callBack);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 微应用相关数据
     */
    public void microApplicationData(MicroAppInfo microAppInfo, String externalName) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("externalName", externalName);
            report.put("productId", microAppInfo.getProductId());
            report.put("productName", microAppInfo.getProductName());
            report.put("projectId", microAppInfo.getProjectId());
            report.put("projectName", microAppInfo.getProjectName());

            JSONArray microApplicationList = new JSONArray();
            // Each micro-app item becomes one flat object with fourteen fields, and an empty list
            // yields an empty array; only JSONException is caught, so a null list throws out of
            // this method.
            for (MicroAppInfo.MicroAppItem item:microAppInfo.getMicroApplicationList()){
                JSONObject microApplicationObject = new JSONObject();
                microApplicationObject.put("id", item.getId());
                microApplicationObject.put("microKey", item.getMicroKey());
                microApplicationObject.put("menuCode", item.getMenuCode());
                microApplicationObject.put("microAppType", item.getMicroAppType());
                microApplicationObject.put("name", item.getName());
                microApplicationObject.put("industryType", item.getIndustryType());
                microApplicationObject.put("type", item.getType());
                microApplicationObject.put("iosLowestVersion", item.getIosLowestVersion());
                microApplicationObject.put("androidLowestVersion", item.getAndroidLowestVersion());
                microApplicationObject.put("forceUpdate", item.getForceUpdate());
                microApplicationObject.put("version", item.getVersion());
                microApplicationObject.put("iconUrl", item.getIconUrl());
                microApplicationObject.put("iosPackageFileName", item.getIosPackageFileName());
                microApplicationObject.put("androidPackageFileName", item.getAndroidPackageFileName());
                microApplicationList.put(microApplicationObject);
            }

            report.put("microApplicationList",microApplicationList);

            Issue issue = new Issue();
            issue.setTag("Trace_microReportData");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }


    /**
     * 下载文件接口
     *
     * @param url      下载地址
     * @param filePath 保存路径
     */
    public void downloadAPK(String url,String filePath, NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            // The target path and download URL go into one Trace_DownloadAPK report, and the
            // callback is registered after it.
            report.put("file_path", filePath);
            report.put("package_download", url);
            Issue issue = new Issue();
            issue.setTag("Trace_DownloadAPK");
            issue.setContent(report);
            tracePlugin.onDetectIssue(issue);
            tracePlugin.observeNetResponse(callBack);
        } catch (JSONException e) {
            MonitorLog.e("118557", "[JSONException for StartUpReportTask error: %s", e);
        }
    }

    /**
     * 取消网络请求callback
     */
    public void unregisterCallback(NetResponseCallBack callBack) {
        TracePlugin tracePlugin = Matrix.with().getPluginByClass(TracePlugin.class);
        if (tracePlugin == null) {
            return;
        }
        // Removes a callback that the upload, scene, device, version or download methods passed to
        // observeNetResponse; nothing happens when the plugin is absent.
        tracePlugin.unregisterObserver(callBack);
    }

    // 检索数量
    public int queryEvent(String eventId){
        // Counts stored events for eventId through DbAdapter; unlike the other methods, it does
        // not need the trace plugin.
        return DbAdapter.getInstance().queryCount(eventId);
    }
}
