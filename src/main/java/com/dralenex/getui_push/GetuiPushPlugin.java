package com.dralenex.getui_push;

import c.a.c.a.c_2;
import c.a.c.a.j;

import io.flutter.embedding.engine.h.a_2;

public class GetuiPushPlugin implements a_2 {

    /**
     * All registrations share one singleton, so each attach rebinds "getui_push/event" and
     * "getui_push" to the same state and context.
     */
    @Override
    public void onAttachedToEngine(a_2.b_2 flutterPluginBinding) {
        GetuiPushChannel.getInstance().setApplicationContext(flutterPluginBinding.a());

        final c_2 eventChannel = new c_2(flutterPluginBinding.b(), "getui_push/event");
        eventChannel.a(GetuiPushChannel.getInstance());

        final j methodChannel = new j(flutterPluginBinding.b(), "getui_push");
        methodChannel.a(GetuiPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding) {
    }

}
