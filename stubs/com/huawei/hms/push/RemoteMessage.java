/*
 * Stand-in for the HMS push SDK's RemoteMessage (not served): a message read from the Bundle the
 * push service delivers; its notification, if any, under "notification".
 */
package com.huawei.hms.push;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public int getUrgency() {
        return bundle.getInt("urgency");
    }

    public long getSentTime() {
        return bundle.getLong("sent_time");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }

    public String getToken() {
        return bundle.getString("token");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> data = new HashMap<>();
        Bundle extras = bundle.getBundle("data");
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        Bundle notification = bundle.getBundle("notification");
        return notification == null ? null : new Notification(notification);
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getBody() {
            return bundle.getString("body");
        }

        public String getChannelId() {
            return bundle.getString("channel_id");
        }

        public String getClickAction() {
            return bundle.getString("click_action");
        }

        public String getIcon() {
            return bundle.getString("icon");
        }

        public Uri getLink() {
            return uri("link");
        }

        public String getSound() {
            return bundle.getString("sound");
        }

        public String getTag() {
            return bundle.getString("tag");
        }

        public Integer getBadgeNumber() {
            return integer("badge_number");
        }

        public Integer getImportance() {
            return integer("importance");
        }

        public String getIntentUri() {
            return bundle.getString("intent_uri");
        }

        public int getNotifyId() {
            return bundle.getInt("notify_id");
        }

        public String getTicker() {
            return bundle.getString("ticker");
        }

        public Integer getVisibility() {
            return integer("visibility");
        }

        public Long getWhen() {
            return bundle.containsKey("when") ? bundle.getLong("when") : null;
        }

        public Uri getImageUrl() {
            return uri("image_url");
        }

        private Integer integer(String key) {
            return bundle.containsKey(key) ? bundle.getInt(key) : null;
        }

        private Uri uri(String key) {
            String value = bundle.getString(key);
            return value == null ? null : Uri.parse(value);
        }
    }
}
