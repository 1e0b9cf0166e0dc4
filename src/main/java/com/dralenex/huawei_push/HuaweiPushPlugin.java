package com.dralenex.huawei_push;

import android.content.Intent;
import android.os.Bundle;

import c.a.c.a.c_2;
import c.a.c.a.j;
import c.a.c.a.l;

import io.flutter.embedding.engine.h.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds "huawei_push" and "huawei_push/event" to the shared channel, and forwards a notification
 * tap (an intent holding "key_message", at launch or later) as a click.
 */
public class HuaweiPushPlugin implements a_2, io.flutter.embedding.engine.h.c.a_2 {

    @Override
    public void onAttachedToEngine(a_2.b_2 flutterPluginBinding) {
        HuaweiPushChannel.getInstance().setApplicationContext(flutterPluginBinding.a());

        final c_2 eventChannel = new c_2(flutterPluginBinding.b(), "huawei_push/event");
        eventChannel.a(HuaweiPushChannel.getInstance());

        final j methodChannel = new j(flutterPluginBinding.b(), "huawei_push");
        methodChannel.a(HuaweiPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding) {
    }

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
    public void onAttachedToActivity(io.flutter.embedding.engine.h.c.c_2 binding) {
        forwardTap(binding.d().getIntent());
        binding.a(new l.b_2() {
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
    public void onReattachedToActivityForConfigChanges(io.flutter.embedding.engine.h.c.c_2 binding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
