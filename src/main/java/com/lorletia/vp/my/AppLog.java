package com.lorletia.vp.my;

import android.util.Log;

/**
 * The app's log: each line goes to Android's log under its tag, "AppLog" where none is given.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void trace(String msg) {
        Log.v(TAG, msg);
    }
}
