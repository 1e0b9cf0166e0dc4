/*
 * Checks the vivo_push channel: the device checks hasVivo and requestToken, the dropping of events
 * posted before a cancel, and how a tap through OppoPushCallBackActivity reaches Dart. oppoTap()
 * launches that callback activity with extras and reads the main intent it starts, which carries
 * the extras as JSON under key_message. It then retargets that intent at MainActivity. The intent
 * is delivered either at launch or through newIntent, and assertTapEvent checks the newest event
 * on vivo_push/event.
 */
package com.lorbevex.vivo_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorletia.push.oppo.OppoPushCallBackActivity;
import com.lorletia.vp.MainActivity;
import com.lorletia.vp.StartApp;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    private DartExecutor dart;

    @After
    public void stopListening() {
        // dart is set per test, and cancelling the stream afterwards leaves no listener for the
        // next test.
        dart.cancel("vivo_push/event", null);
    }

    /** The main-activity intent that an OPPO notification tap with extras {"a":"1"} opens. */
    private static Intent oppoTap() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), OppoPushCallBackActivity.class)
            .putExtra("a", "1");
        OppoPushCallBackActivity oppo = Robolectric.buildActivity(OppoPushCallBackActivity.class, tap)
            .setup().get();
        // The callback activity must start an ACTION_MAIN intent with the extras {"a":"1"}
        // serialised into key_message.
        Intent main = shadowOf(oppo).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        assertEquals("{\"a\":\"1\"}", main.getStringExtra("key_message"));
        // setClass points the intent at MainActivity so the tests can hand it to a MainActivity
        // controller.
        return main.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static void assertTapEvent(List<Object> events) {
        // Idling first lets events queued on the main looper reach the list before the newest one
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> event = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("onActionNotificationMessages", event.get("method"));
        Map<?, ?> message = (Map<?, ?>) event.get("RemoteMessage");
        assertEquals("{\"a\":\"1\"}", message.get("key_message"));
        // The RemoteMessage map must carry the same JSON both as key_message and as content.
        assertEquals("{\"a\":\"1\"}", message.get("content"));
    }

    @Test
    public void anOppoTapReachesTheEventStreamAtLaunchAndAsANewIntent() {
        // Launch path: the tap intent starts MainActivity, and the event must appear once Dart
        // listens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, oppoTap()).setup().get();
        dart = StartApp.dart(activity);
        List<Object> events = dart.listen("vivo_push/event", null);
        assertTapEvent(events);
        // Cancels before switching to a second activity, whose engine gets a listener of its own.
        dart.cancel("vivo_push/event", null);

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        dart = StartApp.dart(running.get());
        events = dart.listen("vivo_push/event", null);
        // New-intent path: the activity is already running when the tap arrives.
        running.newIntent(oppoTap());
        assertTapEvent(events);
    }

    @Test
    public void hasVivoAndRequestTokenFollowTheDevice() {
        dart = StartApp.dart(StartApp.start());
        // hasVivo follows the device brand. It is false by default and true after the brand is set
        // to "vivo".
        assertEquals(false, dart.invokeMethod("vivo_push", "hasVivo", null).value);
        ShadowBuild.setBrand("vivo");
        assertEquals(true, dart.invokeMethod("vivo_push", "hasVivo", null).value);
        Object regId = dart.invokeMethod("vivo_push", "requestToken", null).value;
        assertNotNull(regId);
        // requestToken must answer the same registration id that PushClient reports.
        assertEquals(PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId(), regId);
    }

    @Test
    public void eventsPostedBeforeACancelAreDropped() throws Exception {
        dart = StartApp.dart(StartApp.start());
        List<Object> events = dart.listen("vivo_push/event", null);
        VivoPushReceiver receiver = new VivoPushReceiver();
        Context app = RuntimeEnvironment.getApplication();
        UPSNotificationMessage message = new UPSNotificationMessage(1, "Title", "Body");
        // Every receiver callback fires while Dart is listening. The cancel comes before the
        // looper is idled, so nothing queued may be delivered.
        receiver.onReceiveRegId(app, "r1");
        receiver.onNotificationMessageArrived(app, message);
        receiver.onTransmissionMessage(app, message);
        receiver.onNotificationMessageClicked(app, message);
        dart.cancel("vivo_push/event", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void anOppoTapWithANumberExtraIsStillForwarded() throws Exception {
        dart = StartApp.dart(StartApp.start());
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), OppoPushCallBackActivity.class)
            .putExtra("n", 7).putExtra("b", true);
        OppoPushCallBackActivity oppo = Robolectric.buildActivity(OppoPushCallBackActivity.class, tap).setup().get();
        JSONObject message = new JSONObject(shadowOf(oppo).getNextStartedActivity().getStringExtra("key_message"));
        assertEquals("7", message.getString("n"));
        assertEquals("true", message.getString("b"));
    }
}
