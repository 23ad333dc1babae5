/*
 * Stand-in for the Flutter embedding's FlutterEngine (the host: Flutter's Android embedding is not
 * served here). Plugins added get their binding at once; ActivityAware ones also get the activity
 * binding once an activity is attached. The Dart side is DartExecutor, which the run drives.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine implements PluginRegistry {
    /** The newest engine: the run reaches the Dart side through it. */
    public static FlutterEngine current;

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private Activity activity;
    private ViewGroup viewHost;

    public FlutterEngine(Context context) {
        this.context = context;
        current = this;
    }

    public Context getContext() {
        return context.getApplicationContext();
    }

    public PluginRegistry getPlugins() {
        return this;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getViewHost() {
        return viewHost;
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        System.out.println("== plugin registered: " + plugin.getClass().getName());
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), dartExecutor, platformViewRegistry));
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding());
        }
    }

    @Override
    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void attachToActivity(Activity activity, ViewGroup viewHost) {
        this.activity = activity;
        this.viewHost = viewHost;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding());
            }
        }
    }

    private ActivityPluginBinding activityBinding() {
        return new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addActivityResultListener(ActivityResultListener listener) {
                resultListeners.add(listener);
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    /**
     * Unlike Flutter's engine, whose destroy also detaches every plugin from the engine, this only
     * detaches ActivityAware plugins from the activity: no plugin gets onDetachedFromEngine and
     * the plugins map stays filled.
     */
    public void destroy() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
        resultListeners.clear();
    }
}
