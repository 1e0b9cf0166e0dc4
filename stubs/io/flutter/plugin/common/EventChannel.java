/*
 * Stand-in for Flutter's EventChannel: registers the platform side's stream handler of a named
 * channel with the messenger, which calls it when the Dart side listens or cancels.
 */
package io.flutter.plugin.common;

public class EventChannel {
    protected final BinaryMessenger messenger;
    protected final String name;

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void endOfStream();
    }

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
