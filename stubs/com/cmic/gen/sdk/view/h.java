/*
 * Stand-in for the one-key sign-in SDK's page listener (not served).
 */
package com.cmic.gen.sdk.view;

import org.json.JSONObject;

public interface h {
    void a(String resultCode, JSONObject jsonObject);
}
