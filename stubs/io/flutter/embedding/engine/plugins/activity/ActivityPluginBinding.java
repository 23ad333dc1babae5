/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding (the host: Flutter's Android embedding
 * is not served here).
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
