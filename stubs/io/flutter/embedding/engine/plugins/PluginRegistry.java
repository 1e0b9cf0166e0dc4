/*
 * Stand-in for Flutter's plugin registry: attaches each plugin class once, with one binding that
 * carries the application context, the messenger, the texture registry and the engine, and
 * attaches activity-aware plugins to the activity and its new intents.
 */
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    private final Map<Class<?>, Object> plugins = new LinkedHashMap<>();
    private final List<NewIntentListener> newIntentListeners = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private Activity activity;

    private final ActivityPluginBinding activityBinding = new ActivityPluginBinding() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.add(listener);
        }
    };

    public PluginRegistry(FlutterEngine engine) {
        binding = new FlutterPlugin.FlutterPluginBinding(engine.getApplicationContext(), engine);
    }

    public void add(FlutterPlugin plugin) {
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
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Hands a new intent of the activity to the listeners until one of them takes it. */
    public void onNewIntent(Intent intent) {
        for (NewIntentListener listener : newIntentListeners) {
            if (listener.onNewIntent(intent)) {
                return;
            }
        }
    }
}
