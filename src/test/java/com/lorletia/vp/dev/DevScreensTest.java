/*
 * Drives several device screens directly. Each screen is built from an intent with chosen extras
 * and run to resumed. The tests then apply clicks, key presses, touch flings or shadow hooks and
 * read back result codes, started intents, broadcasts, toasts, loaded urls or the finishing state.
 * controller() keeps the ActivityController for tests that must run later lifecycle steps, while
 * open() returns only the activity. Ringer mode, media info and locale are set per test through
 * shadows and Config qualifiers.
 */
package com.lorletia.vp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.vp.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    /**
     * Extras are copied from a bare intent onto one aimed at the screen, so callers can build them
     * without a component. null means no extras.
     */
    private static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() carries the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return controller(screen, extras).get();
    }

    private static String text(Activity screen, int id) {
        // Casts to TextView, so id must name a TextView or a subclass of it.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void weakPwdListClosesWithOkAndOpensTheSettingOfAnItem() {
        CDeviceWeakPwdActivity list = open(CDeviceWeakPwdActivity.class, null);
        // Both backIcon and backLayout finish the list, and backIcon must also set RESULT_OK.
        list.findViewById(R.id.backIcon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        list = open(CDeviceWeakPwdActivity.class, null);
        list.findViewById(R.id.backLayout).performClick();
        assertTrue(list.isFinishing());

        list = open(CDeviceWeakPwdActivity.class, null);
        ListView items = list.findViewById(R.id.cdevice_listview);
        // Clicks item 0, with id 0, without a view. The setting screen must receive that row's
        // values: "a" for password, id and name, and pppp_status 1.
        items.performItemClick(null, 0, 0);
        Intent setting = shadowOf(list).getNextStartedActivity();
        assertEquals(CDeviceWeakPwdSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("a", setting.getStringExtra("camera_pwd"));
        assertEquals("a", setting.getStringExtra("cameraid"));
        assertEquals("a", setting.getStringExtra("camera_name"));
        assertEquals(1, setting.getIntExtra("pppp_status", 0));
    }

    @Test
    public void weakPwdSettingConfirmsANewPassword() {
        ActivityController<CDeviceWeakPwdSettingActivity> controller =
            controller(CDeviceWeakPwdSettingActivity.class, new Intent().putExtra("cameraid", "a").putExtra("camera_name", "Door"));
        CDeviceWeakPwdSettingActivity setting = controller.get();
        // With the password field empty, the confirm button must show no toast.
        setting.findViewById(R.id.btn_sure_name).performClick();
        assertNull(ShadowToast.getLatestToast());
        ((EditText) setting.findViewById(R.id.et_pwd)).setText("  abc123 ");
        setting.findViewById(R.id.btn_sure_name).performClick();
        assertEquals(setting.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        // Advancing the clock one second lets the delayed work send the camera info broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("object.ipcam.client.camerainforeceiver", info.getAction());
        assertEquals("abc123", info.getStringExtra("camera_pwd"));
        assertEquals("a", info.getStringExtra("cameraid"));
        assertEquals("Door", info.getStringExtra("camera_name"));
        // The new password must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("abc123")));
        setting.findViewById(R.id.set_back_layout).performClick();
        assertTrue(setting.isFinishing());
        // Runs the remaining lifecycle through to destroy.
        controller.pause().stop().destroy();
    }

    private static MediaPlayer beep(Activity scan) throws Exception {
        // mediaPlayer is private, so it is read through reflection. null means no beep was
        // prepared.
        Field player = CloudStorageCouponScanActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(scan);
    }

    @Test
    public void cloudCouponScanPreparesItsBeepOnlyWithANormalRinger() throws Exception {
        // Every data source reports a 100 ms duration, so prepare can succeed under the shadow
        // player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // In silent mode the screen must create no player. With the ringer set to normal, the
        // player must reach PREPARED.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertNull(beep(open(CloudStorageCouponScanActivity.class, null)));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        CloudStorageCouponScanActivity scan = open(CloudStorageCouponScanActivity.class, null);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep(scan)).getState());
        scan.findViewById(R.id.cameralayout_close).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void commentWebLoadsItsUrlAndShowsThePageTitle() {
        CommentWebActivity web = open(CommentWebActivity.class, new Intent().putExtra("url", "https://example.test/c"));
        WebView view = web.findViewById(R.id.wv_test_activity);
        assertEquals("https://example.test/c", shadowOf(view).getLastLoadedUrl());
        // Calling the chrome client's onReceivedTitle acts as the page reporting its title, which
        // must then show in web_title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Comments");
        assertEquals("Comments", text(web, R.id.web_title));
        web.findViewById(R.id.iv_back_comment_activity).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void googleTestClosesFromItsBackButton() {
        GoogleTestActivity test = open(GoogleTestActivity.class, null);
        test.findViewById(R.id.google_test_back_button).performClick();
        assertTrue(test.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void handaddLoadsTheChinesePageInChina() {
        HandaddInstructionLorbevexActivity help = open(HandaddInstructionLorbevexActivity.class, null);
        assertEquals("https://help.example/iOS_add/cn/Add.html", shadowOf(
            (WebView) help.findViewById(R.id.handadd_webview_in_handadd_instrions)).getLastLoadedUrl());
    }

    @Test
    public void handaddLoadsTheEnglishPageElsewhereAndBackWalksHistory() {
        HandaddInstructionLorbevexActivity help = open(HandaddInstructionLorbevexActivity.class, null);
        WebView web = help.findViewById(R.id.handadd_webview_in_handadd_instrions);
        // The default locale must select the en page.
        assertEquals("https://help.example/iOS_add/en/Add.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries give the WebView one step to go back.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://help.example/iOS_add/en/Step2.html");
        // A volume-up press and release are sent first. The isFinishing check below fails if they
        // close the screen.
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // The first back click walks the history instead of closing. The second click, with no
        // history left, finishes the screen.
        help.findViewById(R.id.cloudStoreBackLayout).performClick();
        assertFalse(help.isFinishing());
        help.findViewById(R.id.cloudStoreBackLayout).performClick();
        assertTrue(help.isFinishing());
    }

    private static SEditSensorActivity sensor() {
        // sensorid is an int extra, and desc is the current name shown for editing.
        return open(SEditSensorActivity.class, new Intent().putExtra("desc", "Door").putExtra("sensorid", 3));
    }

    @Test
    public void editSensorReturnsAChangedName() {
        SEditSensorActivity edit = sensor();
        assertEquals("Door", text(edit, R.id.logSizeEditText));
        // The counter shows the name's length, so "Door" gives "4".
        assertEquals("4", text(edit, R.id.tv_nick_name_count));
        ((EditText) edit.findViewById(R.id.logSizeEditText)).setText("Gate");
        edit.findViewById(R.id.btn_sure_name).performClick();
        // A changed name returns result code 502 with the new name under "name".
        assertEquals(502, shadowOf(edit).getResultCode());
        assertEquals("Gate", shadowOf(edit).getResultIntent().getStringExtra("name"));

        edit = sensor();
        // Confirming an unchanged name just finishes with RESULT_CANCELED.
        edit.findViewById(R.id.btn_sure_name).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        edit = sensor();
        // Clicking the name container also finishes the screen.
        edit.findViewById(R.id.nick_name_container).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void equipmentDescriptionNumbersTheRowsOfItsSummary() {
        SEquipmentDescriptionActivity description = open(SEquipmentDescriptionActivity.class, new Intent()
            .putExtra("summary_en", "245").putExtra("showDt", "2026-12-16").putExtra("cameraid", "c1"));
        assertEquals(View.GONE, description.findViewById(R.id.dev_discription_item_1_layout).getVisibility());
        assertEquals(View.GONE, description.findViewById(R.id.dev_discription_item_3_layout).getVisibility());
        assertEquals(View.GONE, description.findViewById(R.id.dev_discription_item_6_layout).getVisibility());
        assertEquals("1." + description.getString(R.string.dev_link_ai), text(description, R.id.dev_discription_item_2_text));
        assertEquals("2." + description.getString(R.string.card_storage), text(description, R.id.dev_discription_item_4_text));
        assertEquals("3." + description.getString(R.string.setting), text(description, R.id.dev_discription_item_5_text));

        // Item 4's row opens SmartGlobalActivity with choose_type 4. It passes showDt on as
        // choose_dt and passes cameraid on unchanged.
        description.findViewById(R.id.dev_discription_item_4_layout).performClick();
        Intent smart = shadowOf(description).getNextStartedActivity();
        assertEquals(SmartGlobalActivity.class.getName(), smart.getComponent().getClassName());
        assertEquals(4, smart.getIntExtra("choose_type", 0));
        assertEquals("2026-12-16", smart.getStringExtra("choose_dt"));
        assertEquals("c1", smart.getStringExtra("cameraid"));
    }

    private static void fling(Activity screen, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // A down, a move to the midpoint and an up, 20 ms apart, make a horizontal fling near y
        // 300 that drifts 10 px downward.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void smartGlobalClosesOnALongRightwardFling() {
        SmartGlobalActivity smart = open(SmartGlobalActivity.class, null);
        int width = smart.getWindowManager().getDefaultDisplay().getWidth();
        // A sixth of the screen width is too short to close the screen. Nearly the full width,
        // from 10 to width - 10, finishes it.
        fling(smart, 10, 10 + width / 6f);
        assertFalse(smart.isFinishing());
        fling(smart, 10, width - 10);
        assertTrue(smart.isFinishing());
    }
}
