/*
 * Wires Huawei push into Flutter. On engine attach, the shared HuaweiPushChannel gets the
 * application context and becomes the handler of both the method channel and the event channel. On
 * activity attach, the launch intent and each later new intent are checked for a notification tap,
 * whose extras go to the channel as a click.
 */
package com.dralenex.huawei_push;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds "huawei_push" and "huawei_push/event" to the shared channel, and forwards a notification
 * tap (an intent holding "key_message", at launch or later) as a click.
 */
public class HuaweiPushPlugin implements FlutterPlugin, ActivityAware {

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        HuaweiPushChannel.getInstance().setApplicationContext(flutterPluginBinding.getApplicationContext());

        final EventChannel eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "huawei_push/event");
        eventChannel.setStreamHandler(HuaweiPushChannel.getInstance());

        final MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "huawei_push");
        methodChannel.setMethodCallHandler(HuaweiPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    /**
     * Ignores intents with no extras or with no non-null key_message. Otherwise it copies every
     * extra, not only key_message, into the map. It returns false in every case, so as a
     * new-intent listener it never marks the intent as handled.
     */
    private static boolean forwardTap(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.get("key_message") == null) {
            return false;
        }
        Map<String, Object> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            data.put(key, bundle.get(key));
        }
        HuaweiPushChannel.getInstance().sendActionNotification(data);
        return false;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // A tap that launched the activity arrives in its starting intent, not through
        // onNewIntent, so that intent is checked here once.
        forwardTap(binding.getActivity().getIntent());
        binding.addOnNewIntentListener(new PluginRegistry.NewIntentListener() {
            @Override
            public boolean onNewIntent(Intent intent) {
                return forwardTap(intent);
            }
        });
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
