/*
 * Stand-in: Flutter's EventChannel under its shortened name, adapting onto the real-named one
 * (d_2 the stream handler, b_2 the sink: a(Object) success, a() end of stream).
 */
package c.a.c.a;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class c_2 extends EventChannel {
    public interface d_2 {
        void onListen(Object arguments, b_2 events);

        void onCancel(Object arguments);
    }

    public interface b_2 {
        void a(Object event);

        void a();
    }

    public c_2(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void a(final d_2 handler) {
        setStreamHandler(handler == null ? null : new StreamHandler() {
            @Override
            public void onListen(Object arguments, final EventSink events) {
                handler.onListen(arguments, new b_2() {
                    @Override
                    public void a(Object event) {
                        events.success(event);
                    }

                    @Override
                    public void a() {
                        events.endOfStream();
                    }
                });
            }

            @Override
            public void onCancel(Object arguments) {
                handler.onCancel(arguments);
            }
        });
    }
}
