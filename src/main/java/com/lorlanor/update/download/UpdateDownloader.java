/*
 * Decides whether to install an already downloaded update APK or to download it again, using the
 * download id stored by DownloadManagerHolder. checkAndDownload first checks that the system
 * download service is enabled, then looks up the stored id and queries its status. It then opens
 * the installer, re-enqueues the download, or leaves an active one alone. Every branch logs
 * through both Logger and VPLogApi, and setVerbose sets Logger's debug flag and returns this
 * instance so it can be chained before the check.
 */
package com.lorlanor.update.download;

import android.app.DownloadManager;
import android.net.Uri;

import com.lorlanor.update.core.util.Logger;
import com.lorlanor.update.core.util.StorageUtils;
import com.lorbevex.vp_log.VPLogApi;

public class UpdateDownloader {
    private static volatile UpdateDownloader instance;

    private UpdateDownloader() {

    }

    /**
     * Double-checked locking on a volatile field creates one shared instance.
     */
    public static UpdateDownloader getInstance() {
        if (instance == null) {
            synchronized (UpdateDownloader.class) {
                if (instance == null) {
                    instance = new UpdateDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues with no checks of its own; enqueueDownload saves the new id for later checks.
     */
    private void startDownload(DownloadRequest downloadRequest) {
        DownloadManagerHolder manager = DownloadManagerHolder.getInstance();

        long downloadId = manager.enqueueDownload(downloadRequest);

        VPLogApi.fileTag("OTA","startDownload:"+"Updater：start download file.................. downloadId=" + downloadId);
        Logger.getInstance().log("Updater：start download file.................. downloadId=" + downloadId);
    }

    /**
     * 是否开启日志
     */
    public UpdateDownloader setVerbose(boolean debugMode) {
        Logger.getInstance().setDebug(debugMode);
        return this;
    }

    /**
     * 首先通过判断本地是否存在apk文件，
     * 1.1 如果有则启动本地apk安装页面进行更新安装
     * 1.2 如果没有则交给downloadProvider去下载
     *
     * @return -1 下载服务不可用
     * 0  已有下载记录
     * 100 启动本地apk安装
     * 200 开始新的下载
     */
    public int checkAndDownload(DownloadRequest downloadRequest) {

        // 判断服务是否可用
        if (!StorageUtils.isDownloadManagerEnabled(downloadRequest.getContext())) {
            Logger.getInstance().log("Updater：****************下载服务不可用,请您启用****************");
            VPLogApi.fileTag("OTA","download:"+"****************下载服务不可用,请您启用****************");
            // Asks for the service to be enabled but downloads nothing in this call, so the caller
            // gets -1 and has to call again.
            StorageUtils.enableDownloadManager(downloadRequest.getContext());

            return -1;
        }

        long downloadId = StorageUtils.getDownloadId(downloadRequest.getContext());
        Logger.getInstance().log("Updater：local download file id downloadId=" + downloadId);

        // A stored id of -1 means there is no earlier download, so the else branch starts one and
        // returns 200.
        if (downloadId != -1L) {
            DownloadManagerHolder manager = DownloadManagerHolder.getInstance();
            int downloadStatus = manager.queryStatus(downloadRequest.getContext(), downloadId);
            Logger.getInstance().log("Updater：get download status=" + downloadStatus);
            VPLogApi.fileTag("OTA","Updater：get download status=" +  downloadStatus);

            switch (downloadStatus) {
                // For example, if the stored id's row reports STATUS_SUCCESSFUL and the APK passes
                // isLocalApkValid, the installer opens and the method returns 100. An invalid file
                // is removed from DownloadManager and downloaded again, returning 200. A null Uri
                // falls through to the break and returns 0.
                case DownloadManager.STATUS_SUCCESSFUL: {
                    Uri uri = manager.getDownloadUri(downloadRequest.getContext(), downloadId);
                    Logger.getInstance().log("Updater：download status is [STATUS_SUCCESSFUL] & uri=" + uri+", 文件地址="+(uri != null ? uri.getPath() : null));
                    if (uri != null) {
                        // 检查本地apk文件
                        if (StorageUtils.isLocalApkValid(downloadRequest.getContext(), uri)) {
                            // 本地存在，直接启动安装页面
                            Logger.getInstance().log("Updater：start install UI with local apk");
                            StorageUtils.startInstall(downloadRequest.getContext(),uri);
                            VPLogApi.fileTag("OTA","download:"+"Updater：start install UI with local apk");
                            return 100;
                        } else {
                            VPLogApi.fileTag("OTA","download:"+"downloadId=" + downloadId);
                            Logger.getInstance().log("Updater：****************remove download file id**************** downloadId=" + downloadId);
                            manager.getDownloadManager(downloadRequest.getContext()).remove(downloadId);
                            // 本地不存在apk文件,执行下载
                            startDownload(downloadRequest);
                            return 200;
                        }

                    }
                }
                break;

                // A failed download is not resumed; a new enqueue starts it over and 200 is
                // returned.
                case DownloadManager.STATUS_FAILED: {
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [STATUS_FAILED]");
                    Logger.getInstance().log("Updater：download status is [STATUS_FAILED]");
                    startDownload(downloadRequest);
                }
                return 200;
                // Running, paused and pending downloads are left as they are, so the method
                // returns 0 and no second copy is queued.
                case DownloadManager.STATUS_RUNNING: {
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [STATUS_RUNNING]");
                    Logger.getInstance().log("Updater：download status is [STATUS_RUNNING]");
                }
                break;
                case DownloadManager.STATUS_PAUSED: {
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [STATUS_PAUSED]");
                    Logger.getInstance().log("Updater：download status is [STATUS_PAUSED]");
                }
                break;
                case DownloadManager.STATUS_PENDING: {
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [STATUS_PENDING]");
                    Logger.getInstance().log("Updater：download status is [STATUS_PENDING]");
                }
                break;
                // Here -1 is queryStatus's value for no row under the stored id, so the download
                // starts again and returns 200.
                case -1: {
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [STATUS_UN_FIND]");
                    Logger.getInstance().log("Updater：download status is [STATUS_UN_FIND]");
                    startDownload(downloadRequest);
                }
                return 200;
                // Any other status is only logged and ends in 0.
                default:
                    VPLogApi.fileTag("OTA","download:"+"Updater：download status is [OTHER]");
                    Logger.getInstance().log("Updater：download status is [OTHER]");
                    break;
            }
        } else {
            startDownload(downloadRequest);
            return 200;
        }

        // 0 covers every branch that neither starts a download nor opens the installer.
        return 0;
    }
}
