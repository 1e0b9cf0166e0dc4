/*
 * Robolectric tests of the Huawei push plugin: hasHuaweiCore and requestToken over the huawei_push
 * method channel, and the huawei_push/event stream, fed by HuaweiPushService and by a tap intent.
 * The device brand and system properties are set through Robolectric shadows to switch the checks
 * on and off.
 */
package com.dralenex.huawei_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.RemoteMessage;
import com.lorletia.vp.MainActivity;
import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushTest {
    private DartExecutor dart = StartApp.dart(StartApp.start());

    @After
    public void stopListening() {
        dart.cancel("huawei_push/event", null);
    }

    /**
     * Invokes a method with no arguments and, because the answer can come back asynchronously,
     * polls up to 500 times with a 10 ms sleep and a main-looper idle, about five seconds in all.
     * It then returns the reply's value whether or not a reply has arrived.
     */
    private Object call(String method) throws InterruptedException {
        DartExecutor.Reply reply = dart.invokeMethod("huawei_push", method, null);
        for (int i = 0; i < 500 && !reply.replied; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply.value;
    }

    /**
     * The answer is false by default. Setting the brand to HUAWEI plus an EMUI version and EMUI
     * API level 10 makes it true, and lowering the level to 9 makes it false again.
     */
    @Test
    public void hasHuaweiCoreNeedsTheBrandAnEmuiRomAndApiLevelTen() throws Exception {
        assertEquals(false, call("hasHuaweiCore"));
        ShadowBuild.setBrand("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "10");
        assertEquals(true, call("hasHuaweiCore"));
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "9");
        assertEquals(false, call("hasHuaweiCore"));
    }

    /**
     * Without the HUAWEI brand the token is null. With it, the answer matches the token that
     * HmsInstanceId gives for the same application.
     */
    @Test
    public void requestTokenAnswersTheTokenOrNull() throws Exception {
        assertNull(call("requestToken"));
        ShadowBuild.setBrand("HUAWEI");
        Object token = call("requestToken");
        assertNotNull(token);
        assertEquals(HmsInstanceId.getInstance(RuntimeEnvironment.getApplication()).getToken(null, null), token);
    }

    @Test
    public void aMessageReachesTheListenerWithItsNotification() {
        List<Object> events = dart.listen("huawei_push/event", null);
        // The bundle holds message_id and a nested notification bundle. The event carries them as
        // a RemoteMessage map with a nested notification map, and the int notify_id stays 7.
        Bundle notification = new Bundle();
        notification.putString("title", "Motion");
        notification.putString("body", "Camera 1 saw motion");
        notification.putInt("notify_id", 7);
        Bundle message = new Bundle();
        message.putString("message_id", "m1");
        message.putBundle("notification", notification);
        Robolectric.setupService(HuaweiPushService.class).onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last event is checked, so anything delivered to the listener before it does not
        // affect the test.
        Map<?, ?> event = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("onMessageReceived", event.get("method"));
        Map<?, ?> remote = (Map<?, ?>) event.get("RemoteMessage");
        assertEquals("m1", remote.get("message_id"));
        Map<?, ?> fields = (Map<?, ?>) remote.get("notification");
        assertEquals("Motion", fields.get("title"));
        assertEquals("Camera 1 saw motion", fields.get("body"));
        assertEquals(7, fields.get("notify_id"));
    }

    @Test
    public void aTapAndATokenPostedBeforeACancelAreDropped() {
        // The running activity receives newIntent, and key_message is the extra that
        // HuaweiPushPlugin's forwardTap looks for before forwarding a tap.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        HuaweiPushService service = Robolectric.setupService(HuaweiPushService.class);
        List<Object> events = dart.listen("huawei_push/event", null);
        running.newIntent(new Intent().putExtra("key_message", "{}"));
        service.onNewToken("t1");
        // The tap and the token are both only posted, so cancelling before the looper runs them
        // leaves the listener empty.
        dart.cancel("huawei_push/event", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
