/*
 * Stand-in for the Flutter embedding's io.flutter.Log (the host: Flutter's Android embedding is not
 * served here). Forwards to android.util.Log.
 */
package io.flutter;

public final class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }
}
