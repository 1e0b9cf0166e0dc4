/*
 * Detects the ROM family by reading system properties through reflection. A family counts as
 * present when any of its marker keys has a non-empty value; Flyme also counts when the display id
 * contains "Flyme".
 */
package com.dralenex.huawei_push;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the ROM family from android.os.SystemProperties, on the keys that HuaweiPushChannel reads
 * from the build properties.
 */
public class SystemPropertiesProxy {
    /**
     * android.os.SystemProperties is reached by reflection, and any failure returns an empty
     * string, which callers treat as an unset key.
     */
    private static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stops at the first key with a non-empty value.
     */
    private static boolean hasAny(String... keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty(get(key))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEMUI(Context context) {
        return hasAny("ro.build.version.emui", "ro.build.hw_emui_api_level", "ro.confg.hw_systemversion");
    }

    public static boolean isMIUI(Context context) {
        return hasAny("ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage");
    }

    public static boolean isFlyme(Context context) {
        return hasAny("persist.sys.use.flyme.icon", "ro.meizu.setupwizard.flyme", "ro.flyme.published")
            || get("ro.build.display.id").contains("Flyme");
    }
}
