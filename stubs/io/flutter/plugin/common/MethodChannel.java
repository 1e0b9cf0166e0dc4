/*
 * Stand-in for Flutter's MethodChannel: registers the platform side's handler of a named channel
 * with the messenger that delivers the Dart side's calls.
 */
package io.flutter.plugin.common;

public class MethodChannel {
    protected final BinaryMessenger messenger;
    protected final String name;

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls method on the Dart side of this channel, with no reply expected. */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments));
    }
}
