/*
 * Receives vivo push callbacks and passes each one to the shared VivoPushChannel: the regId as a
 * token, transmission messages, arrived notifications and clicked notifications.
 */
package com.lorbevex.vivo_push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The receiver vivo push calls back: hands regIds, messages and notifications to the channel.
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        VivoPushChannel.getInstance().sendToken(regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UPSNotificationMessage msg) {
        // UnsupportedEncodingException from sendMessage is printed, and the callback returns
        // normally.
        try {
            VivoPushChannel.getInstance().sendMessage(msg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, UPSNotificationMessage msg) {
        VivoPushChannel.getInstance().sendNotification(msg);
    }

    /**
     * Unlike the other callbacks, a click is not passed on as the message object. Only its id,
     * title and content are copied into a map under message_id, title and content.
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Map<String, Object> message = new HashMap<>();
        message.put("message_id", msg.getMsgId());
        message.put("title", msg.getTitle());
        message.put("content", msg.getContent());
        VivoPushChannel.getInstance().sendActionNotificationMessages(message);
    }
}
