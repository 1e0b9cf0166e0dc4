/*
 * Process-wide holder around the system DownloadManager that enqueues the update APK, records its
 * id and reports its status or file Uri. getInstance uses double-checked locking on a volatile
 * field so that only one holder is created. The DownloadManager is looked up lazily from the first
 * context passed in and cached, and later calls reuse it whatever context they pass.
 */
package com.lorlanor.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.lorlanor.update.core.util.StorageUtils;

public class DownloadManagerHolder {
    private static volatile DownloadManagerHolder instance;
    private DownloadManager downloadManager;

    private DownloadManagerHolder() {

    }


    public static DownloadManagerHolder getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerHolder.class) {
                if (instance == null) {
                    instance = new DownloadManagerHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 获取新下载apk的Uri
     */
    public Uri getDownloadUri(Context context, long downloadId) {
        return getDownloadManager(context).getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    public long enqueueDownload(DownloadRequest downloadRequest)
    {
        // Every download uses the file name update.apk in the app's external Downloads directory.
        // The notification stays visible after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadRequest.getUrl()));

        request.setAllowedOverRoaming(downloadRequest.isAllowedOverRoaming());
        request.setAllowedNetworkTypes(downloadRequest.getNetworkTypes());
        if (downloadRequest.isMediaScannable()) {
            request.allowScanningByMediaScanner();
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(downloadRequest.isVisibleInDownloads());
        request.setDestinationInExternalFilesDir(downloadRequest.getContext(), Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setTitle(downloadRequest.getTitle());
        request.setDescription(downloadRequest.getDescription());

        DownloadManager downloadManager = getDownloadManager(downloadRequest.getContext());
        long downloadId = downloadManager.enqueue(request);
        // The id is persisted so that a later checkAndDownload can find and query this download
        // again.
        StorageUtils.saveDownloadId(downloadRequest.getContext(),downloadId);
        return downloadId;
    }

    /**
     * @return DownloadManager.STATUS_
     * (PAUSED,SUCCESSFUL,PENDING,FAILED,RUNNING) 或 -1（the download id is not found）
     */
    public int queryStatus(Context context, long downloadId) {
        // Stays -1 when the query yields no cursor or no row, as for an id that was removed from
        // DownloadManager.
        int defaultStatus = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = getDownloadManager(context).query(query);

        if (cursor != null) {
            // The finally block closes the cursor even when the status is returned from inside the
            // try.
            try {
                if (cursor.moveToFirst()) {
                   return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }

        return defaultStatus;
    }

}
