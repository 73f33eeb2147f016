// Stand-in for the Flutter messenger interface (see embedding/engine/dart/DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    void send(String channel, String message);
}
