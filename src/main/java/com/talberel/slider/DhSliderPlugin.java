/*
 * Flutter plugin that answers calls on the dh_slider channel and registers the slider/dhslider
 * view factory. showSlider opens a SliderDialogFragment for the given host. It replies to the
 * pending Dart call with encryptedWord and secretKey when the dialog reports a passed check.
 * Closing the dialog dismisses it and replies with null. The dialog needs the activity stored
 * in onAttachedToActivity, so showSlider works only after that attachment.
 */
package com.talberel.slider;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;

import com.talberel.slider.view.SliderDialogFragment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DhSliderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel;
    /**
     * Set when the plugin attaches or reattaches to an activity; cleared when it detaches from it.
     */
    public Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_slider");
        channel.setMethodCallHandler(this);
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("slider/dhslider", new DhSliderFactory(flutterPluginBinding.getBinaryMessenger()));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("showSlider")) {
            // Arguments must arrive as a map; a missing host key leaves the dialog's host null.
            Map<String, Object> map = (HashMap) call.arguments;
            String app_id = (String) map.get("salt");
            String host = (String) map.get("host");
            String token = (String) map.get("token");
            SliderDialogFragment dialogFragment = new SliderDialogFragment();
            dialogFragment.host = host;
            dialogFragment.setSliderCallbackListener(new SliderCallbackListener() {
                @Override
                public void onCheckListener(String encryptedWord, String secretKey) {
                    HashMap<String, Object> result1 = new HashMap<>();
                    result1.put("encryptedWord", encryptedWord);
                    result1.put("secretKey", secretKey);
                    // Replies with a two-entry map, then closes the dialog.
                    result.success(result1);
                    dialogFragment.dismiss();
                }

                @Override
                public void closeView() {
                    // Replies with null, then closes the dialog.
                    result.success(null);
                    dialogFragment.dismiss();
                }
            });
            // Throws NullPointerException if no activity has attached yet.
            dialogFragment.show(activity.getFragmentManager(), "");
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }
}
