/*
 * Stand-in for the Flutter embedding's MessageCodec (the host: Flutter's Android embedding is not
 * served here).
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
