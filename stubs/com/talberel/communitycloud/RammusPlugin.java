/*
 * Stand-in for the third-party push plugin (Aliyun push through "rammus"), whose SDK no registry
 * serves. initPushService records that the push service was set up for the application;
 * registerWith takes the registrar the app hands it.
 */
package com.talberel.communitycloud;

import android.app.Application;
import android.util.Log;

import io.flutter.plugin.common.PluginRegistry;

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
}
