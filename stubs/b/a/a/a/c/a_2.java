/*
 * Stand-in for the one-key sign-in SDK's auth helper (not served; a sign-in service). It shows the
 * auth page as the service would and answers a login with the service's result for a device that
 * has no carrier sign-in here: a result code and a message, no token.
 */
package b.a.a.a.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.view.AuthActivity;
import com.cmic.gen.sdk.view.c_2;
import com.cmic.gen.sdk.view.h;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    /** The helper whose auth page is open or opening. */
    private static a_2 current;
    private final Context context;
    private c_2 config = new c_2.b_2().a();
    private h pageListener;
    private b_2 tokenListener;
    private int requestCode;
    private Activity page;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public static a_2 current() {
        return current;
    }

    public void a(c_2 config) {
        this.config = config;
    }

    public void a(h listener) {
        pageListener = listener;
    }

    /** Shows the auth page; the result of its login button goes to listener. */
    public void a(String appId, String appKey, b_2 listener, int requestCode) {
        tokenListener = listener;
        this.requestCode = requestCode;
        current = this;
        context.startActivity(new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes the auth page. */
    public void c() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public c_2 config() {
        return config;
    }

    public void shown(Activity activity) {
        page = activity;
        if (pageListener != null) {
            pageListener.a("page_shown", json("page_shown", "auth page shown"));
        }
    }

    public void login(Context pageContext, boolean privacyChecked) {
        if (!privacyChecked) {
            if (config.loginClickListener != null) {
                config.loginClickListener.a(pageContext, new JSONObject());
            }
        } else if (tokenListener != null) {
            tokenListener.a(requestCode, json("no_carrier_sign_in", "no carrier sign-in on this device"));
        }
    }

    private static JSONObject json(String resultCode, String desc) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
