package com.lorlanor.update.core.util;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system download provider's state, the kept download id and the downloaded apk.
 */
public class StorageUtils {
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    private static final String PREFS = "update_downloader";
    private static final String KEY_DOWNLOAD_ID = "download_id";

    /** The download provider is installed and not disabled. */
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Opens the download provider's settings page, so that the user can turn it on. */
    public static void enableDownloadManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + DOWNLOAD_PROVIDER));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void saveDownloadId(Context context, long downloadId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_DOWNLOAD_ID, downloadId).apply();
    }

    /** The last kept download id, -1 when none. */
    public static long getDownloadId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, -1L);
    }

    /** The downloaded file of the download's content uri is an apk of this app's package with a newer version code than the installed one. */
    public static boolean isLocalApkValid(Context context, Uri uri) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        String path = null;
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(ContentUris.parseId(uri)))) {
            if (cursor != null && cursor.moveToFirst()) {
                String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                path = local == null ? null : Uri.parse(local).getPath();
            }
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo apk = path == null ? null : pm.getPackageArchiveInfo(path, 0);
        if (apk == null || !context.getPackageName().equals(apk.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), 0);
            return apk.getLongVersionCode() > installed.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** Starts the installer's view of the apk. */
    public static void startInstall(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
