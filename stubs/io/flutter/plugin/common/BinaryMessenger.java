/*
 * Stand-in for the Flutter embedding's BinaryMessenger (the host: Flutter's Android embedding is not
 * served here). With no Dart VM the messages are Java objects, not encoded bytes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
