/*
 * Relays Huawei push data and device checks between the HMS SDK and Dart through one shared
 * instance that serves both an event channel and a method channel. Tokens, remote messages and
 * action-notification maps go to the send methods. With a Dart listener attached, each is turned
 * into a map whose "method" key names the event and posted to the main thread; otherwise it is
 * buffered, and onListen flushes the buffers in order. The method channel answers requestToken
 * from a background thread, and answers hasHuaweiCore from the brand, the ROM type read from
 * system properties and the EMUI API level. Both use the context set by setApplicationContext.
 */
package com.dralenex.huawei_push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.RemoteMessage;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HuaweiPushChannel implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    /**
     * Lazily created by getInstance; the two channels share its sink, buffers and context.
     */
    @SuppressLint("StaticFieldLeak")
    private static HuaweiPushChannel instance;

    @SuppressLint("StaticFieldLeak")
    private Context context = null;

    private EventChannel.EventSink eventSink;

    private String newToken;

    /**
     * Messages and action maps buffered while no listener is attached; these lists have no size
     * cap and grow until onListen empties them.
     */
    private ArrayList<RemoteMessage> messages = new ArrayList<>();
    private ArrayList<Map<String, Object>> actionNotification = new ArrayList<>();

    private Handler mainHandler = new  Handler(Looper.getMainLooper());

    static HuaweiPushChannel getInstance() {
        if (instance == null) {
            instance = new HuaweiPushChannel();
        }
        return instance;
    }

    private HuaweiPushChannel() {
    }

    /**
     * System property names whose presence getRomType uses to tell EMUI, MIUI and Flyme builds
     * apart; the EMUI API level key is also read by getEMUIApi.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION  = "ro.confg.hw_systemversion";

    private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
    private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    private static final String KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme";

    private String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * For example, brand "honor" upper-cases to "HONOR", and with getRomType giving EMUI and an
     * API level of "21" the result is true; a level of "9" gives false because the test is
     * strictly greater than 9.
     */
    private boolean hasHuaweiCore() {
        String deviceBrand = getDeviceBrand();
        String EMUIVersion = getEMUIApi();
        int emuiapi = 0 ;
        if (EMUIVersion != null && !EMUIVersion.isEmpty()) {
            // getEMUIApi returns "0" instead of an empty or null value, so when the property is
            // unset this parses to 0 and the result is false.
            emuiapi = Integer.parseInt(getEMUIApi());
        }
        StrategyConfig.ROM_TYPE romType  =getRomType(this.context);
        return  (deviceBrand.toUpperCase().indexOf("HUAWEI") !=-1 || deviceBrand.toUpperCase().indexOf("HONOR") !=-1 || Build.MANUFACTURER.toUpperCase().indexOf("HUAWEI") !=-1)  && romType == StrategyConfig.ROM_TYPE.EMUI && emuiapi > 9;
    }

    private void requestToken(final MethodChannel.Result result) {
        // The token lookup runs on a new thread, and both the token and the failure reply are
        // posted back to the main looper before Result is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String token = HmsInstanceId.getInstance(context).getToken(null, null);

                    mainHandler.post(new Runnable() {
                         @Override
                         public void run() {
                             result.success(token);
                         }
                    });

                } catch (ApiException e) {
                    // An ApiException is reported as a successful null reply, so Dart sees null
                    // rather than an error when the token cannot be obtained.
                    mainHandler.post(new Runnable() {
                         @Override
                         public void run() {
                             result.success(null);
                         }
                    });

                }
            }
        }).start();
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "requestToken":
                requestToken(result);
                break;
            case "hasHuaweiCore":
                result.success(hasHuaweiCore());
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // A new listen ends any previous stream, so only one sink receives events.
        if (this.eventSink != null){
            this.eventSink.endOfStream();
            this.eventSink = null;
        }

        this.eventSink = eventSink;

        if (newToken != null) {
            sendToken(newToken);
            newToken = null;
        }

        if (messages.size() > 0) {
            // The size is read once before the loop; since the sink is now set, each sendMessage
            // posts instead of appending, so the list does not change during the flush.
            for (int i = 0, size = messages.size(); i < size; ++i) {
                sendMessage(messages.get(i));
            }

            messages.clear();
        }

        if (actionNotification.size() > 0) {
            for (int i = 0, size = actionNotification.size(); i < size; ++i) {
                sendActionNotification(actionNotification.get(i));
            }

            actionNotification.clear();
        }
    }

    @Override
    public void onCancel(Object o) {
        // The null check makes a cancel without an active sink a no-op; later send calls then
        // buffer.
        if (this.eventSink != null) {
            this.eventSink.endOfStream();
            this.eventSink = null;
        }
    }

    void setApplicationContext(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * Takes an already built map and wraps it under "ActionNotification" with the event name
     * "onActionNotification".
     */
    void sendActionNotification(Map<String,Object> data) {
        if (this.eventSink != null) {
            final Map<String, Object> map = new HashMap<>();
            map.put("method", "onActionNotification");
            map.put("ActionNotification", data);

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     Log.e("vst","sendactionnotification");
                     if (eventSink != null) {
                         eventSink.success(map);
                     }
                 }
            });

        } else {
            actionNotification.add(data);
        }
    }

    /**
     * The return value tells the caller whether the message was posted (true) or buffered for the
     * next listener (false).
     */
    boolean sendMessage(RemoteMessage message) {
        if (eventSink != null) {
            final Map<String, Object> map = new HashMap<>();
            map.put("method", "onMessageReceived");

            final Map<String, Object> m = new HashMap<>();
            map.put("RemoteMessage", m);
            m.put("collapse_key", message.getCollapseKey());
            m.put("from", message.getFrom());
            m.put("message_id", message.getMessageId());
            m.put("message_type", message.getMessageType());
            m.put("urgency", message.getUrgency());
            m.put("sent_time", message.getSentTime());
            m.put("to", message.getTo());
            m.put("ttl", message.getTtl());
            m.put("data", message.getDataOfMap());
            m.put("token", message.getToken());

            final Map<String, Object> n = new HashMap<>();
            // The "notification" map is always present in the event and stays empty when the
            // message carries no notification part.
            m.put("notification", n);

            RemoteMessage.Notification notification = message.getNotification();
            if (notification != null) {
                // Each optional field is copied only when non-null, so Dart sees a missing key
                // rather than a null value for absent fields; notify_id is the exception and is
                // always put.
                if (notification.getBody() != null) {
                    n.put("body", notification.getBody());
                    Log.e("vst","eventSink ===sucess baby" +notification.getBody());
                }

                if (notification.getChannelId() != null) {
                    n.put("channel_id", notification.getChannelId());
                }

                if (notification.getClickAction() != null) {
                    n.put("click_action", notification.getClickAction());
                }

                if (notification.getIcon() != null) {
                    n.put("icon", notification.getIcon());
                }

                if (notification.getLink() != null) {
                    n.put("link", notification.getLink() == null ? null : notification.getLink().toString());
                }

                if (notification.getSound() != null) {
                    n.put("sound" , notification.getSound());
                }

                if (notification.getTag() != null) {
                    n.put("tag" , notification.getTag());
                }

                if (notification.getTitle() != null) {
                    n.put("title", notification.getTitle());
                }

                if (notification.getBadgeNumber() != null) {
                    n.put("badge_number" , notification.getBadgeNumber());
                }

                if (notification.getImportance() != null) {
                    n.put("importance", notification.getImportance());
                }

                if (notification.getIntentUri() != null) {
                    n.put("intent_url", notification.getIntentUri());
                }

                n.put("notify_id" , notification.getNotifyId());

                if (notification.getTicker() != null) {
                    n.put("ticker", notification.getTicker());
                }

                if (notification.getVisibility() != null) {
                    n.put("visibility", notification.getVisibility());
                }

                if (notification.getWhen() != null) {
                    n.put("when", notification.getWhen());
                }

                if (notification.getImageUrl() != null) {
                    // The image URL and the link are sent as strings through toString.
                    n.put("image_url", notification.getImageUrl().toString());
                }

            }

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (eventSink != null) {
                         eventSink.success(map);
                     }
                 }
            });

        } else {
            this.messages.add(message);
        }

        return eventSink != null;
    }

    void sendToken(String token) {
        if (eventSink != null) {
            final Map<String, Object> map = new HashMap<>();
            // The token is placed at the top level of the map, not under "RemoteMessage".
            map.put("method", "onNewToken");
            map.put("token", token);

            mainHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (eventSink != null) {
                         eventSink.success(map);
                     }
                 }
            });
        } else {
            // Only the latest token is kept while no listener is attached.
            newToken = token;
        }
    }

    /**
     * Reads the EMUI API level property through reflection on android.os.SystemProperties.get; any
     * reflection failure, or an empty result, yields "0".
     */
    public String getEMUIApi() {
        Class<?> buildExClass;
        String emuiApi = "0";
        try {
            buildExClass = Class.forName("android.os.SystemProperties");
            Method m = buildExClass.getDeclaredMethod("get", new Class<?>[]{String.class});
            // get is static, so reflection ignores the receiver passed to invoke.
            emuiApi = (String) m.invoke(buildExClass, new Object[]{KEY_EMUI_API_LEVEL});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emuiApi)) {
            emuiApi = "0";
        }
        return emuiApi;
    }

    /**
     * 获取系统类型
     */
    @SuppressLint("DefaultLocale")
    public StrategyConfig.ROM_TYPE getRomType(Context context) {
        // Checks run in a fixed order: EMUI keys, then MIUI keys, then Flyme keys, then a "Flyme"
        // substring in the display id. The first match wins, and with none the result stays OTHER.
        // For example, a build whose display id is "Flyme 9" and which has none of the other keys
        // yields FLYME.
        StrategyConfig.ROM_TYPE result = StrategyConfig.ROM_TYPE.OTHER;
        try {
            BuildProperties prop = BuildProperties.newInstance();
            if (prop.containsKey(KEY_EMUI_VERSION_CODE) || prop.containsKey(KEY_EMUI_API_LEVEL) || prop.containsKey(KEY_EMUI_CONFIG_HW_SYS_VERSION)) {
                result = StrategyConfig.ROM_TYPE.EMUI;
            } else if (prop.containsKey(KEY_MIUI_VERSION_CODE) || prop.containsKey(KEY_MIUI_VERSION_NAME) || prop.containsKey(KEY_MIUI_INTERNAL_STORAGE)) {
                result = StrategyConfig.ROM_TYPE.MIUI;
            } else if (prop.containsKey(KEY_FLYME_ICON_FALG) || prop.containsKey(KEY_FLYME_SETUP_FALG) || prop.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                result = StrategyConfig.ROM_TYPE.FLYME;
            } else if (prop.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                String romName = prop.getProperty(KEY_FLYME_ID_FALG_KEY);
                if (!TextUtils.isEmpty(romName) && romName.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD)) {
                    result = StrategyConfig.ROM_TYPE.FLYME;
                }
            }
        } catch (IOException e) {
            // If reading the properties throws IOException, the SystemPropertiesProxy checks are
            // tried in the same EMUI, MIUI, Flyme order; this is the only place the context
            // argument is used.
            if (SystemPropertiesProxy.isEMUI(context)) {
                result = StrategyConfig.ROM_TYPE.EMUI;
            } else if (SystemPropertiesProxy.isMIUI(context)) {
                result = StrategyConfig.ROM_TYPE.MIUI;
            } else if (SystemPropertiesProxy.isFlyme(context)) {
                result = StrategyConfig.ROM_TYPE.FLYME;
            }
        }
        return result;
    }
}
