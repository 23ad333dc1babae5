/*
 * Wraps an RCTDHPlayer as a Flutter platform view with its own method and event channels, both
 * suffixed with the view id. Method calls from Dart are forwarded unchanged to
 * RCTDHPlayer.receiveCommand. When Dart starts listening, the event sink goes to the player, and
 * it is replaced with null on cancel. The constructor wires both channels, then sets the window
 * layout from the creation parameters, so the player returned by getView is already laid out.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class DHPlayerPlatformView implements PlatformView, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public MethodChannel channel;
    public RCTDHPlayer mDHPlayer;
    private EventChannel eventChannel;
    public DHPlayerPlatformView(Context context, BinaryMessenger messenger, int id, Map<String,Object> creationParams) {
        // Appending the id gives each view instance distinct channel names, e.g. id 3 yields
        // "dhplayer_component_plugin/dhplayer3" and ".../dhplayer/e3".
        channel = new MethodChannel(messenger, "dhplayer_component_plugin/dhplayer" + id);
        eventChannel = new EventChannel(messenger, "dhplayer_component_plugin/dhplayer/e" + id);
        eventChannel.setStreamHandler(this);
        channel.setMethodCallHandler(this);
        mDHPlayer = new RCTDHPlayer(context);
        initPlayer(creationParams);
    }

    @Override
    public View getView() {
        return mDHPlayer;
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
    }

    @Override
    public void onFlutterViewDetached() {
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        mDHPlayer.receiveCommand(call, result);
    }


    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        mDHPlayer.setEventListen(o, eventSink);
    }

    @Override
    public void onCancel(Object o) {
        mDHPlayer.setEventListen(o, null);
    }

    @Override
    public void dispose() {
        channel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }


    public void initPlayer(Map<String,Object> creationParams) {
        // winAttr must be present, with integer winCount and winPage, or the casts and unboxing
        // throw. winSize is optional and skipped when absent or incomplete.
        HashMap winAttr = (HashMap) creationParams.get("winAttr");
        HashMap winSize = (HashMap) creationParams.get("winSize");

        int winCount = (int) winAttr.get("winCount");
        int winPage = (int) winAttr.get("winPage");
        mDHPlayer.initPlayer(winCount, winPage);
        if (winSize != null && winSize.containsKey("width") && winSize.containsKey("height")) {
            // Sizes arrive as doubles in dp and are narrowed to float, then converted to pixels
            // with dip2px before the layout is forced.
            double width = (double) winSize.get("width");
            double height = (double) winSize.get("height");
            mDHPlayer.forcePlayerLayout(mDHPlayer.dip2px((float)width), mDHPlayer.dip2px((float)height));
        }
    }

}
