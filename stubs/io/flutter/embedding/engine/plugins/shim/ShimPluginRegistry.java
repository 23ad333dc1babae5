/*
 * Stand-in for the Flutter embedding's ShimPluginRegistry (the host: Flutter's Android embedding is
 * not served here): registrars for plugins written to the older Registrar API, on the engine's
 * messenger, views and activity.
 */
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return flutterEngine.getActivity();
            }

            @Override
            public Context context() {
                return flutterEngine.getContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return flutterEngine.getPlatformViewRegistry();
            }
        };
    }
}
