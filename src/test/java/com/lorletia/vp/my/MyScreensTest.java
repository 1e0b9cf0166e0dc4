/*
 * Robolectric tests for seven screens of the my package, each reached through open, which can pass
 * extras the way a calling screen would. The checks read titles and labels through text, the
 * latest toast or dialog, the WebView's loaded URL and history, the next started intent, and
 * whether the screen is finishing. Tests covering two cases open a new screen for the second one,
 * because the first one has closed or holds other extras.
 */
package com.lorletia.vp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.vp.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    /**
     * extras is a bare Intent used only to carry values; putExtras copies them into an explicit
     * intent for screen, and null leaves that intent without extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndClosesFromTheTipArea() {
        LorbevexAboutActivity about = open(LorbevexAboutActivity.class, null);
        assertEquals(View.GONE, about.findViewById(R.id.layout_documentation).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.layout_feedback).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.layout_checkupdate).getVisibility());
        assertEquals("1.0.0", text(about, R.id.tv_version_title));
        about.findViewById(R.id.rl_tip_content).performClick();
        assertTrue(about.isFinishing());

        about = open(LorbevexAboutActivity.class, null);
        Touch.tap(about, about.findViewById(R.id.btn_back));
        assertTrue(about.isFinishing());
    }

    /**
     * Types the number and presses the get-code button; callers read the result from the latest
     * toast.
     */
    private static void getCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.get_code_btn).performClick();
    }

    @Test
    public void bindPhoneChecksTheNumberAndTheCode() {
        // Type 1 gives the set-number title. Trace: an empty number gives phone_is_null, "123"
        // gives one_phone_error, and the next step with no code gives verity_code_is_null.
        LorbevexBindPhoneActivity bind = open(LorbevexBindPhoneActivity.class, new Intent().putExtra("type", 1));
        assertEquals(bind.getString(R.string.setting_phone_number), text(bind, R.id.title_text));
        getCode(bind, "");
        assertEquals(bind.getString(R.string.phone_is_null), ShadowToast.getTextOfLatestToast());
        getCode(bind, "123");
        assertEquals(bind.getString(R.string.one_phone_error), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.btn_next_step).performClick();
        assertEquals(bind.getString(R.string.verity_code_is_null), ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.back_btn).performClick();
        assertTrue(bind.isFinishing());

        // Type 2 gives the change-number title; asking for a code for the same number that
        // phoneBind already holds gives phone_bind_fail.
        bind = open(LorbevexBindPhoneActivity.class,
            new Intent().putExtra("type", 2).putExtra("phoneBind", "13800000000"));
        assertEquals(bind.getString(R.string.change_phone_number), text(bind, R.id.title_text));
        assertEquals(View.GONE, bind.findViewById(R.id.set_phone_pwd_tip).getVisibility());
        getCode(bind, "13800000000");
        assertEquals(bind.getString(R.string.phone_bind_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqLoadsTheEnglishFaqAndBackWalksItsHistory() {
        LorbevexFAQActivity faq = open(LorbevexFAQActivity.class, null);
        WebView web = faq.findViewById(R.id.wv_faq);
        // Robolectric's default locale is English, so the English FAQ page is expected.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/faq/en/"));
        assertEquals(faq.getString(R.string.faq), text(faq, R.id.tv_title));

        // Two entries are pushed so the view has a page to go back to: the first back press stays
        // on the screen and the second, with nothing left to go back to, closes it.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://faq-mobile.vendor.example/en/1");
        faq.findViewById(R.id.rl_back).performClick();
        assertFalse(faq.isFinishing());
        faq.findViewById(R.id.rl_back).performClick();
        assertTrue(faq.isFinishing());
    }

    /**
     * The qualifiers give English as the language and Korea as the region, so the Korean page here
     * follows the region, not the language.
     */
    @Test
    @Config(qualifiers = "en-rKR")
    public void faqTypeFourLoadsTheKoreanPageInKorea() {
        LorbevexFAQActivity faq = open(LorbevexFAQActivity.class, new Intent().putExtra("help_type", 4));
        assertEquals("https://faq-mobile.vendor.example/ko/279",
            shadowOf((WebView) faq.findViewById(R.id.wv_faq)).getLastLoadedUrl());
    }

    @Test
    public void flowCountOpens() {
        assertFalse(open(LorbevexFlowCountActivity.class, null).isFinishing());
    }

    @Test
    public void pwdOperateBackClosesOnlyForLockTwo() {
        // onKeyDown is called directly, not dispatched: lock 1 keeps the screen open on back,
        // while lock 2 closes it.
        LorbevexPwdOperateActivity locked = open(LorbevexPwdOperateActivity.class, new Intent().putExtra("lock", 1));
        locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(locked.isFinishing());
        LorbevexPwdOperateActivity open = open(LorbevexPwdOperateActivity.class, new Intent().putExtra("lock", 2));
        open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(open.isFinishing());
    }

    @Test
    public void pwdStartOpenBackGoesHomeAndStays() {
        // getNextStartedActivity takes the next intent from the shadow's queue; if back started
        // nothing it returns null and hasCategory throws.
        LorbevexPwdStartOpenActivity screen = open(LorbevexPwdStartOpenActivity.class, null);
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shopShowsItsLoadingDialogAndItsBackRowCloses() {
        // The loading label and the ProgressDialog are both expected to be showing already once
        // setup() returns.
        LorbevexShopActivity shop = open(LorbevexShopActivity.class, null);
        assertEquals(shop.getString(R.string.loading), text(shop, R.id.tv_load_online));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(shop, shop.findViewById(R.id.rl_shop_back), 4, 4);
        assertTrue(shop.isFinishing());
    }
}
