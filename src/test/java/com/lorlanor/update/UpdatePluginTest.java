package com.lorlanor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    private static final String PROVIDER = "com.android.providers.downloads";

    private static Map<String, Object> update(String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("apkUrl", url);
        args.put("title", "New version");
        args.put("description", "Fixes");
        return args;
    }

    private static void installProvider(Application app) {
        PackageInfo provider = new PackageInfo();
        provider.packageName = PROVIDER;
        shadowOf(app.getPackageManager()).installPackage(provider);
    }

    private static ShadowDownloadManager.ShadowRequest request(Application app, long id) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    private static long keptId(Application app) {
        return app.getSharedPreferences("update_downloader", Context.MODE_PRIVATE).getLong("download_id", -1);
    }

    @Test
    public void withoutTheDownloadProviderItOpensItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        DartExecutor dart = StartApp.dart(StartApp.start());
        assertEquals(-1, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PROVIDER, settings.getDataString());

        installProvider(app);
        app.getPackageManager().setApplicationEnabledSetting(PROVIDER,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertEquals(-1, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
    }

    @Test
    public void startUpdate2DownloadsOnceAndRetriesAFailedDownload() {
        Application app = RuntimeEnvironment.getApplication();
        installProvider(app);
        DartExecutor dart = StartApp.dart(StartApp.start());

        assertEquals(200, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        long first = keptId(app);
        ShadowDownloadManager.ShadowRequest request = request(app, first);
        assertEquals("http://localhost/a.apk", request.getUri().toString());
        assertEquals("New version", request.getTitle());
        assertEquals("Fixes", request.getDescription());

        request.setStatus(DownloadManager.STATUS_PENDING);
        assertEquals(0, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        assertEquals(first, keptId(app));

        request.setStatus(DownloadManager.STATUS_FAILED);
        assertEquals(0, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/b.apk")).value);
        assertTrue(keptId(app) != first);
        assertEquals("http://localhost/b.apk", request(app, keptId(app)).getUri().toString());
    }

    @Test
    public void otherMethods() {
        installProvider(RuntimeEnvironment.getApplication());
        DartExecutor dart = StartApp.dart(StartApp.start());
        assertEquals(true, dart.invokeMethod("auto_update", "startUpdate", update("http://localhost/a.apk")).value);
        assertEquals("Android " + Build.VERSION.RELEASE,
            dart.invokeMethod("auto_update", "getPlatformVersion", null).value);
        assertTrue(dart.invokeMethod("auto_update", "install", null).notImplemented);
    }
}
