/*
 * Stand-in for the third-party push plugin (Aliyun push through "rammus"), whose SDK no registry
 * serves. initPushService records that the push service was set up for the application;
 * registerWith takes the registrar the app hands it. openNotice is what the SDK does when the user
 * opens a notification: it hands the notice's extras to the app (MainApplication.messageMap) and
 * brings the app's launch activity to the front.
 */
package com.talberel.communitycloud;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class RammusPlugin {
    private static final String TAG = "RammusPlugin";
    static Application application;
    static PluginRegistry.Registrar registrar;

    public static void initPushService(Application app) {
        application = app;
        Log.i(TAG, "push service initialised for " + app.getPackageName());
    }

    public static void registerWith(PluginRegistry.Registrar reg) {
        registrar = reg;
        Log.i(TAG, "registered");
    }

    /** The user opened a notification whose extras are given. */
    public static void openNotice(Map<String, String> extras) {
        MainApplication.messageMap = extras;
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        application.startActivity(intent);
    }
}
