package com.lorletia.vp.my;

import java.util.Locale;

/**
 * Which version the app runs as: the Chinese one (the primary mode) on a device whose language is
 * Chinese, the overseas one (the secondary mode) elsewhere.
 */
public class AppModeChecker {
    public static boolean isChineseVersion() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isPrimaryMode() {
        return isChineseVersion();
    }

    public static boolean isSecondaryMode() {
        return !isPrimaryMode();
    }
}
