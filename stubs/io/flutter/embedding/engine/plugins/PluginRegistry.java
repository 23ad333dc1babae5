/*
 * Stand-in for the Flutter embedding's engine plugin registry (the host: Flutter's Android
 * embedding is not served here).
 */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
