package com.lorletia.vp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on a screen: touch events sent through the activity, as a person's tap arrives. */
public class Touch {
    /** Taps the point of the view that lies dx, dy pixels from its top left corner. */
    public static void tap(Activity screen, View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + dx, at[1] + dy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view's centre. */
    public static void tap(Activity screen, View view) {
        tap(screen, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
