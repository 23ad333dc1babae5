/*
 * Hosts the Flutter UI, keeps the font scale at its default, and ties the SIP service to this
 * activity's lifetime when background popup permission is held. onCreate sets
 * PushActivityManager.isMainActivity and may start SipManager, and onDestroy undoes both.
 * configureFlutterEngine registers RammusPlugin through a shim registrar before the generated
 * plugins. The runnable forwards MainApplication.messageMap to Flutter over DhJumpPlugin.channel.
 */
package com.talberel.communitycloud;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talberel.communitycloud.util.PopBackgroundPermissionUtilJava;
import com.talberel.jump.DhJumpPlugin;
import com.melvono.sipcomponent.SipManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Map;

public class MainActivity extends FlutterActivity implements MethodChannel.MethodCallHandler {

    public String TAG = "PopupPushActivity";

    public static final String REFRESH_MESSAGE = "refresh_message";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.fontScale != 1) {//非默认值
            // Called only for its side effect: the getResources override below resets the
            // non-default font scale, and the returned value is discarded.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        // Sent after super has run, so receivers of the "onConfigurationChanged" action get the
        // new Configuration as the "newConfig" extra.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate:47 activity");
        // Stays true until onDestroy clears it.
        PushActivityManager.isMainActivity = true;
        ////判断SU 权限
        if (SystemInfo.isRoot()) {
            Toast.makeText(this, R.string.root_tip_signature, Toast.LENGTH_SHORT).show();
        }
        boolean mainPopupBack = PopBackgroundPermissionUtilJava.hasPopupBackgroundPermission(this);
        if (mainPopupBack) {
            // SIP starts here only with popup permission; without it, the foreground/background
            // listener in MainApplication starts and stops SipManager instead.
            SipManager.getInstance().start();
        }
        // The app may have been started by an opened push notice.
        mHandler.post(runnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An opened push notice brings this activity back to the front: forward its map to Flutter.
        mHandler.post(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushActivityManager.isMainActivity = false;
        // Stopped unconditionally, whether or not onCreate started it.
        SipManager.getInstance().stop();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        // A registration failure is logged and swallowed, so the generated plugins below still
        // register.
        try {
            RammusPlugin.registerWith(shimPluginRegistry.registrarFor("com.talberel.communitycloud.RammusPlugin"));
        } catch (Exception e) {
            io.flutter.Log.e(TAG, "Error registering plugin rammus, com.talberel.communitycloud.RammusPlugin", e);
        }
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity field is the main thread.
     */
    public Handler mHandler = new Handler();

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mainMethod方法是否有:" + DhJumpPlugin.channel + "=======推送的数据========:" + MainApplication.messageMap);
            final Map<String, String> task = MainApplication.messageMap;
            // If either value is null the run does nothing, and the map is never cleared here, so
            // a later run sends the same map again.
            if (task != null && DhJumpPlugin.channel != null) {
                DhJumpPlugin.channel.invokeMethod("pushMessageMap", task);

            }
        }
    };


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //保持默认字体缩放，不跟随系统设置
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfiguration = new Configuration();
            newConfiguration.setToDefaults();
            res.updateConfiguration(newConfiguration, res.getDisplayMetrics());
        }
        return res;
    }
}
