/*
 * Holds the settings for one download, which DownloadManagerHolder copies into a system
 * DownloadManager.Request. Instances come only from Builder, which stores the application context
 * of the context it is given. build returns that same instance, so setters called on the builder
 * afterwards still change it.
 */
package com.lorlanor.update.download;

import android.content.Context;

public class DownloadRequest {
    public Context getContext() {
        return context;
    }

    /**
     * Defaults are: not allowed over roaming, not media-scannable, shown in the Downloads UI, and
     * networkTypes -1 until setNetworkTypes is called. No Builder method changes roaming or
     * visibility.
     */
    private Context context;
    private boolean allowedOverRoaming;
    private boolean mediaScannable;
    private boolean visibleInDownloads=true;
    private String title;
    private String description;
    private int networkTypes = -1;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
    public String getTitle() {
        return title;
    }

    public boolean isAllowedOverRoaming() {
        return allowedOverRoaming;
    }

    public boolean isMediaScannable() {
        return mediaScannable;
    }

    public boolean isVisibleInDownloads() {
        return visibleInDownloads;
    }

    private DownloadRequest(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNetworkTypes() {
        return networkTypes;
    }

    public static class Builder {

        /**
         * One request object per builder, changed in place by every setter.
         */
        DownloadRequest request;

        public Builder(Context context) {
            // Using the application context means the request never holds the caller's own
            // context, even when an Activity is passed.
            request = new DownloadRequest(context.getApplicationContext());
        }

        public Builder setDescription(String description) {
                request.setDescription(description);
                return this;
            }
        public Builder setUrl(String url) {
            request.setUrl(url);
            return this;
        }
        public Builder setTitle(String title) {
            request.setTitle(title);
            return this;
        }

        public Builder setMediaScannable(boolean canScan) {
            request.mediaScannable = canScan;
            return this;
        }


        public Builder setNetworkTypes(int networkType) {
            request.networkTypes = networkType;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
