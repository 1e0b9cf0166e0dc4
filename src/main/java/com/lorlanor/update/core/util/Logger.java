/*
 * Keeps one shared logger whose debug flag decides whether messages are written to Android's debug
 * log under the Updater tag.
 */
package com.lorlanor.update.core.util;

import android.util.Log;

/**
 * The updater's log; it writes only in debug mode.
 */
public class Logger {
    private static final String TAG = "Updater";
    private static final Logger instance = new Logger();
    /**
     * Stays false until setDebug(true) is called, so nothing is logged by default.
     */
    private boolean debug;

    public static Logger getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
