/*
 * Stand-in for the one-key sign-in SDK's login-click listener (not served): a() when the login
 * button is tapped while the privacy box is unticked.
 */
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface g_2 {
    void a(Context context, JSONObject jsonObject);

    void b(Context context, JSONObject jsonObject);
}
