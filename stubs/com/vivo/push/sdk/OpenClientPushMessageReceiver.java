/*
 * Stand-in for the vivo push SDK's receiver base (not served): the vivo push service calls its
 * callbacks on the app with a new regId, a transmitted message, an arrived and a clicked
 * notification.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /** The service's broadcasts don't reach this host; it calls the callbacks directly. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onTransmissionMessage(Context context, UPSNotificationMessage msg);

    public abstract void onNotificationMessageArrived(Context context, UPSNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);
}
