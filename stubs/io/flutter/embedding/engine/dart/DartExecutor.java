/*
 * Stand-in for the Flutter embedding's DartExecutor (the host: Flutter's Android embedding is not
 * served here). There is no Dart VM: messages stay Java objects (no codec). Calls from "Dart" come
 * in through dispatch(); every message the native side sends to Dart is printed and kept in sent,
 * and answered with no reply, as Dart does for a method it doesn't handle.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    /** Every message sent to Dart, as "channel message". */
    public final List<String> sent = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        String line = channel + " " + message;
        synchronized (sent) {
            sent.add(line);
        }
        System.out.println("-> " + line);
        if (callback != null) {
            callback.reply(null);
        }
    }

    /** A message from Dart: returns false where no handler is set on the channel. */
    public boolean dispatch(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, callback);
        return true;
    }
}
