/*
 * Turns monitoring issues into HTTP requests, and batches the frequent record kinds instead of
 * sending each one. onReportIssue picks a builder method by the issue's tag. The session,
 * page-jump, custom-event, click and scene builders store each record both in a database table and
 * in an in-memory map keyed by creation time; the other builders return a request body directly.
 * checkCondition then throttles the batched tags by elapsed time or by record count, and
 * addRequestPara packs cached records into the request. The async task reports back through
 * onSuccess, which evicts uploaded keys from the map and the table, and through onError, which
 * counts failures until ERROR_MAX stops further sends.
 */
package com.velvara.monitor_mid_service.basedata;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velvara.monitor_lib.AppActiveMatrixDelegate;
import com.velvara.monitor_lib.listener.IAppForeground;
import com.velvara.monitor_lib.plugin.DefaultPluginListener;
import com.velvara.monitor_lib.plugin.NetResponseCallBack;
import com.velvara.monitor_lib.report.Issue;
import com.velvara.monitor_lib.utils.MonitorLog;
import com.velvara.monitor_mid_service.database.DbAdapter;
import com.velvara.monitor_mid_service.request.BindCustomNameRequest;
import com.velvara.monitor_mid_service.request.BindVisualEventRequest;
import com.velvara.monitor_mid_service.request.CrashRequest;
import com.velvara.monitor_mid_service.request.DownloadAPKRequest;
import com.velvara.monitor_mid_service.request.EventClickRequest;
import com.velvara.monitor_mid_service.request.EventReportRequest;
import com.velvara.monitor_mid_service.request.EventSceneRequest;
import com.velvara.monitor_mid_service.request.GetVisualEventsRequest;
import com.velvara.monitor_mid_service.request.HsviewRequest;
import com.velvara.monitor_mid_service.request.Jump2ActivityRequest;
import com.velvara.monitor_mid_service.request.MicroDataRequest;
import com.velvara.monitor_mid_service.request.ReportUserDeviceRequest;
import com.velvara.monitor_mid_service.request.StartRequest;
import com.velvara.monitor_mid_service.request.UploadFileRequest;
import com.velvara.monitor_mid_service.request.VersionCheckRequest;
import com.velvara.monitor_mid_service.utils.HttpUrlConnectionAsyncTask;
import com.velvara.monitor_mid_service.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制报文发送 频率
 */
public class AllPluginListener extends DefaultPluginListener implements HttpUrlConnectionAsyncTask.OnHttpProgressUtilListener,IAppForeground {

    /**
     * Held softly so the listener does not pin the Context; get() can return null once the Context
     * has been collected.
     */
    public SoftReference<Context> softReference;
    /**
     * Consecutive failure count. onError raises it and onSuccess resets it to zero. Uploads,
     * downloads and checkCondition refuse to send once it reaches ERROR_MAX.
     */
    public int errorNum = 0;//不断尝试发送
    public static final int ERROR_MAX = 5;

    /**
     * Static, so the switch applies to every instance. While it is false, onReportIssue drops
     * every issue except Trace_UploadFile.
     */
    public static boolean allowDataAnalysis = false;//默认不需要抓取数据
    /**
     * In seconds. Throttle checks multiply it by 1000 before comparing with millisecond
     * timestamps, so the default 3 * 60 becomes 180000 ms.
     */
    public static int INTERVAL_TIME_COMMIT = 3 * 60;//打包上传时间

    /**
     * Each map is keyed by the System.currentTimeMillis() value that was also written to the row's
     * created_at column, and maps to the record's JSON text. A second record in the same
     * millisecond replaces the first one in the map.
     */
    public ConcurrentHashMap<Long, String> sessionLists = new ConcurrentHashMap<>();//会话 上传
    public ConcurrentHashMap<Long, String> eventUploadLists = new ConcurrentHashMap<>();//自定义事件 上传
    public ConcurrentHashMap<Long, String> eventClickLists = new ConcurrentHashMap<>();//事件点击 上传
    /**
     * Holds at most one entry, because eventSceneData clears it before every put.
     */
    public ConcurrentHashMap<Long, String> eventSceneLists = new ConcurrentHashMap<>();//场景数据 上传
    public ConcurrentHashMap<Long, String> pageJumpLists = new ConcurrentHashMap<>();//页面跳转 上传
    public static final String TAG = AllPluginListener.class.getName();

