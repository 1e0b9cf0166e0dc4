/*
 * Stand-in for Flutter's plugin registry: attaches each plugin class once, with one binding that
 * carries the application context, the messenger, the texture registry and the engine, and
 * attaches activity-aware plugins to the activity and its new intents.
 */
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;

import c.a.c.a.l;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.h.a_2;
import io.flutter.embedding.engine.h.c.c_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    private final Map<Class<?>, Object> plugins = new LinkedHashMap<>();
    private final List<l.b_2> newIntentListeners = new ArrayList<>();
    private final a_2.b_2 binding;
    private Activity activity;

    private final c_2 activityBinding = new c_2() {
        @Override
        public Activity d() {
            return activity;
        }

        @Override
        public void a(l.b_2 listener) {
            newIntentListeners.add(listener);
        }
    };

    public PluginRegistry(FlutterEngine engine) {
        binding = new a_2.b_2(engine.getApplicationContext(), engine);
    }

    public void add(FlutterPlugin plugin) {
        if (register(plugin)) {
            plugin.onAttachedToEngine(binding);
            attachToActivity(plugin);
        }
    }

    public void add(a_2 plugin) {
        if (register(plugin)) {
            plugin.onAttachedToEngine(binding);
            attachToActivity(plugin);
        }
    }

    private boolean register(Object plugin) {
        return plugins.putIfAbsent(plugin.getClass(), plugin) == null;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (Object plugin : plugins.values()) {
            attachToActivity(plugin);
        }
    }

    private void attachToActivity(Object plugin) {
        if (activity != null && plugin instanceof io.flutter.embedding.engine.h.c.a_2) {
            ((io.flutter.embedding.engine.h.c.a_2) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Hands a new intent of the activity to the listeners until one of them takes it. */
    public void onNewIntent(Intent intent) {
        for (l.b_2 listener : newIntentListeners) {
            if (listener.onNewIntent(intent)) {
                return;
            }
        }
    }
}
