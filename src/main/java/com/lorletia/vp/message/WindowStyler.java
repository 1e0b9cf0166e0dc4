package com.lorletia.vp.message;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The window style of the app's screens: no title and a translucent status bar. Called before
 * setContentView.
 */
public class WindowStyler {
    public static void apply(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
