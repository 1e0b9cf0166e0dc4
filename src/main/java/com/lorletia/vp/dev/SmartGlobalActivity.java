/*
 * Shows the share layout and closes itself when the user flings rightward across it.
 * dispatchTouchEvent passes every touch to flingDetector before normal dispatch, so the swipe is
 * seen even when a child view consumes it. SwipeToFinishListener makes the decision, using
 * thresholds that onCreate derives from the display size. The activity's own OnGestureListener
 * methods all return false.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorletia.vp.R;
import com.lorletia.vp.message.WindowStyler;

public class SmartGlobalActivity extends Activity implements GestureDetector.OnGestureListener {

    private GestureDetector flingDetector;
    /**
     * The defaults of 20 and 100 are replaced in onCreate by a quarter of the display height and a
     * third of its width.
     */
    private int maxSwipeOffset = 20;
    private int minSwipeDistance = 100;
    private SwipeToFinishListener flingListener;
    private int statusColor;
    private GestureDetector touchDetector = new GestureDetector(this);

    // Closes the screen on a mostly horizontal swipe to the right.
    public class SwipeToFinishListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // These lines take absolute distances by hand: when a difference is not positive, it
            // is recomputed the other way round.
            float xDistance = e1.getX() - e2.getX();
            float yDistance = e1.getY() - e2.getY();
            if (!(yDistance > 0.0f)) {
                yDistance = e2.getY() - e1.getY();
            }
            if (!(xDistance > 0.0f)) {
                xDistance = e2.getX() - e1.getX();
            }
            // Finishes only on a rightward move (start x below end x) that is long enough and not
            // too slanted. On a 1080×1920 display the limits are 360 and 480, so a fling from
            // x=100 to x=600 with 50 px of vertical drift closes the screen, while the same fling
            // leftward does not.
            if (e1.getX() < e2.getX() && xDistance > SmartGlobalActivity.this.minSwipeDistance && yDistance < SmartGlobalActivity.this.maxSwipeOffset) {
                SmartGlobalActivity.this.finish();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return this.touchDetector.onTouchEvent(ev);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is fed to the detector first, and super still dispatches it, so the views keep
        // receiving every touch.
        this.flingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(this);
        setContentView(R.layout.activity_share);
        this.statusColor = getResources().getColor(R.color.status_color);
        applyStatusColor(this.statusColor);
        // Integer division; for example, a width of 1080 gives 360 px.
        this.minSwipeDistance = getWindowManager().getDefaultDisplay().getWidth() / 3;
        this.maxSwipeOffset = getWindowManager().getDefaultDisplay().getHeight() / 4;
        this.flingListener = new SwipeToFinishListener();
        // The detector is created here; dispatchTouchEvent relies on it being set before the first
        // touch arrives.
        this.flingDetector = new GestureDetector(this, this.flingListener);
    }

    public void applyStatusColor(int color) {
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The color saved in onCreate is applied again after state restore.
        applyStatusColor(this.statusColor);
    }

    public void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }
}
