/*
 * Checks the log API's level filter and its stream of file lines to Dart. Setting a level through
 * vp_log/method hides lines below that level from the "flutter" log tag. fileTag lines arrive as
 * formatted strings on vp_log/event until the listener cancels. The level is reset to info after
 * each test, so later tests start from the default.
 */
package com.lorbevex.vp_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VPLogTest {
    @After
    public void resetLevel() {
        VPLogApi.setLogLevel(VPLogApi.VP_LOG_INFO);
    }

    private static boolean logged(String text) {
        // Only the end of each message is compared, so any leading prefix is ignored.
        return ShadowLog.getLogsForTag("flutter").stream().anyMatch(log -> log.msg.endsWith(text));
    }

    @Test
    public void setLevelFiltersLinesBelowIt() {
        DartExecutor dart = StartApp.dart(StartApp.start());
        // Level 3 lets the error through but hides info and warn.
        assertTrue(dart.invokeMethod("vp_log/method", "vp_log_set_level", Collections.singletonList(3)).replied);
        VPLogApi.info("an info");
        VPLogApi.warnTag("T", "a warning");
        VPLogApi.errorTag("T", "an error");
        assertFalse(logged("an info"));
        assertFalse(logged("a warning"));
        assertTrue(logged(":[T] an error"));
    }

    @Test
    public void fileLinesReachTheDartListenerUntilItCancels() {
        DartExecutor dart = StartApp.dart(StartApp.start());
        List<Object> events = dart.listen("vp_log/event", null);
        VPLogApi.fileTag("OTA", "first");
        // Idling the main looper delivers pending events before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        String line = (String) events.get(0);
        // the caller's frame is the one at index 4 of an ART stack; the JVM's stacks differ
        assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{6} \\[ FILE\\] "
            + "\\[[^\\]]*:-?\\d+\\] \\S+ :\\[OTA\\] first"));

        dart.cancel("vp_log/event", null);
        // After the cancel, file lines must not add events, so the count stays at 1.
        VPLogApi.file("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
