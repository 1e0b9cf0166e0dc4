/*
 * A leveled logger that formats each line in Java, writes it to the Android log under the tag
 * "flutter", and passes FILE-level lines to a listener. The level and the listener are mirrored
 * into the native "vp_log" library, which is loaded when the class initialises. All public helpers
 * use the default tag "JAVA" unless given one, and all of them go through printf. printf prefixes
 * a timestamp, the level, the caller's file, line and method, and the tag.
 */
package com.lorbevex.vp_log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class  VPLogApi {
    /**
     * printf compares levels numerically, so INFO (0) ranks lowest, below DEBUG (1).
     */
    public static final int VP_LOG_INFO  = 0x00;
    public static final int VP_LOG_DEBUG = 0x01;
    public static final int VP_LOG_WARN  = 0x02;
    public static final int VP_LOG_ERROR = 0x03;
    public static final int VP_LOG_FILE  = 0x04;
    public static final int VP_LOG_MAX   = 0x05;
    static {
        System.loadLibrary("vp_log");
    }
    private static native void setLevel(int level);
    private static native void setListener(VPLogListener listener);
    public static void info(String msg){
        printf(VP_LOG_INFO , "JAVA", msg);
    }
    public static void infoTag(String tag, String msg){
        printf(VP_LOG_INFO , tag, msg);
    }
    public static void debug(String msg){
        printf(VP_LOG_DEBUG, "JAVA", msg);
    }
    public static void debugTag(String tag, String msg){
        printf(VP_LOG_DEBUG, tag, msg);
    }
    public static void warn(String msg){
        printf(VP_LOG_WARN, "JAVA", msg);
    }
    public static void warnTag(String tag, String msg){
        printf(VP_LOG_WARN, tag, msg);
    }
    public static void error(String msg){
        printf(VP_LOG_ERROR, "JAVA", msg);
    }
    public static void errorTag(String tag, String msg){
        printf(VP_LOG_ERROR, tag, msg);
    }
    public static void file(String msg){
        printf(VP_LOG_FILE, "JAVA", msg);
    }
    public static void fileTag(String tag, String msg){
        printf(VP_LOG_FILE, tag, msg);
    }
    /**
     * Each name is padded to five characters so that the bracketed level lines up; any other value
     * gives an empty string.
     */
    private static String levelStr(int level){
        switch (level){
            case VP_LOG_INFO:
                return " INFO";
            case VP_LOG_DEBUG:
                return "DEBUG";
            case VP_LOG_WARN:
                return " WARN";
            case VP_LOG_ERROR:
                return"ERROR";
            case VP_LOG_FILE:
                return " FILE";
        }
        return "";
    }

    private static int _level = VP_LOG_INFO;
    private static VPLogListener _listener = null;
    private static void printf(int level, String tag, String msg){
        // A line below the threshold is dropped unless it is FILE-level with a listener set. For
        // example, with _level at ERROR (3), a WARN (2) line is dropped. With _level at 5, a FILE
        // (4) line still reaches the listener but not the Android log.
        if (level < _level && !(level == VP_LOG_FILE && _listener != null)) {
            return;
        }
        Date now = new Date();
        // The literal '000' after the milliseconds pads the seconds fraction to six digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'000'");
        String time = sdf.format(now);
        StackTraceElement[] els = Thread.currentThread().getStackTrace();
        // the frame at index 4 is taken as the caller of the public logging method
        StackTraceElement caller = els[4];
        // The frame index assumes exactly one public helper sits between the caller and printf; an
        // extra wrapper layer would report the wrong file and line.
        String file = caller.getFileName();
        String func = caller.getMethodName();
        int line = caller.getLineNumber();
        String prefix = time + " " + "[" + levelStr(level) + "] ["+ file + ":" + line + "] " + func + " :[" + tag + "] ";
        String new_msg = prefix + msg;
        // Android logging is gated separately, so a FILE line let through only for the listener is
        // not written here.
        if (level >= _level) {
            Log.i("flutter", new_msg);
        }
        if (level == VP_LOG_FILE && _listener != null) {
            _listener.fileLogListener(new_msg);
        }
    }

    /**
     * Keeps the Java threshold and the native threshold the same.
     */
    public static void setLogLevel(int level){
        _level = level;
        setLevel(level);
    }

    /**
     * Passing null detaches the listener on both the Java side and the native side.
     */
    public static void setLogListener(VPLogListener listener){
        _listener = listener;
        setListener(listener);
    }
}
