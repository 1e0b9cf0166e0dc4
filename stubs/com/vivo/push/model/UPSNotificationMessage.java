/*
 * Stand-in for the vivo push SDK's message (not served).
 */
package com.vivo.push.model;

/**
 * Carries only the id, title and content, unlike vivo's fuller message class.
 */
public class UPSNotificationMessage {
    private final long msgId;
    private final String title;
    private final String content;

    public UPSNotificationMessage(long msgId, String title, String content) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
