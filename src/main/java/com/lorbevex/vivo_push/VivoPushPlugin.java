package com.lorbevex.vivo_push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import c.a.c.a.j;
import c.a.c.a.l;

import io.flutter.embedding.engine.h.a_2;
import io.flutter.embedding.engine.h.c.c_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wires the shared VivoPushChannel to the "vivo_push" method channel and the "vivo_push/event"
 * stream, and forwards notification taps that arrive as activity intents.
 */
public class VivoPushPlugin  implements a_2, io.flutter.embedding.engine.h.c.a_2 {

    @Override
    public void onAttachedToEngine(a_2.b_2 binding) {
        // The context must be in place before any method call can reach PushClient.
        VivoPushChannel.getInstance().setApplicationContext(binding.a());
        final c.a.c.a.c_2 eventChannel = new c.a.c.a.c_2(binding.b(), "vivo_push/event");
        eventChannel.a(VivoPushChannel.getInstance());
        final j channel = new j(binding.b(), "vivo_push");
        channel.a(VivoPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding) {
    }

    @Override
    public void onAttachedToActivity(final c_2 binding) {
        // A tap that launched the activity is forwarded once, at attach time. If no listener
        // exists yet, the channel buffers it.
        Bundle bundle=binding.d().getIntent().getExtras();
        Log.e("lorbevex", "vivo onAttachedToActivity");
        // Only bundles holding a non-null "key_message" are forwarded, but every extra is copied,
        // not just that key.
        if(bundle!=null&&bundle.containsKey("key_message")){
            Object dataString = bundle.get("key_message");
            Log.e("lorbevex", "vivo onAttachedToActivity bundle != null" + dataString);
            if (dataString != null) {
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
        binding.a(new l.b_2() {
            @Override
            public boolean onNewIntent(Intent intent) {
                Bundle bundle=intent.getExtras();
                // Same filter as the launch path, applied to intents delivered later.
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
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(c_2 binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}
