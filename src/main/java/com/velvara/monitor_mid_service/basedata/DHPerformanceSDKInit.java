/*
 * Starts the performance monitoring SDK. It builds a Matrix instance with one trace plugin and a
 * shared AllPluginListener, records device and app identity in BaseInfo, installs Java and native
 * crash capture, picks the report server and opens the performance database. Values saved in the
 * "dhdata" preferences then override the report address, app key and app version that were passed
 * in. Last, a background thread sends any native crash files left in the MCCSErrorLog directory
 * through the same listener and deletes them, so init is meant to run once, early in Application
 * startup.
 */
package com.velvara.monitor_mid_service.basedata;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.velvara.monitor_lib.Matrix;
import com.velvara.monitor_lib.report.Issue;
import com.velvara.monitor_mid_service.database.DbAdapter;
import com.velvara.monitor_mid_service.request.ServiceConstant;
import com.velvara.monitor_mid_service.utils.CrashHandlerHelp;
import com.velvara.monitor_trace.TracePlugin;
import com.velvara.monitor_trace.config.TraceConfig;
import com.velvara.monitornative.BreakPadComponent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPerformanceSDKInit {

    /**
     * Convenience overload that delegates with an empty custom server address, so the address
     * comes from environmentType alone.
     */
    public static void init(Application application, String activities, String appKey, boolean isOperationAnalysis, int environmentType) {
        init(application, activities, appKey, isOperationAnalysis, environmentType, "");
    }

    public static void init(Application application, String activities, String appKey, boolean isOperationAnalysis, int environmentType, String customeServerAddr) {
        DynamicConfigImplDemo dynamicConfig = new DynamicConfigImplDemo();
        // The dynamic config decides only whether slow-method and startup tracing are on; the
        // trace config below always has isDebug set to true and the development-environment flag
        // set to false.
        boolean isDebug = dynamicConfig.isTraceEnable();
        boolean isDevelopEnv = false;

        AllPluginListener listener = new AllPluginListener(application.getBaseContext());
        // This is a static field, so the setting applies to every AllPluginListener, not only the
        // one created here.
        AllPluginListener.allowDataAnalysis = isOperationAnalysis;
        Matrix.Builder builder = new Matrix.Builder(application); // build matrix
        builder.patchListener(listener); // add general pluginListener

        // trace plugin
        TraceConfig traceConfig = new TraceConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .enableEvilMethodTrace(isDebug)
                .enableStartup(isDebug)
                .splashActivities(activities)
                .isDebug(true)
                .isDevEnv(isDevelopEnv)
                .build();

        // The plugin is registered on the builder before Matrix.init and is started only after
        // Matrix has been initialized.
        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        builder.plugin(tracePlugin);


        // Init Matrix
        Matrix.init(builder.build());

        // start plugin
        tracePlugin.start();

        // The passed-in key is set first so that a key stored in preferences further down can
        // overwrite it.
        BaseInfo.appKey = appKey;
        BaseInfo.cxt = application.getBaseContext();
        BaseInfo.initDeviceInfo();

        // Java crashes and native Breakpad dumps are both handled; native dumps land in
        // MCCSErrorLog and are picked up by uploadCrashLogs at the end of init.
        CrashHandlerHelp.getInstance().init(application.getBaseContext(), listener);
        initNativeCrashLogCollect(application.getBaseContext());

        ServiceConstant.setServerAddrType(environmentType, customeServerAddr);
        // Locally stored overrides for the report address, app key and app version
        SharedPreferences sharedPreferences = application.getSharedPreferences("dhdata", Context.MODE_PRIVATE);
        // A non-empty stored address replaces the one just chosen from environmentType or
        // customeServerAddr, and it is applied again with type 0.
        String localURLStr = sharedPreferences.getString("et_event_ip", "");
        if (!TextUtils.isEmpty(localURLStr)) {
            ServiceConstant.setServerAddrType(0, sharedPreferences.getString("et_event_ip", ""));
        }

        String localAppkey = sharedPreferences.getString("et_event_appkey", "");
        if (!TextUtils.isEmpty(localAppkey)) {
            BaseInfo.appKey = sharedPreferences.getString("et_event_appkey", "");
        }
        String localAppVersion = sharedPreferences.getString("et_event_appversion", "");
        if (!TextUtils.isEmpty(localAppVersion)) {
            BaseInfo.app_version = sharedPreferences.getString("et_event_appversion", "");
        }

        // Creating the DbAdapter singleton here also deletes rows older than three days, and later
        // calls to the no-argument getInstance depend on it existing.
        DbAdapter.getInstance(application, application.getPackageName());
        uploadCrashLogs(application, listener);
    }

    /**
     * Native Crash Log收集
     */
    public static void initNativeCrashLogCollect(Context context) {
        // This path must match the directory scanned by uploadCrashLogs; it is created if missing
        // so Breakpad has somewhere to write dumps.
        File breakpadDir = new File(context.getFilesDir() + "/MCCSErrorLog");
        if (!breakpadDir.exists()) {
            breakpadDir.mkdirs();
        }
        BreakPadComponent.init(breakpadDir.getAbsolutePath());
    }

    public static void uploadCrashLogs(final Context context, AllPluginListener allPluginListener) {
        // Runs on its own thread so reading and reporting files does not block init; the caller
        // does not wait for it to finish.
        new Thread() {
            @Override
            public void run() {
                super.run();
                File crashLogDir = new File(context.getFilesDir() + "/MCCSErrorLog");
                if (!crashLogDir.exists()) {
                    return;
                }
                File[] errorFiles = crashLogDir.listFiles();
                if (errorFiles == null || errorFiles.length == 0) {
                    return;
                }
                // Report each crash log, newest listed first, and delete it afterwards
                for (int i = errorFiles.length - 1; i >= 0; i--) {
                    File file = errorFiles[i];
                    // Reads the whole file into memory in 1 KB chunks, and try-with-resources
                    // closes both streams.
                    try (FileInputStream fis = new FileInputStream(file);
                         ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = fis.read(buf)) != -1) {
                            baos.write(buf, 0, len);
                        }
                        Issue issue = new Issue();
                        JSONObject issueContent = new JSONObject();
                        issue.setTag("Trace_Crash");
                        // Breakpad .dmp files are binary, so they are sent as Base64 without line
                        // breaks and marked with crash_tag 1; any other file is sent as UTF-8 text
                        // with no crash_tag.
                        boolean dmpFormat = file.getPath().endsWith(".dmp");
                        if (dmpFormat) {
                            issueContent.put("crash", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
                            issueContent.put("crash_tag", 1);
                        } else {
                            issueContent.put("crash", new String(baos.toByteArray(), "UTF-8"));
                        }
                        issue.setContent(issueContent);
                        allPluginListener.onReportIssue(issue, null);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Deletion happens in finally, so a file that fails to read or encode is
                        // also removed and is never retried.
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();

    }
}
