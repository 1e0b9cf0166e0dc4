/*
 * Stand-in: Flutter's FlutterPlugin under its shortened name; b_2 is its binding, adapting the
 * real-named one (a() application context, b() messenger, c() engine).
 */
package io.flutter.embedding.engine.h;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public interface a_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);

    class b_2 extends FlutterPlugin.FlutterPluginBinding {
        public b_2(Context applicationContext, FlutterEngine flutterEngine) {
            super(applicationContext, flutterEngine);
        }

        public Context a() {
            return getApplicationContext();
        }

        public BinaryMessenger b() {
            return getBinaryMessenger();
        }

        public FlutterEngine c() {
            return getFlutterEngine();
        }
    }
}
