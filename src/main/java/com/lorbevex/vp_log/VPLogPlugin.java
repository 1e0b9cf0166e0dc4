/*
 * Exposes the logger to Flutter. The "vp_log/method" channel sets the level, and the
 * "vp_log/event" channel streams FILE-level lines. The plugin registers itself as VPLogApi's
 * listener on engine attach and removes itself on detach. In between, each formatted FILE line
 * arrives in fileLogListener and is posted on the main thread to the current sink, which onListen
 * and onCancel set and clear under _lock.
 */
package com.lorbevex.vp_log;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;

public class VPLogPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, VPLogListener {

    private final Object _lock = new Object();
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private EventChannel.EventSink logSink;
    private Handler mainHandler;
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "vp_log/method");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "vp_log/event");
        eventChannel.setStreamHandler(this);

        // Special handling for the callback methods, need to be run on the main thread
        mainHandler = new Handler(Looper.getMainLooper());
        // The handler is assigned first because, once the listener is set, any FILE log calls
        // fileLogListener, which posts through mainHandler.
        VPLogApi.setLogListener(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        VPLogApi.setLogListener(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("vp_log_set_level")) {
            // Expects the arguments to be a list whose first element is an Integer level; a value
            // of another type fails the casts.
            VPLogApi.setLogLevel((Integer)((List<Object>)call.arguments).get(0));
            result.success(null);
        }
        else {
            result.notImplemented();
        }
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink eventSink) {
        synchronized (_lock) {
            logSink = eventSink;
        }
    }

    @Override
    public void onCancel(Object args) {
        synchronized (_lock) {
            logSink = null;
        }
    }

    @Override
    public void fileLogListener(final String msg){

        // The sink is checked here and again inside the runnable, because onCancel may clear it
        // between the post and the run.
        if (logSink != null) {
            // Send the event to the Flutter side on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logSink != null) {
                        logSink.success(msg);
                    }
                }
            });
        }
    }
}
