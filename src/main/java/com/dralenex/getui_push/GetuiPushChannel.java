/*
 * Relays Getui push events and a client-id request between the Getui SDK and Dart through one
 * shared instance, which is both the stream handler of an event channel and the handler of a
 * method channel. While a Dart listener is attached, the send methods build a map whose "method"
 * key names the event and post it to the main thread; with no listener they buffer the item
 * instead. onListen takes the new sink and flushes the buffered token, notifications, transmitted
 * messages and action notifications in that order. requestToken needs the context from
 * setApplicationContext to have been set first.
 */
package com.dralenex.getui_push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetuiPushChannel implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    /**
     * Lazily created by getInstance and shared by both channels, so the sink, buffers and context
     * are common to them.
     */
    @SuppressLint("StaticFieldLeak")
    private static GetuiPushChannel instance;

    @SuppressLint("StaticFieldLeak")
    private Context context = null;

    private EventChannel.EventSink eventSink;

    /**
     * Holds only the latest token seen while no listener was attached, since each sendToken
     * overwrites it; onListen sends it and resets it to null.
     */
    private String newToken;

    private ArrayList<GTNotificationMessage> notificationMessages = new ArrayList<>();
    private ArrayList<GTNotificationMessage> actionNotificationMessages = new ArrayList<>();
    private ArrayList<GTTransmitMessage> transmitMessages = new ArrayList<>();

    /**
     * Flutter expects event sink calls on the platform (main) thread, so deliveries are posted
     * here whichever thread called a send method.
     */
    private Handler mainHandler = new  Handler(Looper.getMainLooper());

    static GetuiPushChannel getInstance() {
        if (instance == null) {
            instance = new GetuiPushChannel();
        }
        return instance;
    }

    private GetuiPushChannel() {
    }

    @Override
    public void onCancel(Object o) {
        // Clearing the sink makes later send calls buffer again until the next onListen.
        eventSink.endOfStream();
        eventSink = null;
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // A second listen ends the previous stream first, so only one sink receives events.
        if (this.eventSink != null){
            this.eventSink.endOfStream();
            this.eventSink = null;
        }

        this.eventSink = eventSink;

        if (newToken != null) {
            sendToken(newToken);
            newToken = null;
        }

        if (notificationMessages.size() > 0) {
            // The sink is already set, so each sendNotification call posts the message rather than
            // adding it back to the list being flushed; the array snapshot keeps the loop off the
            // live list.
            for (GTNotificationMessage message : notificationMessages.toArray(new GTNotificationMessage[0])) {
                sendNotification(message);
            }

            notificationMessages.clear();
        }

        if (transmitMessages.size() > 0) {
            for (GTTransmitMessage message : transmitMessages.toArray(new GTTransmitMessage[0])) {
                try {
                    sendMessage(message);
                } catch (UnsupportedEncodingException e) {
                    // A failure here skips only that message; the loop goes on and the buffer is
                    // still cleared afterwards.
                    e.printStackTrace();
                }
            }

            transmitMessages.clear();
        }

        if (actionNotificationMessages.size() > 0) {
            for (GTNotificationMessage message : actionNotificationMessages.toArray(new GTNotificationMessage[0])) {
                sendActionNotificationMessages(message);
            }

            actionNotificationMessages.clear();
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "requestToken":
                requestToken(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    void setApplicationContext(Context applicationContext) {
        this.context = applicationContext;
    }

    private void requestToken(MethodChannel.Result result) {
        // Each request calls initialize again and then replies with whatever client id the SDK
        // returns at that moment.
        PushManager.getInstance().initialize(context);
        result.success(
                PushManager.getInstance().getClientid(context)
        );
    }


    /**
     * Builds the same fields as sendNotification but under the event name
     * "onActionNotificationMessages", and buffers into its own list when no listener is attached.
     */
    void sendActionNotificationMessages(GTNotificationMessage message) {
        if (eventSink != null) {
            final Map<String, Object> data = new HashMap<>();
            data.put("method", "onActionNotificationMessages");

            final Map<String, Object> content = new HashMap<>();
            data.put("RemoteMessage", content);

            content.put("message_id", message.getMessageId());
            content.put("task_id", message.getTaskId());
            content.put("content", message.getContent());
            content.put("title", message.getTitle());
            content.put("app_id", message.getAppid());
            content.put("client_id", message.getClientId());
            content.put("package_name", message.getPkgName());

            // The runnable reads the eventSink field when it runs, not when it is posted, and
            // drops the event if a cancel cleared it in between.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) {
                        eventSink.success(data);
                    }
                }
            });

        } else {
            actionNotificationMessages.add(message);
            // The cap clears the whole buffer rather than dropping the oldest entry: the eleventh
            // buffered message takes the size to 11, and all eleven are discarded. The other two
            // message buffers use the same rule.
            if (actionNotificationMessages.size() > 10) actionNotificationMessages.clear();
        }
    }

    void sendMessage(GTTransmitMessage message) throws UnsupportedEncodingException {
        if (eventSink != null) {
            final Map<String, Object> data = new HashMap<>();
            data.put("method", "onMessageReceived");

            final Map<String, Object> content = new HashMap<>();
            data.put("RemoteMessage", content);

            content.put("message_id", message.getMessageId());
            content.put("task_id", message.getTaskId());
            // The payload bytes are sent to Dart as UTF-8 text; the checked exception comes from
            // the charset-name String constructor.
            content.put("payload", new String(message.getPayload(), "UTF-8"));
            content.put("payload_id", message.getPayloadId());
            content.put("app_id", message.getAppid());
            content.put("client_id", message.getClientId());
            content.put("package_name", message.getPkgName());

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (eventSink != null) {
                         eventSink.success(data);
                     }
                 }
            });
        } else {
            transmitMessages.add(message);
            if (transmitMessages.size() > 10) transmitMessages.clear();
        }
    }

    void sendNotification(GTNotificationMessage message) {
        if (eventSink != null) {
            final Map<String, Object> data = new HashMap<>();
            data.put("method", "onNotificationReceived");

            final Map<String, Object> content = new HashMap<>();
            data.put("RemoteMessage", content);
            content.put("message_id", message.getMessageId());
            content.put("task_id", message.getTaskId());
            content.put("content", message.getContent());
            content.put("title", message.getTitle());
            content.put("app_id", message.getAppid());
            content.put("client_id", message.getClientId());
            content.put("package_name", message.getPkgName());

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (eventSink != null) {
                         eventSink.success(data);
                     }
                 }
            });
        } else {
            notificationMessages.add(message);

            if (notificationMessages.size() > 10) notificationMessages.clear();
        }
    }

    void sendToken(String token) {
        if (eventSink != null) {
            final Map<String, Object> data = new HashMap<>();
            // Unlike the message events, the token sits at the top level of the map, not under
            // "RemoteMessage".
            data.put("method", "onNewToken");
            data.put("token", token);

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (eventSink != null) {
                         eventSink.success(data);
                     }
                 }
            });
        } else {
            newToken = token;
        }
    }
}
