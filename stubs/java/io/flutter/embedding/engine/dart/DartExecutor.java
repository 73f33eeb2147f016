// Stand-in for the Flutter engine's messenger. With no Dart side, callFromDart and listen are how a
// caller plays the Dart side: a call goes to the handler registered on its channel name and its
// reply is returned; what the app sends to Dart (invokeMethod, events) is kept in sentToDart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    public final List<String> sentToDart = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, String message) {
        sentToDart.add(channel + " " + message);
    }

    /** Sends a method call as Dart would; the reply fills in when the handler answers. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            try {
                ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // As Flutter's channel does: a handler that throws answers the call with an error.
                reply.error("error", e.getMessage(), null);
            }
        } else {
            reply.notImplemented();
        }
        return reply;
    }

    /** Subscribes to an event channel as Dart would; its events land in sentToDart. */
    public void listen(String channel) {
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onListen(null, new EventChannel.EventSink() {
                public void success(Object event) {
                    send(channel, "event " + event);
                }

                public void error(String code, String message, Object details) {
                    send(channel, "event error " + code + " " + message);
                }

                public void endOfStream() {
                    send(channel, "endOfStream");
                }
            });
        }
    }

    /** One reply to a call from Dart: done once success, error or notImplemented was called. */
    public static class Reply implements MethodChannel.Result {
        public volatile boolean done;
        public volatile String text;

        private void answer(String text) {
            if (done) {
                throw new IllegalStateException("Reply already submitted: " + this.text + ", then " + text);
            }
            this.text = text;
            done = true;
        }

        public void success(Object result) {
            answer("success " + result);
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer("error " + errorCode + " " + errorMessage);
        }

        public void notImplemented() {
            answer("notImplemented");
        }
    }
}
