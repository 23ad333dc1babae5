/*
 * Builds a DHPlayerPlatformView each time Flutter asks for a platform view of this type, handing
 * it the shared messenger, the view id and the creation arguments. The arguments come through
 * StandardMessageCodec, so a Dart map arrives as a Java Map. Here it is cast without a check to
 * Map<String, Object>.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.content.Context;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * 创建播放器视图 "dhplayer_component_plugin/dhplayer"；创建参数为 {winAttr, winSize}。
 */
public class DHPlayerPlatformViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public DHPlayerPlatformViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, Object args) {
        return new DHPlayerPlatformView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
