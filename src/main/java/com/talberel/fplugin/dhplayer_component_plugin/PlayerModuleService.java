/*
 * Listens on the "dhplayer_component_plugin/playermoduleservice" channel and handles two methods.
 * "loadSo" loads three native libraries, and "init" passes the clientCode argument to
 * LCOpenSDK_Api.setClientSafeCode and the host (the open API server) to the open API client.
 * Other method names are answered as not implemented.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import androidx.annotation.NonNull;

import com.lorreno.opensdk.LCOpenSDK_Api;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlayerModuleService implements MethodChannel.MethodCallHandler{
    public PlayerModuleService(BinaryMessenger messenger) {
         MethodChannel methodChannel = new MethodChannel(messenger, "dhplayer_component_plugin/playermoduleservice");
         methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "loadSo":
                String platFormType = call.argument("platFormType");

                // Loaded in this order. A library already loaded during plugin attachment is not
                // loaded again, because System.loadLibrary ignores repeat loads in the same class
                // loader.
                System.loadLibrary("gnustl_shared");
                System.loadLibrary("CommonSDK");
                System.loadLibrary("DSSCloudStream");

                result.success(null);
                break;

            case "init":
                String host = call.argument("host");
                String clientSafeCode = call.argument("clientCode");

                LCOpenSDK_Api.setClientSafeCode(clientSafeCode);
                LCOpenSDK_Api_Impl.setHost(host);
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }
}
