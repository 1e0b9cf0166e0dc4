/*
 * Wires the shared GetuiPushChannel instance to Flutter: it first receives the application
 * context, then becomes the stream handler of "getui_push/event" and the method handler of
 * "getui_push". Detaching does nothing, so the instance keeps its context, sink and buffers.
 */
package com.dralenex.getui_push;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class GetuiPushPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        GetuiPushChannel.getInstance().setApplicationContext(flutterPluginBinding.getApplicationContext());

        final EventChannel eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "getui_push/event");
        eventChannel.setStreamHandler(GetuiPushChannel.getInstance());

        final MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "getui_push");
        methodChannel.setMethodCallHandler(GetuiPushChannel.getInstance());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

}
