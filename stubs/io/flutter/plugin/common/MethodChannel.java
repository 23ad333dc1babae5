/*
 * Stand-in for the Flutter embedding's MethodChannel (the host: Flutter's Android embedding is not
 * served here). A reply is a one-element list (success), a three-element list (error code, message,
 * details), or null (not implemented); a handler's exception becomes an error reply, as in Flutter.
 */
package io.flutter.plugin.common;

import java.util.Arrays;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        // Calls and replies travel as MethodCall objects and Object[] envelopes, not as bytes
        // encoded by a codec as in Flutter.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else if (((Object[]) reply).length == 1) {
                callback.success(((Object[]) reply)[0]);
            } else {
                Object[] error = (Object[]) reply;
                callback.error((String) error[0], (String) error[1], error[2]);
            }
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(new Object[]{value});
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(new Object[]{errorCode, errorMessage, errorDetails});
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                io.flutter.Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                result.error("error", e.getMessage(), Arrays.toString(e.getStackTrace()));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
