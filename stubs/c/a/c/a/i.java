/*
 * Stand-in: Flutter's MethodCall under its shortened name (a the method, b the arguments,
 * a(key) an argument).
 */
package c.a.c.a;

import io.flutter.plugin.common.MethodCall;

public class i extends MethodCall {
    public final String a;
    public final Object b;

    public i(MethodCall call) {
        super(call.method, call.arguments);
        a = call.method;
        b = call.arguments;
    }

    public <T> T a(String key) {
        return argument(key);
    }
}
