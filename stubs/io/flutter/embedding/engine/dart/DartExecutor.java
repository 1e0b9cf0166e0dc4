/*
 * Stand-in for Flutter's DartExecutor, the engine's messenger. It also plays the Dart side: it
 * delivers a method call to a channel and keeps the reply, listens to and cancels an event
 * stream, and keeps what the platform side sends to Dart.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, Events> streams = new HashMap<>();
    private final Map<String, List<Object>> received = new HashMap<>();

    /** What the Dart side gets back from a method call; filled when the platform side replies. */
    public static class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }
    }

    /** The events a Dart listener has received; ended once the platform side ends the stream. */
    public static class Events extends ArrayList<Object> {
        public boolean ended;
        boolean cancelled;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message) {
        received(channel).add(message);
    }

    /** Channels that have a method call handler or a stream handler. */
    public List<String> channels() {
        List<String> names = new ArrayList<>(methodHandlers.keySet());
        names.addAll(streamHandlers.keySet());
        names.sort(null);
        return names;
    }

    // The Dart side.

    /** Calls method on channel; a channel without a handler answers not implemented. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, decoded(arguments)), reply);
        }
        return reply;
    }

    /** Lists and maps arrive as Flutter's message codec decodes them: ArrayList and HashMap. */
    private static Object decoded(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(decoded(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(decoded(entry.getKey()), decoded(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    /** Listens to the event channel; the returned list fills as the platform side sends. */
    public Events listen(String channel, Object arguments) {
        if (streams.containsKey(channel)) {
            cancel(channel, null);
        }
        final Events events = new Events();
        streams.put(channel, events);
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(decoded(arguments), new EventChannel.EventSink() {
                @Override
                public void success(Object event) {
                    if (!events.cancelled && !events.ended) {
                        events.add(event);
                    }
                }

                @Override
                public void endOfStream() {
                    events.ended = true;
                }
            });
        }
        return events;
    }

    /** Cancels the stream this side listens to on channel, if any. */
    public void cancel(String channel, Object arguments) {
        Events old = streams.remove(channel);
        if (old == null) {
            return;
        }
        old.cancelled = true;
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    /** What the platform side has sent to Dart on channel. */
    public List<Object> received(String channel) {
        return received.computeIfAbsent(channel, k -> new ArrayList<>());
    }
}
