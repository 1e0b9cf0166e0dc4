/*
 * Stand-in for Flutter's BinaryMessenger (the Flutter engine is a host that can't run here).
 * Messages are handed on as Java objects, with no codec between the two sides.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Sends a message from the platform side to the Dart side of the channel. */
    void send(String channel, Object message);
}
