/*
 * Stand-in for the Getui push SDK's notification message (not served).
 */
package com.igexin.sdk.message;

/**
 * Unlike Getui's message class, every field here is fixed by the constructor and there are no
 * setters or no-argument constructor.
 */
public class GTNotificationMessage {
    private final String messageId;
    private final String taskId;
    private final String title;
    private final String content;
    private final String appid;
    private final String clientId;
    private final String pkgName;

    public GTNotificationMessage(String messageId, String taskId, String title, String content,
            String appid, String clientId, String pkgName) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.title = title;
        this.content = content;
        this.appid = appid;
        this.clientId = clientId;
        this.pkgName = pkgName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
