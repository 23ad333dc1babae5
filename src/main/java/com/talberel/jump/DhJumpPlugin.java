/*
 * A Flutter plugin on the "dh_jump" method channel that routes calls from Dart to download,
 * keep-alive, settings-screen and logcat helpers. The channel and the current activity are static
 * fields. Attaching to the engine creates the channel, the activity callbacks set and clear the
 * activity, and other code reads both through the static getters. init and runSetting dereference
 * the activity directly, so they need one to be attached.
 */
package com.talberel.jump;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.talberel.jump.alive.KeepAlive;
import com.talberel.jump.alive.service.KeepAliveService;
import com.talberel.jump.alive.ui.RunSettingActivity;
import com.talberel.jump.update.DownLoad;
import com.talberel.pdd.LogcatManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** DhJumpPlugin */
public class DhJumpPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Static, so the most recently attached engine's channel is the one every getChannel caller
     * gets.
     */
    public static MethodChannel channel;
    private static Activity activity;

    public static MethodChannel getChannel() {
        return channel;
    }

    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_jump");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Only ClassNotFoundException is caught, and it is reported to Dart as error code "error".
        // Other exceptions are not caught here.
        try {
            switch (call.method) {
                case "getPlatformVersion":
                    // Returns at once so the only reply is the version string, not the shared
                    // true.
                    result.success("Android " + Build.VERSION.RELEASE);
                    return;
                case "request":
                    DownLoad.getInstance().request(activity, channel, call.argument("url"));
                    break;
                case "goToDownload":
                    DownLoad.goToDownload(activity, call.argument("url"));
                    break;
                case "init":
                    KeepAlive.Companion.get().init(activity.getApplicationContext(), call.argument("moduleName"));
                    break;
                case "startService":
                    KeepAlive.Companion.get().startService(activity, KeepAliveService.class);
                    break;
                case "runSetting":
                    activity.startActivity(new Intent(activity, RunSettingActivity.class));
                    break;
                case "start":
                    LogcatManager.getInstance().start(call.argument("folder"));
                    break;
                case "stop":
                    LogcatManager.getInstance().stop();
                    break;
                default:
                    // Unknown methods return before the shared success(true), so no second reply
                    // is sent.
                    result.notImplemented();
                    return;
            }
            // Every handled case except getPlatformVersion replies true once its helper call
            // returns.
            result.success(true);
        } catch (ClassNotFoundException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is removed; the static channel reference stays.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The activity stays null until onReattachedToActivityForConfigChanges supplies the new
        // one, so calls in that gap have no activity.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
