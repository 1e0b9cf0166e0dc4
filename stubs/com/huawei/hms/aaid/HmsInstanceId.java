/*
 * Stand-in for the HMS SDK's HmsInstanceId (not served). A device without HMS core (not a
 * Huawei or Honor device) gets ApiException; elsewhere a token is made once and kept.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.huawei.hms.common.ApiException;

import java.util.Locale;
import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_aaid", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        String device = (Build.BRAND + " " + Build.MANUFACTURER).toUpperCase(Locale.ROOT);
        if (!device.contains("HUAWEI") && !device.contains("HONOR")) {
            throw new ApiException("HMS core is not available on this device");
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
