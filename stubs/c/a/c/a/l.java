/*
 * Stand-in: Flutter's PluginRegistry interfaces under their shortened names (b_2 new-intent
 * listener, c_2 the v1 registrar).
 */
package c.a.c.a;

import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;

public interface l {
    interface b_2 {
        boolean onNewIntent(Intent intent);
    }

    interface c_2 {
        BinaryMessenger d();
    }
}
