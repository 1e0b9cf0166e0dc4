/*
 * First-run guide that places four inflated pages into a ViewPager and marks the guide as seen.
 * Tapping skip, tapping start on the last page, or dragging left on the last page each commits
 * isFirstIn=false to the "first_pref" preferences. The page change listener keeps currentPage up
 * to date, and the touch listener reads it to tell whether the last page is showing. onCreate must
 * call bindViews before setupPages, because setupPages dereferences skipButton and viewPager.
 */
package com.lorletia.vp.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.lorletia.vp.R;

public class LorbevexGuideActivity extends Activity {

    private Context context;
    /**
     * hasSlid limits the swipe check to one trigger per gesture; it is set when the check fires
     * and cleared on ACTION_UP.
     */
    private boolean hasSlid = false;
    /**
     * Index of the selected page, written by the page change listener; index 3 is the start page.
     */
    private int currentPage = 0;
    private ViewPager viewPager = null;
    private ImageView startButton;
    private float touchStartX;
    private ImageView skipButton = null;
    /**
     * The screen width in pixels; the touch listener compares the drag distance with a quarter of
     * it.
     */
    private int slideThreshold;
    private void setupPages() {
        this.slideThreshold = getResources().getDisplayMetrics().widthPixels;

        // commit writes the preference synchronously before onClick returns.
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LorbevexGuideActivity.this.getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
            }
        });

        View page1View = LayoutInflater.from(this.context).inflate(R.layout.lorbevex_slider_guide_one, null);
        View page2View = LayoutInflater.from(this.context).inflate(R.layout.lorbevex_slider_guide_two, null);
        View page3View = LayoutInflater.from(this.context).inflate(R.layout.lorbevex_slider_guide_three, null);
        View page4View = LayoutInflater.from(this.context).inflate(R.layout.lorbevex_slider_guide_start_layout, null);
        ImageView image1 = page1View.findViewById(R.id.bg_img_three);
        ViewFlipper image2 = page2View.findViewById(R.id.myviewflipper);
        ViewFlipper image3 = page3View.findViewById(R.id.myviewflipper_three);
        // The order of these calls fixes the page indices 0 to 3, so page4View, holding the start
        // button, is index 3, which the touch listener checks.
        this.viewPager.addView(page1View);
        this.viewPager.addView(page2View);
        this.viewPager.addView(page3View);
        this.viewPager.addView(page4View);
        this.startButton = page4View.findViewById(R.id.start_guide);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LorbevexGuideActivity.this.getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
            }
        });
        // The listener returns false for every event, so the ViewPager still handles each drag
        // itself and keeps paging.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LorbevexGuideActivity.this.touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing both values on lift lets the next gesture trigger the check
                        // again.
                        LorbevexGuideActivity.this.touchStartX = 0.0f;
                        LorbevexGuideActivity.this.hasSlid = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Fires at most once per gesture, on a leftward drag of at least
                        // slideThreshold/4 pixels, a quarter of the screen's width (for example
                        // 100 px on a screen 400 px wide).
                        // hasSlid resets on ACTION_UP.
                        if (event.getX() < LorbevexGuideActivity.this.touchStartX && !LorbevexGuideActivity.this.hasSlid && ((int) (LorbevexGuideActivity.this.touchStartX - event.getX())) >= LorbevexGuideActivity.this.slideThreshold / 4) {
                            LorbevexGuideActivity.this.hasSlid = true;
                            // Only a leftward drag on the start page writes the flag; on earlier
                            // pages the drag just pages forward.
                            if (LorbevexGuideActivity.this.currentPage == 3) {
                                LorbevexGuideActivity.this.getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
                                break;
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void bindViews() {
        this.skipButton = findViewById(R.id.guide_jump);
        this.viewPager = findViewById(R.id.slider_pager);
        ImageView slide_bg_img = findViewById(R.id.slide_bg_img);
    }

    private void setupPageListener() {
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updated on selection, so currentPage becomes 3 only once the start page is actually
            // selected, not while it is being dragged into view.
            public void onPageSelected(int idx) {
                LorbevexGuideActivity.this.currentPage = idx;
            }

            public void onPageScrolled(int idx, float offset, int dist) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lorbevex_slider_guide);
        // Views are bound first, then the pages and touch handling, and the page listener last.
        bindViews();
        setupPages();
        setupPageListener();
    }
}
