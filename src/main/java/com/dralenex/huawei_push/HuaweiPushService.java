package com.dralenex.huawei_push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * The service HMS calls back: hands new tokens and received messages to the channel.
 */
public class HuaweiPushService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        HuaweiPushChannel.getInstance().sendToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        HuaweiPushChannel.getInstance().sendMessage(message);
    }
}
