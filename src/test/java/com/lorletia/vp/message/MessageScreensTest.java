/*
 * Robolectric tests that drive four screens of the message package and check their results through
 * view visibility, finishing state, the volume stream and a shared-preferences flag. Each test
 * builds a new screen with open, which runs the whole start-up before any check. Tests that close
 * a screen open a new one to check the next control. swipeLeft sends a drag gesture to the
 * activity so the guide test can turn its pages the way a finger would.
 */
package com.lorletia.vp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorletia.vp.R;
import com.lorletia.vp.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so views found
     * afterwards are laid out and their listeners are set; every call builds a separate instance.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void alarmClosesFromTheHomeIconAndTheDeleteText() {
        AlarmLorbevexActivity alarm = open(AlarmLorbevexActivity.class);
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.camera_message_list).getVisibility());
        alarm.findViewById(R.id.tv_home).performClick();
        assertTrue(alarm.isFinishing());
        // The first screen is already finishing, so the second control is checked on a new one.
        alarm = open(AlarmLorbevexActivity.class);
        alarm.findViewById(R.id.txt_setting_log_delete).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void centerMessagesOpens() {
        assertFalse(open(LorbevexCenterMsgActivity.class).isFinishing());
    }

    @Test
    public void couponScanBeepsOnlyWithANormalRingerAndItsBackRowCloses() {
        // The ringer mode is changed before each open, so the screen sees the mode that holds when
        // it is created.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        LorbevexCouponScanActivity scan = open(LorbevexCouponScanActivity.class);
        // The default stream of an Activity is AudioManager.USE_DEFAULT_STREAM_TYPE, so this
        // passes as long as the silent screen does not pick STREAM_MUSIC.
        assertTrue(scan.getVolumeControlStream() != AudioManager.STREAM_MUSIC);

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        scan = open(LorbevexCouponScanActivity.class);
        assertEquals(AudioManager.STREAM_MUSIC, scan.getVolumeControlStream());
        scan.findViewById(R.id.rl_search_user_back).performClick();
        assertTrue(scan.isFinishing());
    }

    /**
     * All three events share the down time now and y 200, and x goes from 300 to 100: a 200-pixel
     * drag to the left, far past the usual touch slop. The last argument is the meta state, 0 for
     * no modifier keys.
     */
    private static void swipeLeft(Activity screen) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void guideStoresTheFirstRunFlagFromSkipStartAndTheLastPage() {
        // Trace: one swipe leaves the flag unwritten; two more reach the page holding the start
        // button; the tap writes isFirstIn as false; after the file is cleared, a swipe past that
        // last page writes it again; a new guide's skip control writes it too.
        LorbevexGuideActivity guide = open(LorbevexGuideActivity.class);
        // Mode 0 is MODE_PRIVATE; getBoolean with default true reads false only when the screen
        // has written false.
        SharedPreferences prefs = guide.getSharedPreferences("first_pref", 0);
        View start = guide.findViewById(R.id.start_guide);

        swipeLeft(guide);
        assertFalse(prefs.contains("isFirstIn"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.myviewflipper).getVisibility());
        swipeLeft(guide);
        swipeLeft(guide);
        assertEquals(View.VISIBLE, ((View) start.getParent()).getVisibility());
        assertFalse(prefs.contains("isFirstIn"));
        Touch.tap(guide, start);
        assertFalse(prefs.getBoolean("isFirstIn", true));
        // commit clears the file synchronously, so the next check sees only what the swipe writes.
        prefs.edit().clear().commit();
        swipeLeft(guide);
        assertFalse(prefs.getBoolean("isFirstIn", true));

        guide = open(LorbevexGuideActivity.class);
        // Cleared after open, so anything written while the new guide started cannot pass the skip
        // check.
        prefs.edit().clear().commit();
        guide.findViewById(R.id.guide_jump).performClick();
        assertFalse(prefs.getBoolean("isFirstIn", true));
    }
}
