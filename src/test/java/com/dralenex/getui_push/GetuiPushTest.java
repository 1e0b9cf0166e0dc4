/*
 * Robolectric tests of the Getui push plugin's channels: requestToken over getui_push, and the
 * getui_push/event stream, fed by calling GetuiPushService's callbacks directly. Each event is a
 * map holding a method name and, for messages and notifications, a RemoteMessage map. Delivery is
 * posted to the main looper, so every test idles it before checking what the listener received.
 */
package com.dralenex.getui_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetuiPushTest {
    /**
     * JUnit builds a new instance for each test, so each test starts the app and gets its own
     * executor.
     */
    private DartExecutor dart = StartApp.dart(StartApp.start());

    /**
     * Cancelling after each test ensures no test ends with a listener still on the event channel.
     */
    @After
    public void stopListening() {
        dart.cancel("getui_push/event", null);
    }

    /**
     * The id becomes the message id and is also put into the title and body, so events can be told
     * apart by their text.
     */
    private static GTNotificationMessage notification(String id) {
        return new GTNotificationMessage(id, "task", "Title " + id, "Body " + id, "app", "cid", "com.lorletia.vp");
    }

    private static Map<?, ?> remote(Object event) {
        return (Map<?, ?>) ((Map<?, ?>) event).get("RemoteMessage");
    }

    @Test
    public void requestTokenAnswersTheClientId() {
        Object clientId = dart.invokeMethod("getui_push", "requestToken", null).value;
        assertNotNull(clientId);
        assertEquals(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()), clientId);
    }

    /**
     * Five callbacks made before any listener exists are replayed once one listens, in callback
     * order: the token, two notifications, the message, then the click.
     */
    @Test
    public void eventsBeforeAListenerAreReplayedInOrder() {
        GetuiPushService service = Robolectric.setupService(GetuiPushService.class);
        service.onReceiveClientId(service, "cid-1");
        service.onNotificationMessageArrived(service, notification("n1"));
        service.onNotificationMessageArrived(service, notification("n2"));
        service.onReceiveMessageData(service, new GTTransmitMessage("m1", "task",
            "你好".getBytes(StandardCharsets.UTF_8), "p1", "app", "cid", "com.lorletia.vp"));
        service.onNotificationMessageClicked(service, notification("c1"));

        List<Object> events = dart.listen("getui_push/event", null);
        // Idling runs the posted deliveries; without this step the events list would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, events.size());
        assertEquals("onNewToken", ((Map<?, ?>) events.get(0)).get("method"));
        assertEquals("cid-1", ((Map<?, ?>) events.get(0)).get("token"));
        assertEquals("onNotificationReceived", ((Map<?, ?>) events.get(1)).get("method"));
        assertEquals("Title n1", remote(events.get(1)).get("title"));
        assertEquals("Body n2", remote(events.get(2)).get("content"));
        assertEquals("onMessageReceived", ((Map<?, ?>) events.get(3)).get("method"));
        // The payload bytes were UTF-8 encoded, so they come back as the same text.
        assertEquals("你好", remote(events.get(3)).get("payload"));
        assertEquals("p1", remote(events.get(3)).get("payload_id"));
        assertEquals("onActionNotificationMessages", ((Map<?, ?>) events.get(4)).get("method"));
        assertEquals("c1", remote(events.get(4)).get("message_id"));
        assertEquals("com.lorletia.vp", remote(events.get(4)).get("package_name"));
    }

    /**
     * With eleven notifications queued before any listener exists, none of them is replayed.
     */
    @Test
    public void elevenNotificationsBeforeAListenerLeaveNone() {
        GetuiPushService service = Robolectric.setupService(GetuiPushService.class);
        for (int i = 0; i < 11; i++) {
            service.onNotificationMessageArrived(service, notification("n" + i));
        }
        List<Object> events = dart.listen("getui_push/event", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    /**
     * The listener is attached first, but the four events are only posted. Cancelling before the
     * looper runs them leaves the listener with nothing.
     */
    @Test
    public void eventsPostedBeforeACancelAreDropped() {
        GetuiPushService service = Robolectric.setupService(GetuiPushService.class);
        List<Object> events = dart.listen("getui_push/event", null);
        service.onReceiveClientId(service, "cid-2");
        service.onNotificationMessageArrived(service, notification("n1"));
        service.onReceiveMessageData(service, new GTTransmitMessage("m1", "task",
            new byte[0], "p1", "app", "cid", "com.lorletia.vp"));
        service.onNotificationMessageClicked(service, notification("c1"));
        dart.cancel("getui_push/event", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
