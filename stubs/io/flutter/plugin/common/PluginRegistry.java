/*
 * Stand-in: Flutter's PluginRegistry interfaces that the plugins use (the new-intent listener and
 * the v1 registrar).
 */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface Registrar {
        BinaryMessenger messenger();
    }
}
