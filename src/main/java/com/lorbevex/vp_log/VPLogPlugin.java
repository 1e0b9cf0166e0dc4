package com.lorbevex.vp_log;

import android.os.Handler;
import android.os.Looper;

import c.a.c.a.c_2;
import c.a.c.a.i;
import c.a.c.a.j;

import io.flutter.embedding.engine.h.a_2;

import java.util.List;

/**
 * Streams FILE log lines to Flutter on "vp_log/event"; "vp_log/method" sets the level.
 */
public class VPLogPlugin implements a_2, j.c_2, c_2.d_2, VPLogListener {

    /**
     * Guards assignments to logSink from onListen and onCancel.
     */
    private final Object _lock = new Object();
    private j methodChannel;
    private c_2 eventChannel;
    private c_2.b_2 logSink;
    private Handler mainHandler;
    @Override
    public void onAttachedToEngine(a_2.b_2 binding) {
        methodChannel = new j(binding.b(), "vp_log/method");
        methodChannel.a(this);
        eventChannel = new c_2(binding.b(), "vp_log/event");
        eventChannel.a(this);

        // Special handling for the callback methods, need to be run on the main thread
        mainHandler = new Handler(Looper.getMainLooper());
        // Registered after mainHandler exists, because fileLogListener posts to it.
        VPLogApi.setLogListener(this);
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding) {
        methodChannel.a(null);
        eventChannel.a(null);
        VPLogApi.setLogListener(null);
    }

    @Override
    public void onMethodCall(i call, j.d_2 result) {
        if (call.a.equals("vp_log_set_level")) {
            // Expects a list whose first element is the integer level; any other shape throws
            // ClassCastException.
            VPLogApi.setLogLevel((Integer)((List<Object>)call.b).get(0));
            result.a(null);
        }
        else {
            result.a();
        }
    }

    @Override
    public void onListen(Object args, c_2.b_2 eventSink) {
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

        // Checked again inside the runnable because onCancel can clear logSink between posting and
        // running.
        if (logSink != null) {
            // Send the event to the Flutter side on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (logSink != null) {
                        logSink.a(msg);
                    }
                }
            });
        }
    }
}
