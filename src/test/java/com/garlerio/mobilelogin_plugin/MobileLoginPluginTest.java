/*
 * Drives the mobile login plugin through its channel and through the AuthActivity pages it
 * launches. Each test starts the app, takes the list of calls the plugin sends back to Dart on
 * that channel, and requires initSdk to answer true first. page() then invokes a method, takes the
 * launched intent and builds the activity from it. Clicks on that page's views are checked by
 * parsing the JSON carried as the method name of a sent MethodCall and reading its "function"
 * field.
 */
package com.garlerio.mobilelogin_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.cmic.gen.sdk.view.AuthActivity;
import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginPluginTest {
    /**
     * The shadow of this application records started activities, and page() reads the login
     * screen's intent from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DartExecutor dart;
    private List<Object> sent;

    @Before
    public void start() {
        dart = StartApp.dart(StartApp.start());
        // sent collects what the plugin posts to Dart on this channel. The tests expect it to stay
        // empty until a click passes the privacy check.
        sent = dart.received("mobilelogin_plugin");
        // initSdk must succeed before any page opens. otherCalls shows it answers false once the
        // OneLogin_KEY metadata is gone.
        assertEquals(true, dart.invokeMethod("mobilelogin_plugin", "initSdk", null).value);
    }

    private AuthActivity page(String method, Map<String, Object> args) {
        dart.invokeMethod("mobilelogin_plugin", method, args);
        // getNextStartedActivity consumes the recorded intent, so each page() call must follow
        // exactly one launch.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), shown.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(AuthActivity.class, shown).setup().get();
    }

    private AuthActivity loginPage(boolean weChat) {
        Map<String, Object> args = new HashMap<>();
        args.put("isSupportWeChat", weChat);
        // lastLoginType "wechat" is what the first test expects to make the last_type_wechat
        // marker visible.
        args.put("lastLoginType", "wechat");
        return page("loginByOneKey", args);
    }

    private String lastFunction() throws Exception {
        // Each message carries a JSON object inside the MethodCall's method string, for example
        // {"function":"register",...}. Only the newest entry is read.
        return new JSONObject(((MethodCall) sent.get(sent.size() - 1)).method).getString("function");
    }

    @Test
    public void theLoginPageShowsWeChatBehindThePrivacyBox() throws Exception {
        AuthActivity page = loginPage(true);
        View weChat = page.findViewById(R.id.login_third_wechat);
        assertEquals(View.VISIBLE, weChat.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.last_type_wechat).getVisibility());

        // While privacyBox is unchecked, a click must only show the asserted toast and send
        // nothing to Dart.
        weChat.performClick();
        assertEquals("请阅读并勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        page.privacyBox.performClick();
        weChat.performClick();
        assertEquals("wechat_login", lastFunction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerAndTheLoginButtonReachDart() throws Exception {
        AuthActivity page = loginPage(false);
        assertEquals(View.GONE, page.findViewById(R.id.rll_wechat).getVisibility());
        page.privacyBox.performClick();
        page.loginButton.performClick();
        // sent.get(0) is the first message, here the login button's. It must hold a resultCode and
        // no token key.
        JSONObject result = new JSONObject(((MethodCall) sent.get(0)).method);
        assertEquals("chainlogin", result.getString("function"));
        assertTrue(result.has("resultCode"));
        assertTrue(!result.has("token"));

        page.findViewById(R.id.btn_regin).performClick();
        assertEquals("register", lastFunction());
    }

    @Test
    public void bindPageSendsItsButtonsAndTheResult() throws Exception {
        // Map.of is wrapped in a HashMap, so the plugin receives a mutable map as its arguments.
        AuthActivity page = page("bindByOneKey", new HashMap<>(Map.of("userId", "u1")));
        // setChecked ticks the box directly rather than by a click, and that is enough for the
        // bind page's button.
        page.privacyBox.setChecked(true);
        page.loginButton.performClick();
        assertEquals("bing_phone_number", lastFunction());
        page.findViewById(R.id.change_iphone).performClick();
        assertEquals("change_phone_number", lastFunction());

        // initSdk runs again before the second bind page, so the back-button check works on a
        // freshly opened page.
        dart.invokeMethod("mobilelogin_plugin", "initSdk", null);
        page = page("bindByOneKey", new HashMap<>(Map.of("userId", "u1")));
        page.findViewById(R.id.bind_back).performClick();
        assertEquals("close", lastFunction());
    }

    @Test
    public void otherCalls() throws Exception {
        // A list passed where a map of options belongs must yield false rather than open a page.
        assertEquals(false, dart.invokeMethod("mobilelogin_plugin", "loginByOneKey",
            List.of("isSupportWeChat")).value);
        assertEquals("Android " + Build.VERSION.RELEASE,
            dart.invokeMethod("mobilelogin_plugin", "getPlatformVersion", null).value);
        assertTrue(dart.invokeMethod("mobilelogin_plugin", "logout", null).notImplemented);

        // Removing OneLogin_KEY from the installed package's metadata makes the next initSdk
        // answer false.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData.remove("OneLogin_KEY");
        assertEquals(false, dart.invokeMethod("mobilelogin_plugin", "initSdk", null).value);
    }
}
