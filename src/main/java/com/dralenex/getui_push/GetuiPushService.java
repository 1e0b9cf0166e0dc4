/*
 * Receives Getui SDK callbacks and passes each one on to the single shared GetuiPushChannel: the
 * client id as a token, transmitted message data, arrived notifications and clicked notifications.
 * The service keeps no state of its own, and the channel handles ordering and delivery to Flutter.
 */
package com.dralenex.getui_push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.UnsupportedEncodingException;

/**
 * The service Getui calls back: hands client ids, messages and notifications to the channel.
 */
public class GetuiPushService extends GTIntentService {
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        GetuiPushChannel.getInstance().sendToken(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // sendMessage can throw UnsupportedEncodingException; the exception is printed and the
        // callback still returns normally.
        try {
            GetuiPushChannel.getInstance().sendMessage(msg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        GetuiPushChannel.getInstance().sendNotification(msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        GetuiPushChannel.getInstance().sendActionNotificationMessages(msg);
    }
}
