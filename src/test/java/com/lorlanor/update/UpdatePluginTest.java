/*
 * Covers the auto_update channel's startUpdate2 against the platform DownloadManager. The answer
 * is -1, with the download provider's settings screen opened, when that provider is missing or
 * disabled. It is 200 when a download is enqueued, 0 while the kept download is still pending, and
 * 100 when a finished, newer apk is kept and an install view is started. The current download id
 * is read back from the update_downloader preferences, and the shadow manager's request for that
 * id is edited to simulate progress. buildApk runs aapt to produce a real apk with a chosen
 * version code.
 */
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
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UpdatePluginTest {
    /**
     * Package name of the download provider that startUpdate2 looks for before it enqueues
     * anything.
     */
    private static final String PROVIDER = "com.android.providers.downloads";

    /**
     * These are the three argument keys: the apk url, plus a title and description that must end
     * up on the download request.
     */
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
        // Installing an empty PackageInfo under this name is enough for the provider to count as
        // present.
        shadowOf(app.getPackageManager()).installPackage(provider);
    }

    private static ShadowDownloadManager.ShadowRequest request(Application app, long id) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    /**
     * Reads -1 when no download id has been kept yet.
     */
    private static long keptId(Application app) {
        return app.getSharedPreferences("update_downloader", Context.MODE_PRIVATE).getLong("download_id", -1);
    }

    @Test
    public void withoutTheDownloadProviderItOpensItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        DartExecutor dart = StartApp.dart(StartApp.start());
        // Without the provider the answer is -1, and the next started activity is the provider's
        // app-details settings screen.
        assertEquals(-1, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PROVIDER, settings.getDataString());

        installProvider(app);
        // A provider that is installed but disabled also yields -1.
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

        // While the kept request is pending, a second call answers 0 and keeps the same id.
        request.setStatus(DownloadManager.STATUS_PENDING);
        assertEquals(0, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        assertEquals(first, keptId(app));

        // After a failure the call enqueues again, here with a different url. The kept id
        // therefore changes and points at b.apk.
        request.setStatus(DownloadManager.STATUS_FAILED);
        assertEquals(200, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/b.apk")).value);
        assertTrue(keptId(app) != first);
        assertEquals("http://localhost/b.apk", request(app, keptId(app)).getUri().toString());
    }

    /** Builds, with the build's aapt, an apk of the given package and version code. */
    private static void buildApk(File apk, String packageName, int versionCode) throws Exception {
        apk.getParentFile().mkdirs();
        // The manifest goes into a fresh temp directory and declares only the package and
        // versionCode.
        File manifest = Files.createTempDirectory("apk").resolve("AndroidManifest.xml").toFile();
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
            + " package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\"/>").getBytes());
        // aapt must be on the PATH and the framework resource apk must exist at that path. A
        // non-zero exit fails the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
    }

    /** Starts a download, lets it succeed with an apk of this app of the given version code, and starts the update again. */
    private static Object updateWithKeptApk(Application app, int versionCode) throws Exception {
        installProvider(app);
        DartExecutor dart = StartApp.dart(StartApp.start());
        assertEquals(200, dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value);
        ShadowDownloadManager.ShadowRequest request = request(app, keptId(app));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The apk is written where the download request points, so the next startUpdate2 finds it
        // once the request reports success.
        buildApk(new File(request.getDestination().getPath()), app.getPackageName(), versionCode);
        return dart.invokeMethod("auto_update", "startUpdate2", update("http://localhost/a.apk")).value;
    }

    @Test
    public void aKeptNewerApkIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // By these two tests, version code 2 counts as newer and gives 100. The install intent
        // views the download's content uri with the apk mime type.
        assertEquals(100, updateWithKeptApk(app, 2));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://downloads/all_downloads/" + keptId(app)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aKeptApkThatIsNotNewerIsDownloadedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Version code 1 does not count as newer, so the download starts again. The answer is 200,
        // no activity is started, and the kept request is a new one not marked successful.
        assertEquals(200, updateWithKeptApk(app, 1));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(request(app, keptId(app)).getStatus() != DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void otherMethods() {
        installProvider(RuntimeEnvironment.getApplication());
        DartExecutor dart = StartApp.dart(StartApp.start());
        // The older startUpdate answers true, and install is not implemented on this channel.
        assertEquals(true, dart.invokeMethod("auto_update", "startUpdate", update("http://localhost/a.apk")).value);
        assertEquals("Android " + Build.VERSION.RELEASE,
            dart.invokeMethod("auto_update", "getPlatformVersion", null).value);
        assertTrue(dart.invokeMethod("auto_update", "install", null).notImplemented);
    }
}
