/*
 * Bridges the vivo push client to Flutter through one shared handler instance that serves both a
 * method channel and an event channel. Dart calls check device support and request a registration
 * id. The package-private send methods build a map keyed by "method" and post it on the main
 * thread when a listener is attached; otherwise they buffer the data until onListen replays it.
 * The token is held as a single pending value, notification and transmitted messages sit in lists
 * that are emptied once they pass ten entries, and action-notification maps sit in a list with no
 * cap.
 */
package com.lorbevex.vivo_push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.VivoPushException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VivoPushChannel implements EventChannel.StreamHandler ,MethodChannel.MethodCallHandler{

    private static VivoPushChannel instance;

    private VivoPushChannel(){}

    /**
     * Created on the first call; the plugin registers this same object for both channels, so the
     * buffers and the sink are shared between them.
     */
    static VivoPushChannel getInstance(){
        if (instance==null){
            instance= new VivoPushChannel();
        }
        return instance;
    }

    /**
     * Must be set through setApplicationContext before hasVivo or requestToken run, because both
     * pass it to PushClient.getInstance.
     */
    private Context context=null;
    private EventChannel.EventSink eventSink;
    private String newToken;
    /**
     * Buffers filled only while no listener is attached; onListen drains each one and then clears
     * it.
     */
    private ArrayList<UPSNotificationMessage> notificationMessages = new ArrayList<>();
    private ArrayList<Map<String, Object>> actionNotificationMessages = new ArrayList<>();
    private ArrayList<UPSNotificationMessage> transmitMessages = new ArrayList<>();

    /**
     * Sink calls are posted through this handler so that they run on the main looper, whatever
     * thread the send method was called from.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());

    void setApplicationContext(Context c){
        context=c;
    }

    @Override
    public void onCancel(Object arguments) {
        // Nulling the sink makes later send calls buffer their data instead of posting it.
        eventSink.endOfStream();
        eventSink=null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventsink) {
        //继续未发处理完的消息
        if (eventSink!=null){
            // Ends any earlier stream before replacing it, so at most one listener receives
            // events.
            eventSink.endOfStream();
            eventSink=null;
        }
        eventSink=eventsink;
        // Replay order is token, then notifications, then transmitted messages, then action maps;
        // each is posted to the same handler, so Dart receives them in that order.
        if (newToken!=null){
            sendToken(newToken);
            newToken=null;
        }
        if(notificationMessages.size()>0){
            // Walks a snapshot; with the sink now set, sendNotification posts rather than adding,
            // and the list is cleared only after the loop.
            UPSNotificationMessage[] msgs=notificationMessages.toArray(new UPSNotificationMessage[0]);
            for(UPSNotificationMessage msg :msgs){
                sendNotification(msg);
            }
            notificationMessages.clear();
        }
        if(transmitMessages.size()>0){
            UPSNotificationMessage[] msgs=transmitMessages.toArray(new UPSNotificationMessage[0]);
            for(UPSNotificationMessage msg :msgs){
                try {
                    sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            transmitMessages.clear();
        }

        if(actionNotificationMessages.size()>0){
            // The size is read once at the start, and the sink is non-null here, so the loop does
            // not append to the list while it walks it.
            for (int i = 0, n = actionNotificationMessages.size(); i < n; i++) {
                Map<String,Object> msg =actionNotificationMessages.get(i);
                sendActionNotificationMessages(msg);
            }
            actionNotificationMessages.clear();
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method){
            case "hasVivo":
                result.success(hasVivo());
                break;
            case "requestToken":
                requestToken(result);
                break;
            default:
                result.notImplemented();
        }
    }

    private boolean hasVivo(){
        PushClient pushClient = PushClient.getInstance(context);
        boolean isSupport = pushClient.isSupport();
        Log.i("vivopush","isSupport"+isSupport);
        return isSupport;
    }

    /**
     * Initialisation failure is only printed and the turnOnPush listener only logs the state, so
     * the reply is whatever getRegId reports at that moment, without waiting for the state
     * callback.
     */
    private void requestToken(MethodChannel.Result result){
        Log.i("vivopush","onAttachedToEngine");
        try {
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        Log.i("vivopush","regid"+PushClient.getInstance(context).getRegId());
        PushClient.getInstance(context).turnOnPush(
                new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        Log.i("vivopush","pushstatus:"+state);
                    }
                });
        result.success(PushClient.getInstance(context).getRegId());
    }

    /**
     * With no listener, only the latest token is kept, because each call overwrites newToken.
     */
    void sendToken(String token) {
        if (eventSink!=null){
            final HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("method","onNewToken");
            hashMap.put("token",token);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The sink is checked again because onCancel may null it between the post and
                    // the run.
                    if (eventSink!=null){
                        eventSink.success(hashMap);
                    }
                }
            });
        }
        else{
            newToken=token;
        }
    }

    /**
     * Sends {"method":"onNotificationReceived","RemoteMessage":{message_id, content, title}}.
     */
    void sendNotification(UPSNotificationMessage message) {
        if (eventSink!=null){
            final HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("method","onNotificationReceived");
            HashMap<String, Object> RemoteMessage=new HashMap<>();
            hashMap.put("RemoteMessage",RemoteMessage);
            RemoteMessage.put("message_id",message.getMsgId());
            RemoteMessage.put("content",message.getContent());
            RemoteMessage.put("title",message.getTitle());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink!=null){
                        eventSink.success(hashMap);
                    }
                }
            });
        }else{
            notificationMessages.add(message);
            // The cap drops everything rather than the oldest entry: the 11th buffered message
            // makes the size 11, and the whole list, including that message, is cleared.
            if(notificationMessages.size()>10){
                notificationMessages.clear();
            }
        }
    }

    /**
     * The caller's map is nested unchanged under "RemoteMessage"; buffered maps have no size cap.
     */
    void sendActionNotificationMessages(Map<String,Object> message) {
        if (eventSink!=null){
            Log.e("vivopush", "sendActionNotificationMessages   vivo eventSink != null");
            final HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("method","onActionNotificationMessages");
            hashMap.put("RemoteMessage",message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink!=null){
                        eventSink.success(hashMap);
                    }
                }
            });
        }else{
            Log.e("vivopush", "sendActionNotificationMessages   vivo eventSink add");
            actionNotificationMessages.add(message);
        }
    }

     /**
      * Only the message id is forwarded to Dart; the buffer uses the same clear-after-ten rule as
      * notifications.
      */
     void sendMessage(UPSNotificationMessage msg) throws UnsupportedEncodingException {
        if (eventSink!=null){
            final HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("method","onMessageReceived");
            HashMap<String, Object> RemoteMessage=new HashMap<>();
            hashMap.put("RemoteMessage",RemoteMessage);
            RemoteMessage.put("message_id",msg.getMsgId());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink!=null){
                        eventSink.success(hashMap);
                    }
                }
            });
        }else{
            transmitMessages.add(msg);
            //防止太多消息堆在内存中
            if(transmitMessages.size()>10){
                transmitMessages.clear();
            }
        }
    }
}
