package com.lorletia.vp.my;

import android.text.TextUtils;

/**
 * Checks on the mobile numbers the user types.
 */
public class PhoneUtils {
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isSamePhone(String phone, String other) {
        return phone != null && phone.equals(other);
    }
}
