/*
 * Stand-in for the HMS push SDK's HmsMessageService (not served): the service HMS calls on the
 * app with a new token and a received message.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onNewToken(String token);

    public abstract void onMessageReceived(RemoteMessage message);
}
