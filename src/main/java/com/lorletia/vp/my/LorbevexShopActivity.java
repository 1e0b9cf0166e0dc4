/*
 * Shop screen. onCreate inflates the layout, shows a spinner loading dialog and lets the back row
 * close the activity. Swipes are watched two ways. dispatchTouchEvent passes every touch to
 * gestureDetector with FlingGestureListener before normal dispatch. Touches no view consumes end
 * in onTouchEvent with mDetector, which reports to this activity's own gesture callbacks. The
 * fling thresholds are sized from the display in onCreate.
 */
package com.lorletia.vp.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LorbevexShopActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        FlingGestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 is the touch that started the gesture and e2 the one that ended it, so deltaX is
            // positive for a swipe to the left.
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            float deltaX = x1 - x2;
            float deltaY = y1 - y2;
            int verticalDirection = deltaY > 0.0f ? 1 : deltaY == 0.0f ? 0 : -1;
            boolean leftToRight = x1 < x2;
            // The ternary yields the absolute horizontal distance. This branch needs a
            // left-to-right swipe longer than minFlingDistanceX, and the method returns the
            // superclass result either way.
            if (leftToRight && (deltaX > 0.0f ? deltaX : x2 - x1) > LorbevexShopActivity.this.minFlingDistanceX) {
                int minDistanceY = LorbevexShopActivity.this.minFlingDistanceY;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private RelativeLayout backLayout;
    private ImageView backImage;
    private GestureDetector gestureDetector;
    private FlingGestureListener flingListener;
    /**
     * Defaults that onCreate replaces with screen-based values.
     */
    private int minFlingDistanceY = 20;
    private int minFlingDistanceX = 100;
    private TextView titleText;
    private RelativeLayout bannerLayout;
    private GestureDetector mDetector = new GestureDetector(this);
    private ProgressDialog loadingDialog = null;

    private void showLoading() {
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loadingDialog.setMessage(getString(R.string.loz_shop_loading));
        this.loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the rl_shop_back row closes the screen. Clicks from backImage and bannerLayout,
        // also routed here, leave it open.
        if (view.getId() == R.id.rl_shop_back) {
            finish();
        }
    }

    @Override
    @SuppressLint({"WrongViewCast"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lorbevex_shop);

        // Thresholds are a third of the display width and a quarter of its height: on a 1080 by
        // 1920 display they become 360 and 480 pixels.
        this.minFlingDistanceX = (getWindowManager().getDefaultDisplay().getWidth() / 3);
        this.minFlingDistanceY = (getWindowManager().getDefaultDisplay().getHeight() / 4);
        this.flingListener = new FlingGestureListener();
        this.gestureDetector = new GestureDetector(this, this.flingListener);
        this.bannerLayout = findViewById(R.id.layout_shop_banner);
        this.backImage = findViewById(R.id.ib_return_from_shop);
        this.titleText = findViewById(R.id.tv_load_online);
        this.titleText.setText(R.string.loading);
        try {
            new JSONObject("aaaaa").getString("VSTC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        this.backImage.setOnClickListener(this);
        this.bannerLayout.setOnClickListener(this);
        this.backLayout = findViewById(R.id.rl_shop_back);
        this.backLayout.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The detector's return value is ignored, so gesture detection never stops the event from
        // reaching the views.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // mDetector's listener is this activity, and the callbacks below all return false, so
        // touches that reach here are reported as not handled.
        return this.mDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
