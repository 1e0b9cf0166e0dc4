/*
 * Registers the vivo push bridge with the Flutter engine and turns notification-tap intents into
 * action-notification events. On engine attach, the shared channel object receives the application
 * context and handles both "vivo_push" and "vivo_push/event". On activity attach, the launching
 * intent's extras are copied into a map when they contain "key_message", and the same is done for
 * each later intent. Each map is handed to sendActionNotificationMessages, which delivers it or
 * buffers it. The detach and reattach callbacks do nothing.
 */
package com.lorbevex.vivo_push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VivoPushPlugin  implements FlutterPlugin, ActivityAware {

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The context is stored before the handlers are registered, so any method call that
        // arrives later can reach PushClient.
        VivoPushChannel.getInstance().setApplicationContext(binding.getApplicationContext());
        final EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), "vivo_push/event");
        eventChannel.setStreamHandler(VivoPushChannel.getInstance());
        final MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "vivo_push");
        channel.setMethodCallHandler(VivoPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(final ActivityPluginBinding binding) {
        // getExtras can be null for an intent with no extras, which is why the bundle is
        // null-checked.
        Bundle bundle=binding.getActivity().getIntent().getExtras();
        Log.e("lorbevex", "vivo onAttachedToActivity");
        // A "key_message" key whose value is null fails the check below, so nothing is sent for
        // it.
        if(bundle!=null&&bundle.containsKey("key_message")){
            Object dataString = bundle.get("key_message");
            Log.e("lorbevex", "vivo onAttachedToActivity bundle != null" + dataString);
            if (dataString != null) {
                // Every extra is copied into the map, not only "key_message", so Dart sees the
                // intent's full extras.
                final Set<String> keySet = bundle.keySet();
                final Map<String, Object> remoteMessage = new HashMap<>();
                for (String key : keySet) {
                    remoteMessage.put(key, bundle.get(key));
                }
                VivoPushChannel.getInstance().sendActionNotificationMessages(remoteMessage);
            }
        }else{
            Log.e("lorbevex", "vivo onAttachedToActivity bundle ===== null");

        }
        // A new listener is added each time this callback runs.
        binding.addOnNewIntentListener(new PluginRegistry.NewIntentListener() {
            @Override
            public boolean onNewIntent(Intent intent) {
                Bundle bundle=intent.getExtras();
                if(bundle!=null){
                    try {
                        Log.e("lorbevex", "vivo onNewIntent bundle !!== null");
                        Object dataString = bundle.get("key_message");
                        if (dataString != null) {
                            Set<String> sets = bundle.keySet();
                            final Map<String, Object> remoteMessage = new HashMap<>();
                            for (String key : sets) {
                                Object ss = bundle.get(key);
                                remoteMessage.put(key, ss);
                            }
                            VivoPushChannel.getInstance().sendActionNotificationMessages(remoteMessage);
                        }
                    } catch (Exception e) {
                        Log.e("vivo", "vivo onNewIntent Exception");
                    }
                }
                // Returning false leaves the intent unclaimed, so other new-intent listeners still
                // receive it.
                return false;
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
