/*
 * Entry point of the monitoring SDK. Builder collects an Application, a PluginListener and
 * plugins. build constructs a Matrix, which registers foreground tracking and calls init on each
 * plugin in the order they were added. Static init stores that object as the process-wide instance
 * that with() returns. with() throws until init has been called, and no plugin is started here.
 */
package com.velvara.monitor_lib;

import android.app.Application;

import com.velvara.monitor_lib.plugin.PluginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控 SDK 入口：Builder 配好插件和监听后 init，之后 with() 取得实例
 */
public class Matrix {
    /**
     * volatile so that a thread calling with() sees the instance published by init.
     */
    private static volatile Matrix sInstance;

    private final Application application;
    private final List<Plugin> plugins;

    private Matrix(Application application, PluginListener listener, List<Plugin> plugins) {
        this.application = application;
        // This is the same list object the Builder holds, as build passes it directly.
        this.plugins = plugins;
        AppActiveMatrixDelegate.INSTANCE.init(application);
        for (Plugin plugin : plugins) {
            plugin.init(application, listener);
        }
    }

    /**
     * Replaces any earlier instance, so the last call wins.
     */
    public static Matrix init(Matrix matrix) {
        synchronized (Matrix.class) {
            sInstance = matrix;
        }
        return sInstance;
    }

    public static Matrix with() {
        if (sInstance == null) {
            throw new RuntimeException("you must init Matrix sdk first");
        }
        return sInstance;
    }

    public <T extends Plugin> T getPluginByClass(Class<T> pluginClass) {
        for (Plugin plugin : plugins) {
            // Requires an exact class match: a subclass of pluginClass is not returned, and null
            // comes back when none matches.
            if (plugin.getClass() == pluginClass) {
                return pluginClass.cast(plugin);
            }
        }
        return null;
    }

    /**
     * 停止所有插件（崩溃退出前）
     */
    public void stopActivities() {
        // Calls stop on every plugin, which in the base class only clears the started flag.
        for (Plugin plugin : plugins) {
            plugin.stop();
        }
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {
        private final Application application;
        private PluginListener pluginListener;
        private final List<Plugin> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        /**
         * This listener is handed to every plugin's init; it is null if never set.
         */
        public Builder patchListener(PluginListener pluginListener) {
            this.pluginListener = pluginListener;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Matrix build() {
            return new Matrix(application, pluginListener, plugins);
        }
    }
}
