/*
 * Stand-in: Flutter's Log under its shortened name, writing to Android's log.
 */
package c.a;

import android.util.Log;

public class b_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
