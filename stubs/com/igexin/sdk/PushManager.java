/*
 * Stand-in for the Getui push SDK's PushManager (not served). initialize makes this install's
 * client id once and keeps it in the app's preferences.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        if (getClientid(context) == null) {
            prefs(context).edit()
                .putString("client_id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** The client id, null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString("client_id", null);
    }
}
