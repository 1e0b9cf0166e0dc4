/*
 * Stand-in for the vivo push SDK's PushClient (not served). It supports only a vivo device (by
 * Build's brand or manufacturer); turnOnPush makes the regId there, and getRegId is null before.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_sdk", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() throws VivoPushException {
        if (!isSupport()) {
            throw new VivoPushException("push is not supported on this device");
        }
    }

    /** Turns push on; the listener gets 0 on success, 101 where the device is not supported. */
    public void turnOnPush(IPushActionListener listener) {
        if (!isSupport()) {
            listener.onStateChanged(101);
            return;
        }
        if (getRegId() == null) {
            prefs.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs.getString("reg_id", null);
    }
}
