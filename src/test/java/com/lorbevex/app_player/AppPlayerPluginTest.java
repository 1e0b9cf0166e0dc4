/*
 * Exercises the app_player channel. Creating a player returns a texture id that later calls use as
 * their id, and a started player reports events on app_player/event. Replies can arrive
 * asynchronously, so reply() pumps the main looper until the answer lands. The tests walk one
 * player through source, start, pause, resume, speed, camera flip and recording, and check that a
 * second player on the same source stops the first. They also check that bad arguments answer
 * false and that destroy frees the registered texture.
 */
package com.lorbevex.app_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorletia.vp.MainActivity;
import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPlayerPluginTest {
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void start() {
        activity = StartApp.start();
        dart = StartApp.dart(activity);
    }

    @After
    public void stopListening() {
        // Cancelling in @After stops events from reaching a list left over from a finished test.
        dart.cancel("app_player/event", null);
    }

    private DartExecutor.Reply reply(String method, Object args) throws InterruptedException {
        DartExecutor.Reply reply = dart.invokeMethod("app_player", method, args);
        // Polls up to 500 times with 5 ms sleeps, about 2.5 seconds in all, idling the main looper
        // each round so posted replies can run. The following assert names the method that got no
        // reply.
        for (int i = 0; i < 500 && !reply.replied; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(method, reply.replied);
        return reply;
    }

    private Object call(String method, Object args) throws InterruptedException {
        return reply(method, args).value;
    }

    private long create() throws InterruptedException {
        // The size 640 by 360 is passed as a list. result must be true and playerId non-zero, and
        // textureId is the id every later call uses.
        Map<?, ?> created = (Map<?, ?>) call("app_player_create", Arrays.asList(640, 360));
        assertEquals(true, created.get("result"));
        assertTrue((Long) created.get("playerId") != 0);
        return (Long) created.get("textureId");
    }

    @Test
    public void aPlayerPlaysReportsProgressAndAnswersFromItsState() throws Exception {
        long id = create();
        List<Object> events = dart.listen("app_player/event", null);
        // Starting before a source is set must answer false.
        assertEquals(false, call("app_player_start", id));
        assertEquals(true, call("app_player_source", Arrays.asList(id, 0, "camera-1")));
        assertEquals(true, call("app_player_start", id));
        // The first event after start is a 9-element list. A progress event carries its value,
        // here 30, as the third element.
        assertEquals(9, ((List<?>) events.get(0)).size());
        assertEquals(true, call("app_player_progress", Arrays.asList(id, 30)));
        assertEquals(30, ((List<?>) events.get(events.size() - 1)).get(2));

        // Resume on a playing player and a second pause both answer false, so each succeeds only
        // from the opposite state.
        assertEquals(false, call("app_player_resume", id));
        assertEquals(true, call("app_player_pause", id));
        assertEquals(false, call("app_player_pause", id));
        assertEquals(true, call("app_player_resume", id));
        assertEquals(true, call("app_player_speed", Arrays.asList(id, 2.0)));
        // isFrontCamera reads false until flip_camera with index 0 is called, then reads true.
        assertEquals(false, call("isFrontCamera", Collections.singletonList(id)));
        assertEquals(true, call("flip_camera", Arrays.asList(id, 0)));
        assertEquals(true, call("isFrontCamera", Collections.singletonList(id)));

        assertEquals(true, call("app_player_start_down", Arrays.asList(id, "/tmp/clip")));
        assertEquals(true, call("app_player_stop_down", Collections.singletonList(id)));
        // The id is sent both bare and wrapped in a one-element list. A repeated stop_down or stop
        // answers false.
        assertEquals(false, call("app_player_stop_down", id));
        assertEquals(true, call("app_player_stop", id));
        assertEquals(false, call("app_player_stop", Collections.singletonList(id)));
    }

    @Test
    public void aSecondPlayerOnTheSameSourceStopsTheFirst() throws Exception {
        long first = create();
        long second = create();
        call("app_player_source", Arrays.asList(first, 0, "camera-1"));
        call("app_player_start", first);
        // Binding the second player to camera-1 succeeds, and the first player then refuses pause.
        assertEquals(true, call("app_player_source", Arrays.asList(second, 0, "camera-1")));
        assertEquals(false, call("app_player_pause", first));
    }

    @Test
    public void malformedOrUnknownCallsAnswerFalse() throws Exception {
        long id = create();
        // A string id, a speed call without its rate, an unknown id (id + 100) and a create with
        // one size value all answer false. An unknown method is flagged as not implemented.
        assertEquals(false, call("app_player_start", "x"));
        assertEquals(false, call("app_player_speed", Collections.singletonList(id)));
        assertEquals(false, call("app_player_pause", id + 100));
        assertEquals(false, ((Map<?, ?>) call("app_player_create", Collections.singletonList(1))).get("result"));
        assertTrue(reply("app_player_fly", null).notImplemented);
    }

    @Test
    public void destroyAnswersStopAndReleasesTheTexture() throws Exception {
        long id = create();
        FlutterRenderer textures = activity.getFlutterEngine().getRenderer();
        // The engine's renderer must know the texture id after create and forget it after destroy.
        // A second destroy and any later start then answer false.
        assertTrue(textures.isRegistered(id));
        assertEquals(true, call("app_player_destroy", id));
        assertFalse(textures.isRegistered(id));
        assertEquals(false, call("app_player_destroy", id));
        assertEquals(false, call("app_player_start", id));
    }
}
