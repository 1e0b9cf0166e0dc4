/*
 * Checks that four method channels each answer getPlatformVersion with "Android " plus the running
 * release string. Any other method name must come back flagged as not implemented. One started app
 * serves all four channels inside a single loop.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallPluginsTest {
    @Test
    public void versionPluginsAnswerThePlatformVersionOnly() {
        DartExecutor dart = StartApp.dart(StartApp.start());
        for (String channel : new String[] {"apple_push", "merge_wav_plugin", "network_permission",
                "local_network_permission"}) {
            assertEquals("Android " + Build.VERSION.RELEASE,
                dart.invokeMethod(channel, "getPlatformVersion", null).value);
            // "other" stands for any unhandled method name, so notImplemented is read from the
            // reply instead of value.
            assertTrue(dart.invokeMethod(channel, "other", null).notImplemented);
        }
    }
}
