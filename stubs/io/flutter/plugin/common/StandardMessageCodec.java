/*
 * Stand-in for the Flutter embedding's StandardMessageCodec (the host: Flutter's Android embedding
 * is not served here): the stand-in passes messages as Java objects, so it encodes nothing.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
