/*
 * Stand-in for the Getui push SDK's transmitted (pass-through) message (not served).
 */
package com.igexin.sdk.message;

/**
 * Unlike Getui's message class, every field here is fixed by the constructor and there are no
 * setters or no-argument constructor.
 */
public class GTTransmitMessage {
    private final String messageId;
    private final String taskId;
    private final byte[] payload;
    private final String payloadId;
    private final String appid;
    private final String clientId;
    private final String pkgName;

    public GTTransmitMessage(String messageId, String taskId, byte[] payload, String payloadId,
            String appid, String clientId, String pkgName) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.payload = payload;
        this.payloadId = payloadId;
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

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadId() {
        return payloadId;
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
