/*
 * Starts the app once and checks that the plugins registered their channels, including the
 * separate method and event channel pairs. It also checks that the crash plugin attached only once
 * despite onCreate's re-registration, and that no registration error was logged under the flutter
 * tag.
 */
package com.lorletia.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersEveryPluginOnce() {
        MainActivity activity = StartApp.start();
        // The application instance is created from the manifest, so this confirms that the launch
        // went through BeiZiApplication.
        assertTrue(activity.getApplication() instanceof BeiZiApplication);
        DartExecutor dart = StartApp.dart(activity);
        assertTrue(dart.channels().containsAll(Arrays.asList("plugin_splash", "apple_push",
            "app_player", "app_player/event", "auto_update", "bugly_crash", "getui_push", "huawei_push", "vivo_push", "mobilelogin_plugin", "vp_log/method", "vp_log/event", "merge_multiple_image",
            "merge_wav_plugin", "network_permission", "local_network_permission")));
        // onCreate's reflective re-registration finds the registrant and attaches nothing again
        long attaches = ShadowLog.getLogsForTag("BuglyCrashPlugin").stream()
            .filter(log -> log.msg.startsWith("Bugly int value")).count();
        // Counts the "Bugly int value" lines under the BuglyCrashPlugin tag, and exactly one
        // attach is allowed.
        assertEquals(1, attaches);
        assertTrue(ShadowLog.getLogsForTag("flutter").stream()
            .noneMatch(log -> log.msg.contains("register plugin error")));
    }
}
