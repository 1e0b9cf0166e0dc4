/*
 * Checks through Robolectric that calling InitBuglyCrash over the bugly_crash channel stores a
 * flag, and that only a later app start, which reads that flag, logs an APPID line.
 */
package com.dralenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorletia.vp.MainActivity;
import com.lorletia.vp.StartApp;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuglyCrashPluginTest {
    @Test
    public void initStoresTheFlagThatTheNextAttachInitsFrom() {
        MainActivity activity = StartApp.start();
        assertTrue(ShadowLog.getLogsForTag("BuglyCrashPlugin").stream()
            .noneMatch(log -> log.msg.startsWith("APPID:")));

        // The call answers true and stores 1 under bugly_key in the bugly_name preferences.
        assertEquals(true, StartApp.dart(activity).invokeMethod("bugly_crash", "InitBuglyCrash",
            Collections.singletonMap("appId", "abcdef1")).value);
        assertEquals(1, activity.getSharedPreferences("bugly_name", Context.MODE_PRIVATE)
            .getInt("bugly_key", 0));

        // This second start finds the stored flag. The test pins the exact logged id text, which
        // differs from the appId passed above.
        StartApp.start();
        assertTrue(ShadowLog.getLogsForTag("BuglyCrashPlugin").stream()
            .anyMatch(log -> log.msg.equals("APPID:0000000000")));
    }
}
