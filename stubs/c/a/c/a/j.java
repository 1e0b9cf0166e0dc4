/*
 * Stand-in: Flutter's MethodChannel under its shortened name, adapting onto the real-named one
 * (c_2 the handler, d_2 the result: a(Object) success, a() not implemented).
 */
package c.a.c.a;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class j extends MethodChannel {
    public interface c_2 {
        void onMethodCall(i call, d_2 result);
    }

    public interface d_2 {
        void a(Object result);

        void a();
    }

    public j(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void a(final c_2 handler) {
        setMethodCallHandler(handler == null ? null : (call, result) ->
            handler.onMethodCall(new i(call), new d_2() {
                @Override
                public void a(Object value) {
                    result.success(value);
                }

                @Override
                public void a() {
                    result.notImplemented();
                }
            }));
    }

    /** Sends a message to the Dart side of this channel. */
    public void a(Object message) {
        messenger.send(name, message);
    }
}
