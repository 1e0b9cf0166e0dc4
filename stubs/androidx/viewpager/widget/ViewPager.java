/*
 * Stand-in for AndroidX's ViewPager (the served AAR drags AndroidX core's AARs and resources,
 * which this build can't take). Its children are the pages: it shows one at a time, turns to the
 * next or the previous one on a horizontal swipe, and reports the selected page through
 * onPageSelected.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener listener;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(getChildCount() - 1 == current ? VISIBLE : GONE);
    }

    private void turnTo(int item) {
        if (item < 0 || item >= getChildCount() || item == current) {
            return;
        }
        getChildAt(current).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        current = item;
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** The gesture has moved horizontally past the touch slop since its ACTION_DOWN. */
    private boolean dragged(MotionEvent event) {
        return Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Lets taps through to the page's children, and takes the gesture over on a horizontal drag past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && dragged(event);
    }

    /** Turns the page when a gesture ends past the slop; ACTION_DOWN was recorded by onInterceptTouchEvent, which sees every gesture's first event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dragged(event)) {
            turnTo(current + (event.getX() < downX ? 1 : -1));
        }
        return true;
    }
}