    /**
     * Replaced on every reported issue, so async results are forwarded to whichever callback was
     * stored most recently.
     */
    public NetResponseCallBack netResponseCallBack;
    /**
     * Last send time per throttled kind: index 0 is page jumps, 1 is custom events, 2 is clicks
     * and 3 is scene data. All start at 0, so the first record of each kind always passes the
     * interval check.
     */
    public long[] lastCommitTime = new long[4];
    /**
     * Set when the app goes to the background. onForeground reads it to tell a real return from
     * background apart from a plain foreground report.
     */
    public boolean mBackground = false;//是否处于后台


    public AllPluginListener(Context context) {
        super(context);
        softReference = new SoftReference<>(context);
        // Registers this listener so that onForeground receives foreground and background changes.
        AppActiveMatrixDelegate.INSTANCE.addListener(this);
    }

    public void setAllowDataAnalysis(boolean isUpload) {
        AllPluginListener.allowDataAnalysis = isUpload;
    }

    /**
     * 收集到新的崩溃 JS 错误 页面跳转等
     *
     * @param issue                包含信息
     * @param netResponseCallBack  请求回调
     */
    @Override
    public void onReportIssue(Issue issue, NetResponseCallBack netResponseCallBack) {
        super.onReportIssue(issue, netResponseCallBack);
        // File uploads must work even when analysis is off, so only that tag passes the switch.
        if (!allowDataAnalysis && !TextUtils.equals(issue.getTag(), "Trace_UploadFile")) return;//上传文件不受开关限制
        MonitorLog.d(TAG, issue.toString());
        // Each builder below adds its own fields to this object and serialises it.
        JSONObject baseData = BaseInfo.getBaseJsonObject();
        HsviewRequest hsviewRequest = null;
        // Kept so that the async callbacks (onError, onProgress, onResult) can forward to the
        // caller.
        this.netResponseCallBack = netResponseCallBack;
        switch (issue.getTag()) {
            case "Trace_StartUp": // 程序启动信息
                hsviewRequest = new StartRequest(appStart(baseData, issue));
                break;
            case "Trace_Crash": // 崩溃
                hsviewRequest = new CrashRequest(appCrash(baseData, issue));
                break;
            case "Trace_UploadFile":
                if (errorNum < ERROR_MAX) {
                    String file_path = "";
                    String thirdPath = "";
                    try {
                        file_path = issue.getContent().getString("file_path");
                        // Uses the sibling directory "third" next to the log file; for example,
                        // "/a/b/log.zip" gives "/a/b/third". file_path is expected to contain a
                        // '/'.
                        thirdPath = file_path.substring(0, file_path.lastIndexOf("/")) + "/third";
                        File file = new File(thirdPath);
                        if (!file.exists() && !file.isDirectory()) file.mkdir();
                        // Prunes the third-party directory by age and total size before the upload
                        // that points at it.
                        deleteFileAndZip(thirdPath);//处理第三方文件
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If reading file_path failed, both paths stay empty strings and the upload is
                    // still started with them.
                    hsviewRequest = new UploadFileRequest(uploadLogFile(baseData, issue));
                    hsviewRequest.setFilePath(file_path);
                    hsviewRequest.setCmd(issue.getTag());
                    hsviewRequest.setThirdFilePath(thirdPath);//第三方日志文件目录
                    new HttpUrlConnectionAsyncTask().uploadFile(this, hsviewRequest);
                }
                // Uploads skip checkCondition and the network check entirely, and are gated only
                // by errorNum.
                return;
            case "Trace_remainTime": // 页面跳转
                hsviewRequest = new Jump2ActivityRequest(jumpActivity(baseData, issue));
                break;
            case "Trace_EventReport": // 自定义事件 只要有节流列表 就添加
                try {
                    String eventIds = issue.getContent().getString("eventId");
                    // An empty eventId drops the issue. A missing key is caught instead;
                    // eventReport then fails on the same read and stores nothing, but a batch may
                    // still be built from records cached earlier.
                    if (TextUtils.isEmpty(eventIds)) return;//没有eventId 不上传
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hsviewRequest = new EventReportRequest(eventReport(baseData, issue));
                break;
            case "Trace_EventClick": // 记录事件 按钮点击
                hsviewRequest = new EventClickRequest(eventClick(baseData, issue));
                break;
            case "Trace_EventScene": // 页面场景数据 这里就不限制频率了 一直保持最新值
                hsviewRequest = new EventSceneRequest(eventSceneData(baseData, issue));
                // Fills the request at once with the single newest scene record. checkCondition
                // does not throttle this tag, so it is sent whenever errorNum allows.
                addRequestPara(eventSceneLists, hsviewRequest);//只保留最新一条
                break;
            case "Trace_reportUserDevice": // 绑定用户和设备的信息
                hsviewRequest = new ReportUserDeviceRequest(reportUserDeviceData(baseData, issue));
                break;
            case "Trace_microReportData": // 参数异常预警功能上报数据接口
                hsviewRequest = new MicroDataRequest(reportMicroData(baseData, issue));
                break;
            case "Trace_CheckVersion": // 软件升级
                hsviewRequest = new VersionCheckRequest(checkVersion(baseData, issue));
                break;
            case "Trace_GetVisualEvent":
                hsviewRequest = new GetVisualEventsRequest(queryEventList(baseData, issue));
                break;
            case "Trace_BindVisualEvent":
                hsviewRequest = new BindVisualEventRequest(bindVisualEvent(baseData, issue));
                break;
            case "Trace_BindCustomName":
                hsviewRequest = new BindCustomNameRequest(bindCustonName(baseData, issue));
                break;
            case "Trace_DownloadAPK":
                if (errorNum < ERROR_MAX) {
                    // Built with an empty body. The download needs only the URI and the target
                    // path, and if either key is missing the download is never started.
                    hsviewRequest = new DownloadAPKRequest("");
                    try {
                        hsviewRequest.setUri(issue.getContent().getString("package_download"));
                        hsviewRequest.setFilePath(issue.getContent().getString("file_path"));
                        hsviewRequest.setCmd(issue.getTag());
                        new HttpUrlConnectionAsyncTask().downloadFile(this,hsviewRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Downloads also bypass checkCondition and the network check.
                return;
            default:
                break;
        }
        // Stays null only for tags that match no case.
        if (hsviewRequest == null) return;
        hsviewRequest.setCmd(issue.getTag());
        // A rejected batched record stays in its table and map, and is picked up by a later batch.
        if (!checkCondition(issue.getTag(), hsviewRequest)) return;
        // With no network, a non-batched request is simply not sent, while batched records remain
        // cached for the next attempt.
        if (NetworkUtils.isNetworkAvailable(softReference.get()))
            new HttpUrlConnectionAsyncTask().postPara(this, hsviewRequest);//联网检测
    }

    /**
     * 节流
     *
     * @param tag              事件标签
     * @param hsviewRequest    请求体
     */
    public final boolean checkCondition(String tag, HsviewRequest hsviewRequest) {
        String tableName = "";
        ConcurrentHashMap<Long, String> tempLists = null;
        // After ERROR_MAX consecutive failures every request routed through here is refused.
        if (errorNum >= ERROR_MAX) return false;
        // Only these four tags are throttled; every other tag falls through to return true.
        if (tag.equals("Trace_remainTime") || tag.equals("Trace_EventReport") || tag.equals("Trace_EventClick") || tag.equals("Trace_StartUp")) {
            switch (tag) {//记录上次打包时间
                case "Trace_StartUp": //会话
                    tempLists = sessionLists;
                    tableName = "app_start";
                    break;
                case "Trace_EventReport": //自定义事件
                    tempLists = eventUploadLists;
                    tableName = "event_upload";
                    // Time rule: if more than INTERVAL_TIME_COMMIT * 1000 ms (180000 by default)
                    // has passed since the last custom-event send, stamp the time and send
                    // whatever is cached, however few records that is.
                    if (System.currentTimeMillis() - lastCommitTime[1] > INTERVAL_TIME_COMMIT * 1000) {
                        lastCommitTime[1] = System.currentTimeMillis();
                        addRequestPara(tempLists, hsviewRequest);
                        return true;
                    }
                    break;
                case "Trace_EventClick":
                    tempLists = eventClickLists;
                    tableName = "event_traceless";
                    if (System.currentTimeMillis() - lastCommitTime[2] > INTERVAL_TIME_COMMIT * 1000) {
                        lastCommitTime[2] = System.currentTimeMillis();
                        addRequestPara(tempLists, hsviewRequest);
                        return true;
                    }
                    break;
                case "Trace_EventScene": //场景数据
                    tempLists = eventSceneLists;
                    tableName = "event_scene";
                    if (System.currentTimeMillis() - lastCommitTime[3] > INTERVAL_TIME_COMMIT * 1000) {
                        lastCommitTime[3] = System.currentTimeMillis();
                        addRequestPara(tempLists, hsviewRequest);
                        return true;
                    }
                    break;
                case "Trace_remainTime": //页面跳转
                    tempLists = pageJumpLists;
                    tableName = "view_switch";
                    if (System.currentTimeMillis() - lastCommitTime[0] > INTERVAL_TIME_COMMIT * 1000) {
                        lastCommitTime[0] = System.currentTimeMillis();
                        addRequestPara(tempLists, hsviewRequest);//时间达到 启动打包
                        return true;
                    }
                    break;
            }
            // Count rule: a map that already holds LIMIT_ITEM_MAX records is sent regardless of
            // time.
            if (tempLists.size() >= DbAdapter.LIMIT_ITEM_MAX) {
                addRequestPara(tempLists, hsviewRequest);
                return true;
            } else {
                // Otherwise the map is topped up from the table, which picks up rows saved in
                // earlier runs. Rows already in the map come back with the same created_at key and
                // just overwrite themselves.
                Cursor cursor = DbAdapter.getInstance().queryData(tableName, DbAdapter.LIMIT_ITEM_MAX);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String info = cursor.getString(cursor.getColumnIndex("data"));
                            tempLists.put(cursor.getLong(cursor.getColumnIndex("created_at")), info);
                        }
                    }
                    cursor.close();
                }
            }
            // Trace_StartUp sends after every refill. The other tags wait until the count reaches
            // the limit; for example, with a limit of 50 and 30 records cached, this returns false
            // and the records wait.
            if (tempLists.size() >= DbAdapter.LIMIT_ITEM_MAX || "Trace_StartUp".equals(tag)) {
                addRequestPara(tempLists, hsviewRequest);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 将数据库中的数据封装到请求实体
     *
     * @param hashHashTable 数据库集合
     * @param hsviewRequest 请求信息
     */
    public final void addRequestPara(ConcurrentHashMap<Long, String> hashHashTable, HsviewRequest hsviewRequest) {
        // ConcurrentHashMap iteration is not ordered by time, so when more than LIMIT_ITEM_MAX
        // records are cached, which ones go into this batch is unspecified. An empty map gives the
        // body "[]" and no keys.
        int count = 0;
        List<Long> timeList = new ArrayList<>();
        List<String> dataList = new ArrayList<>();
        Iterator<Long> it = hashHashTable.keySet().iterator();
        while (it.hasNext()) {
            long key = it.next();
            // timeList and dataList are filled in step, so index i of each refers to the same
            // record.
            timeList.add(key);
            dataList.add(hashHashTable.get(key));
            count++;
            if (count >= DbAdapter.LIMIT_ITEM_MAX) break;
        }
        // Records the created_at keys this request covers, the same values the tables and maps
        // use.
        hsviewRequest.setKeyValues(timeList);
        // List.toString wraps the JSON object strings in brackets, separated by ", ", which forms
        // a JSON array text.
        hsviewRequest.setBody(dataList.toString());
    }

    /**
     * 应用启动信息 写入数据库及缓存
     *
     * @param baseData 基础数据
     * @return 空串，请求体由 addRequestPara 组装
     */
    public final String appStart(JSONObject baseData, Issue issue) {
        // A null baseData stores nothing. The empty return is replaced later, because
        // checkCondition always calls addRequestPara for this tag.
        if (baseData != null) {
            try {
                baseData.put("is_first_time", BaseInfo.getIsFirstTIme());
                baseData.put("channel", "MCCS");
                // If any field is missing, the catch below skips storing, but fields already put
                // remain in baseData.
                baseData.put("event_name", issue.getContent().getString("event_name"));
                baseData.put("event_duration", issue.getContent().getInt("event_duration"));
                baseData.put("view_name", issue.getContent().getString("scene"));
                String resultInfo = baseData.toString();
                // The same timestamp keys both the database row and the map entry, so onSuccess
                // can remove both with one key.
                long time = System.currentTimeMillis();
                DbAdapter.getInstance().addJSON("app_start", resultInfo, time);
                sessionLists.put(time, resultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 页面跳转 写入数据库及缓存
     *
     * @param baseData   基础
     * @param issue      页面跳转信息
     * @return 空串，请求体由 addRequestPara 组装
     */
    public final String jumpActivity(JSONObject baseData, Issue issue) {
        if (baseData != null) {
            try {
                baseData.put("title", "");
                // remainTime is read as a string, so a numeric duration is stored as its text
                // form.
                baseData.put("duration", issue.getContent().getString("remainTime"));
                baseData.put("referrer", issue.getContent().getString("lastScene"));
                baseData.put("view_name", issue.getContent().getString("scene"));
                String resultInfo = baseData.toString();
                long time = System.currentTimeMillis();
                DbAdapter.getInstance().addJSON("view_switch", resultInfo, time);
                pageJumpLists.put(time, resultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 应用崩溃
     *
     * @param baseData 基础数据
     * @return 应用崩溃信息
     */
    public final String appCrash(JSONObject baseData, Issue issue) {
        // Crashes are not cached or throttled. The body is a one-element list string "[{...}]",
        // the same shape as a batched body, and it is "" if any read fails.
        String resultInfo = "";
        if (baseData != null) {
            try {
                baseData.put("cpu", BaseInfo.cpu);
                baseData.put("ram_current", BaseInfo.ramAvailableSize);
                baseData.put("ram_total", BaseInfo.ramTotalSize);
                baseData.put("disk_current", BaseInfo.diskAvailableSize);
                baseData.put("disk_total", BaseInfo.diskTotalSize);
                baseData.put("bat_current", BaseInfo.getBatLevel());
                baseData.put("background", BaseInfo.isInBackground());
                baseData.put("root", BaseInfo.isRoot);
                // 进程已运行的毫秒数（Android 7.0 以下无进程启动时间，记 0）
                baseData.put("run_duration", Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() : 0);
                baseData.put("app_crashed_reason", issue.getContent().getString("crash"));
                //有 crash_tag 时一并上报
                if (issue.getContent().has("crash_tag")) {
                    baseData.put("crash_tag", issue.getContent().get("crash_tag"));
                }
                List<String> crashInfo = new ArrayList<>();
                crashInfo.add(baseData.toString());
                resultInfo = crashInfo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultInfo;
    }

    /**
     * 记录自定义事件 写入数据库及缓存
     *
     * @param baseData 基础信息
     * @param issue    自定义事件信息
     * @return 空串，请求体由 addRequestPara 组装
     */
    public final String eventReport(JSONObject baseData, Issue issue) {
        if (baseData != null) {
            try {
                // Both reads must succeed for the record to be stored at all.
                baseData.put("event_id", issue.getContent().getString("eventId"));
                baseData.put("extra_attributes", issue.getContent().getString("extraAttributes"));
                String resultInfo = baseData.toString();
                long time = System.currentTimeMillis();//数据库 key
                DbAdapter.getInstance().addJSON("event_upload", resultInfo, time);
                eventUploadLists.put(time, resultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 记录事件 按钮点击 写入数据库及缓存
     *
     * @param baseData 基础信息
     * @param issue    点击事件信息
     * @return 空串，请求体由 addRequestPara 组装
     */
    public final String eventClick(JSONObject baseData, Issue issue) {
        if (baseData != null) {
            try {
                // event_type must be an int and duration a long. A non-numeric value throws and
                // the click is not recorded.
                baseData.put("event_type", issue.getContent().getInt("event_type"));
                baseData.put("duration", issue.getContent().getLong("duration"));
                baseData.put("event_id", issue.getContent().getString("event_id"));
                baseData.put("event_name", issue.getContent().getString("event_name"));
                String resultInfo = baseData.toString();
                long time = System.currentTimeMillis();//数据库 key
                DbAdapter.getInstance().addJSON("event_traceless", resultInfo, time);
                eventClickLists.put(time, resultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 记录场景数据 写入数据库及缓存
     *
     * @param baseData 基础信息
     * @param issue    场景数据信息
     * @return 空串，请求体由 addRequestPara 组装
     */
    public final String eventSceneData(JSONObject baseData, Issue issue) {
        if (baseData != null) {
            try {
                baseData.put("event_property", issue.getContent().getJSONObject("event_property").toString());
                baseData.put("event_id", issue.getContent().getString("event_id"));
                baseData.put("event_name", issue.getContent().getString("event_name"));
                String resultInfo = baseData.toString();
                long time = System.currentTimeMillis();//数据库 key
                DbAdapter.getInstance().addJSON("event_scene", resultInfo, time);
                // The map keeps only the newest scene record, while this method never clears the
                // table, which keeps its earlier rows.
                eventSceneLists.clear();//清空当前map增加新值
                eventSceneLists.put(time, resultInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 上传日志文件
     *
     * @param baseData 基础
     * @param issue    上传日志信息
     * @return 上传日志文件信息
     */
    public final String uploadLogFile(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        if (baseData != null) {
            try {
                // The body is the base data plus an empty file_md5.
                baseData.put("file_md5", "");
                resultInfo = baseData.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultInfo;
    }

    /**
     * 上报用户与设备的绑定信息
     *
     * @param baseData 基础信息
     * @param issue    设备信息
     * @return 请求体
     */
    public final String reportUserDeviceData(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            // The body holds only these three fields from the issue, with no base data.
            JSONObject deviceIntent = new JSONObject();
            deviceIntent.put("deviceTag", issue.getContent().getString("deviceTag"));
            deviceIntent.put("platform", issue.getContent().getString("platform"));
            deviceIntent.put("deviceId", issue.getContent().getString("deviceId"));
            resultInfo = deviceIntent.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 上报的微模块数据
     *
     * @param baseData 基础
     * @param issue    微模块信息
     * @return 请求体
     */
    public final String reportMicroData(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            JSONObject hConfigIntent = new JSONObject();
            hConfigIntent.put("externalName", issue.getContent().getString("externalName"));
            hConfigIntent.put("productId", issue.getContent().getString("productId"));
            hConfigIntent.put("productName", issue.getContent().getString("productName"));
            hConfigIntent.put("projectId", issue.getContent().getString("projectId"));
            hConfigIntent.put("projectName", issue.getContent().getString("projectName"));
            // The list is embedded as a JSON array rather than as a string.
            hConfigIntent.put("microApplicationList", issue.getContent().getJSONArray("microApplicationList"));
            resultInfo = hConfigIntent.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 检查版本更新升级
     *
     * @param baseData 基础
     * @param issue    版本信息
     * @return 请求体
     */
    public final String checkVersion(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            // If either package field is missing, the body is "".
            String packageName = issue.getContent().getString("package_name");
            JSONObject versionIntent = new JSONObject();
            versionIntent.put("link", issue.getContent().getString("package_link"));
            versionIntent.put("packageName", packageName);
            resultInfo = versionIntent.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 查询事件列表
     *
     * @param baseData 基础
     * @param issue    查询条件
     * @return 请求体
     */
    public final String queryEventList(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            JSONObject queryIntent = new JSONObject();
            // The appKey comes from BaseInfo; pageNo and pageSize must be numeric in the issue.
            queryIntent.put("appKey", BaseInfo.appKey);
            queryIntent.put("searchKey", issue.getContent().getString("searchKey"));
            queryIntent.put("pageNo", issue.getContent().getInt("pageNo"));
            queryIntent.put("pageSize", issue.getContent().getInt("pageSize"));
            resultInfo = queryIntent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 绑定事件至可视化埋点
     *
     * @param baseData 基础
     * @param issue    绑定信息
     * @return 请求体
     */
    public final String bindVisualEvent(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            JSONObject bindIntent = new JSONObject();
            // All three bind fields are required; a missing one leaves the body empty.
            bindIntent.put("appKey", BaseInfo.appKey);
            bindIntent.put("appEventConfigId", issue.getContent().getString("appEventConfigId"));
            bindIntent.put("bindEventId", issue.getContent().getString("bindEventId"));
            bindIntent.put("bindEventViewName", issue.getContent().getString("bindEventViewName"));
            resultInfo = bindIntent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 绑定自定义名称
     *
     * @param baseData 基础
     * @param issue    绑定信息
     * @return 请求体
     */
    public final String bindCustonName(JSONObject baseData, Issue issue) {
        String resultInfo = "";
        try {
            JSONObject bindIntent = new JSONObject();
            // event_type must be an int; any missing or mistyped field yields an empty body.
            bindIntent.put("event_id", issue.getContent().getString("event_id"));
            bindIntent.put("event_type", issue.getContent().getInt("event_type"));
            bindIntent.put("event_name", issue.getContent().getString("event_name"));
            bindIntent.put("event_alias", issue.getContent().getString("event_alias"));
            resultInfo = bindIntent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    @Override
    public void onError(String errorInfo, Integer code) {
        // Incremented before forwarding. Five consecutive failures make checkCondition, the upload
        // case and the download case refuse further sends.
        errorNum++;
        if (netResponseCallBack != null)
            netResponseCallBack.onError(errorInfo, code);
    }

    @Override
    public void onProgress(String progress) {
        if (netResponseCallBack != null) netResponseCallBack.onProgress(progress);
    }

    @Override
    public void onSuccess(String tag, List<Long> keb, Integer stateCode) {
        // Reset before the null check, so any success lets sending resume even when no keys come
        // back.
        errorNum = 0;
        if (keb == null || keb.isEmpty()) return;
        // Only the batched tags have cached rows to evict.
        if (tag.equals("Trace_remainTime") || tag.equals("Trace_EventReport") || tag.equals("Trace_EventClick") || tag.equals("Trace_StartUp") || tag.equals("Trace_EventScene")) {
            String[] arr;
            ConcurrentHashMap<Long, String> tempLists = null;
            switch (tag) {//上传成功后移除对应缓存
                case "Trace_StartUp": //会话
                    tempLists = sessionLists;
                    break;
                case "Trace_EventReport": //自定义事件
                    tempLists = eventUploadLists;
                    break;
                case "Trace_EventClick":
                    tempLists = eventClickLists;
                    break;
                case "Trace_EventScene":
                    tempLists = eventSceneLists;
                    break;
                case "Trace_remainTime": //页面跳转
                    tempLists = pageJumpLists;
                    break;
            }
            List<String> keyLists = new ArrayList<>();
            for (long k : keb) {
                // Removes each uploaded record from the map, and collects its key as text; for
                // example, 12345L becomes "12345" for the database delete.
                tempLists.remove(k);
                keyLists.add(k + "");
            }
            // The array is sized from keb, which matches keyLists since one string is added per
            // key.
            arr = keyLists.toArray(new String[keb.size()]);
            DbAdapter.getInstance().deleteData(arr);
        }
    }

    @Override
    public void onResult(String result) {
        if (netResponseCallBack != null) netResponseCallBack.callback(result);
    }

    @Override
    public void onForeground(boolean isForeground) {
        Log.e("34944","onForeground----"+isForeground);
        // A new session trace id is requested only on a return from background, not on a
        // foreground report with no prior background.
        if (isForeground) {
            // is in foreground now, may not from background.
            if (mBackground) {
                mBackground = false;
                BaseInfo.getSessionTraceId();
            }
        } else {
            mBackground = true;
        }
    }

    /**
     * 删除目录中超过三天的文件，总大小仍超过100M时从最旧的文件开始删除
     **/
    public final void deleteFileAndZip(String file_path) {
        // Runs in two passes: first an age pass, then a size pass over the survivors.
        File file = new File(file_path);
        if (file.exists() && file.isDirectory()) {
            File[] files = orderByDate(file_path);
            int fileNum = 0;
            for (int i = 0; i < files.length; i++) {
                // 72 * 60 * 60 * 1000 = 259200000 ms, so files last modified more than three days
                // ago are deleted.
                if ((System.currentTimeMillis() - files[i].lastModified()) > 72 * 60 * 60 * 1000) {
                    if (files[i].exists()) files[i].delete();
                }
            }
            long filesize = getFileSize(file_path);
            // Re-sorted after the age pass so the array holds only the remaining files, oldest
            // first.
            files = orderByDate(file_path);
            // Deletes from the oldest file until the total is at most 104857600 bytes. For
            // example, 120 MB with oldest files of 15 MB and 10 MB drops to 105 MB, then 95 MB,
            // and stops.
            while (filesize > 100 * 1024 * 1024) {//大于100M执行删除命令
                filesize -= files[fileNum].length();
                files[fileNum].delete();
                fileNum++;
            }
        }
    }

    /**
     * 用来返回 指定路径目录下文件依照时间 进行排序的文件列表
     **/
    public final File[] orderByDate(String path) {
        // listFiles returns the directory's immediate entries; the sort places them oldest first
        // by lastModified.
        File file = new File(path);
        File[] files = file.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Returns the sign of the long difference rather than casting it to int, so large
                // time gaps cannot overflow into the wrong order.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }

        });
        return files;
    }

    /**
     * 用来返回指定路径目录下文件总大小
     */
    public final long getFileSize(String file_path) {
        // Sums only the directory's immediate entries, without descending into subdirectories.
        File file = new File(file_path);
        File[] files = file.listFiles();
        long fileSize = 0;
        for (int i = 0; i < files.length; i++) {
            fileSize += files[i].length();
        }
        return fileSize;
    }
}
