/*
 * Connects a Flutter method channel named "mobilelogin_plugin" to a one-key login library reached
 * through authHelper, builds custom native login and bind pages for it, and reports what happens
 * on them back to Dart. initSdk reads app meta-data to choose per-OEM styling and the login ID and
 * key, then creates authHelper. loginByOneKey and bindByOneKey copy a few options from a HashMap
 * argument into fields and build a page. Every event, whether a custom button click or a login
 * callback, goes back as a JSON string with a "function" key, used as the method name of
 * channel.invokeMethod. The button listeners and the login callbacks share the clickType field,
 * which only initSdk resets to 0: once a button sets it, later login callbacks send nothing until
 * initSdk runs again.
 */
package com.garlerio.mobilelogin_plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.cmic.gen.sdk.view.c_2;
import com.cmic.gen.sdk.view.f_2;
import com.cmic.gen.sdk.view.g_2;
import com.cmic.gen.sdk.view.h;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance registers itself as the handler of its own channel, so every call shares one set of
 * fields, and option values persist from call to call.
 */
public class MobileLoginPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel for the communication between Flutter and native Android
    private MethodChannel channel;
    /**
     * Only initAuthSdk assigns this, and only after finding both the ID and the key. Both page
     * builders call it, so initSdk must have answered true before loginByOneKey or bindByOneKey.
     */
    private b.a.a.a.c.a_2 authHelper;
    /**
     * Application context from the plugin binding. It inflates the layouts, reads package
     * meta-data and shows the toasts of the button listeners.
     */
    private Context appContext = null;
    /**
     * Holds the builder of the page built most recently. Each builder assigns it before passing
     * its result to authHelper.
     */
    c_2.b_2 authConfig;
    /**
     * Read from meta-data by initAuthSdk, with the package-name prefix removed. Only the ID and
     * the key are passed on when a page is built.
     */
    String oneLoginId;
    String oneLoginKey;
    String oneLoginSecret;
    /**
     * The JSON of the last login or bind callback, with its function key added, exactly as sent to
     * Dart.
     */
    public String loginResult;
    /**
     * Follows the page's agreement checkbox through the listener that each builder registers. Each
     * new page is also started from this value, so the box keeps its last state from page to page.
     * It starts false.
     */
    boolean privacyAgreed = false;
    // 0 while no custom button of the auth page was clicked
    int clickType = 0;
    /**
     * Set from the loginByOneKey arguments. When it is false, the WeChat button and its row are
     * hidden.
     */
    boolean supportWeChat = false;
    /**
     * Set from the loginByOneKey arguments and, like the other option fields, kept across calls.
     */
    boolean supportApple = false;
    /**
     * Chooses which last-used badge the login page shows. The default empty string shows none.
     */
    String lastLoginType = "";
    /**
     * Set from the bindByOneKey arguments.
     */
    String userId = "";

    /**
     * Opaque ARGB colour used for the page styling and, for AKCXKJ, for the change-phone text.
     * initAuthSdk replaces it for the recognized OEM ids.
     */
    int themeColor = 0xff46bcd5;
    /**
     * These default agreement links and this default text are replaced by initAuthSdk for each of
     * the three recognized OEM ids.
     */
    String privacyPolicyUrl = "https://news.example/articlePage/6194cca961232c721bf08388";
    String userAgreementUrl = "https://news.example/articlePage/6194cd0e61232c721bf0838a";
    String agreementText = "并授权示例应用获得本机号码";

    /**
     * Resource names handed to the page builder as strings. initAuthSdk swaps loginButtonBg and
     * loginCheckIcon for some OEMs. loginButtonBg2 is never changed and is used only on the
     * DINGDONG login page.
     */
    String loginButtonBg = "login_button_bg";
    String loginButtonBg2 = "login_button_bg2";
    String loginCheckIcon = "login_check";
    /**
     * VSTC matches none of the special branches, so the default layouts and values apply unless
     * meta-data key oemID names another id.
     */
    String oemId = "VSTC";

    /**
     * Builds the one-key login page, picks the layout and builder values by oemId, and hands both
     * to authHelper along with the login callback. The result argument is never answered here.
     * Outcomes reach the Dart side only as JSON strings with a "function" key, passed to
     * channel.invokeMethod as the method.
     * Always returns "".
     */
    private String buildOneKeyLoginView(MethodChannel.Result result) {
        LayoutInflater mInflater = LayoutInflater.from(appContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View emptyLayout;
        // Only HBWHBJ and DINGDONG get their own layout. Every other id, the default included,
        // inflates empty_layout. Each chosen layout must contain every view looked up below,
        // because the results are used without null checks.
        if(oemId != null && oemId.equals("HBWHBJ")) {
            emptyLayout = mInflater.inflate(R.layout.empty_baoji_layout, null);
        }else if(oemId != null && oemId.equals("DINGDONG")){
            emptyLayout = mInflater.inflate(R.layout.empty_lorletia, null);
        }else{
            emptyLayout = mInflater.inflate(R.layout.empty_layout, null);
        }
        RelativeLayout rll_wechat = emptyLayout.findViewById(R.id.rll_wechat);
        TextView btn_regin = emptyLayout.findViewById(R.id.btn_regin);
        Button back_login = emptyLayout.findViewById(R.id.bind_back_login);
        RelativeLayout rll_other = emptyLayout.findViewById(R.id.rll_other);
        // clickType is set before Dart is told, so a login callback that arrives after this click
        // is dropped instead of being reported as chainlogin.
        back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 3;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("function", "close");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });
        // The register link uses clickType 1 and sends "register". It is hidden for AKCXKJ.
        btn_regin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 1;
                Log.e("onekey loginByOneKey", "注册按钮");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("function", "register");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });

        Button btnLog = emptyLayout.findViewById(R.id.app_log);
        // For AKCXKJ the register link gives way to the back button and to a second close button
        // inside the loginbyfowlrtl block. Both send close with clickType 3.
        if(oemId != null && oemId.equals("AKCXKJ")) {
            btnLog.setBackgroundResource(R.drawable.ic_launcher_fowl);
            btn_regin.setVisibility(View.GONE);
            back_login.setVisibility(View.VISIBLE);
            rll_other.setVisibility(View.VISIBLE);
            ((LinearLayout)emptyLayout.findViewById(R.id.ll_over_sea)).setVisibility(View.GONE);
            ((TextView)emptyLayout.findViewById(R.id.othertypetv)).setVisibility(View.GONE);
            ((RelativeLayout)emptyLayout.findViewById(R.id.loginbyfowlrtl)).setVisibility(View.VISIBLE);
            Button fowl_bind_back_login = emptyLayout.findViewById(R.id.fowl_bind_back_login);
            fowl_bind_back_login.setVisibility(View.VISIBLE);
            fowl_bind_back_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickType = 3;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("function", "close");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    channel.invokeMethod(jsonObject.toString(), null);
                    authHelper.c();
                }
            });
        }

        // 授权页面的“微信登录”按钮
        Button wechatLogin = emptyLayout.findViewById(R.id.login_third_wechat);
        // Unlike the other buttons, this one requires privacyAgreed. Without it, only a toast is
        // shown and clickType is left unchanged, so the page stays open and a later login result
        // is still reported.
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!privacyAgreed){
                    Toast.makeText(appContext, "请阅读并勾选同意《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
                    return;
                }

                clickType = 2;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("function", "wechat_login");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });
        // When WeChat is off, the row rll_wechat is hidden as well, not only the button.
        if(supportWeChat) {
            wechatLogin.setVisibility(View.VISIBLE);
        }else{
            wechatLogin.setVisibility(View.GONE);
            rll_wechat.setVisibility(View.GONE);
        }

        // 授权页面的“其他方式登录”按钮
        Button codeLogin = emptyLayout.findViewById(R.id.verification_code_login);
        // This button sends the same close event and clickType 3 as the back buttons, so Dart
        // cannot tell them apart.
        codeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 3;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("function", "close");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });

        ImageView last_typewechat = emptyLayout.findViewById(R.id.last_type_wechat);
        ImageView last_typeCode = emptyLayout.findViewById(R.id.last_type_code);
        // "wechat" marks the WeChat row. "verification_code" and "one_key_mobile" both mark the
        // code button. "facebook" and any other value change neither badge, which then keep their
        // layout visibility.
        if(lastLoginType.equals("wechat")){
            last_typewechat.setVisibility(View.VISIBLE);
        }else if(lastLoginType.equals("facebook")){

        }else if(lastLoginType.equals("verification_code")){
            last_typeCode.setVisibility(View.VISIBLE);
        }else if(lastLoginType.equals("one_key_mobile")){
            last_typeCode.setVisibility(View.VISIBLE);
        }

        // The two builders make the same calls with the same values except for these: DINGDONG
        // passes 300 instead of 350 to h, sets its own text through d(String), uses
        // loginButtonBg2, passes 250 instead of 300 to c(int), 40 instead of 50 to d(int,int), and
        // 140 instead of 170 to k.
        if(oemId != null && oemId.equals("DINGDONG")) {// 设置授权页面
            c_2.b_2 configBuilder = new c_2.b_2();
            configBuilder.b(themeColor, false);
            configBuilder.a(emptyLayout);
            configBuilder.g(20);
            configBuilder.f(Color.WHITE);
            configBuilder.e(themeColor);
            configBuilder.a(25, false);
            configBuilder.i(0xff333333);
            configBuilder.j(110);
            configBuilder.h(300);
            configBuilder.d("本机号码一键登录");
            configBuilder.d(themeColor);
            configBuilder.c(loginButtonBg2);
            configBuilder.a(" ", Color.WHITE, 20, true);
            configBuilder.c(250);
            configBuilder.c(500, 40);
            // The anonymous class's a method only shows a toast when privacyAgreed is false, and
            // its b method is empty. Neither one sets clickType.
            configBuilder.a(new g_2() {
                @Override
                public void a(Context context, JSONObject jsonObject) {
                    if (!privacyAgreed) {
                        Toast.makeText(context, "请阅读并勾选同意《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void b(Context context, JSONObject jsonObject) {

                }
            });
            configBuilder.d(40, 40);
            configBuilder.a("");
            configBuilder.b(loginCheckIcon);
            configBuilder.e("login_uncheck");
            configBuilder.a(loginCheckIcon, "login_uncheck", 20, 20);
            // The checkbox starts in the state last reported by the listener below, which is false
            // on first use.
            configBuilder.c(privacyAgreed);
            configBuilder.a("我已阅读并同意用户协议隐私协议$$运营商条款$$" + agreementText,
                    "用户协议", userAgreementUrl, "隐私协议", privacyPolicyUrl, "", "", "", "");
            configBuilder.a(12, 0xff666666, themeColor, false, false);
            // This listener copies every checkbox change into privacyAgreed, which the WeChat
            // button and the toast listener read.
            configBuilder.a(new f_2() {
                @Override
                public void a(boolean isChecked) {
                    privacyAgreed = isChecked;
                }
            });
            configBuilder.b(0xff666666, themeColor);
            configBuilder.e(30, 30);
            configBuilder.k(140);
            configBuilder.b(1);
            configBuilder.a(0);
            configBuilder.a(true);
            configBuilder.d(true);
            configBuilder.b(true);
            authConfig = configBuilder;
        }else {
            c_2.b_2 configBuilder = new c_2.b_2();
            configBuilder.b(themeColor, false);
            configBuilder.a(emptyLayout);
            configBuilder.g(20);
            configBuilder.f(Color.WHITE);
            configBuilder.e(themeColor);
            configBuilder.a(25, false);
            configBuilder.i(0xff333333);
            configBuilder.j(110);
            configBuilder.h(350);
            configBuilder.d(themeColor);
            configBuilder.c(loginButtonBg);
            configBuilder.a(" ", Color.WHITE, 20, true);
            configBuilder.c(300);
            configBuilder.c(500, 40);
            configBuilder.a(new g_2() {
                @Override
                public void a(Context context, JSONObject jsonObject) {
                    if (!privacyAgreed) {
                        Toast.makeText(context, "请阅读并勾选同意《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void b(Context context, JSONObject jsonObject) {

                }
            });
            configBuilder.d(50, 50);
            configBuilder.a("");
            configBuilder.b(loginCheckIcon);
            configBuilder.e("login_uncheck");
            configBuilder.a(loginCheckIcon, "login_uncheck", 20, 20);
            configBuilder.c(privacyAgreed);
            configBuilder.a("我已阅读并同意用户协议隐私协议$$运营商条款$$" + agreementText,
                    "用户协议", userAgreementUrl, "隐私协议", privacyPolicyUrl, "", "", "", "");
            configBuilder.a(12, 0xff666666, themeColor, false, false);
            configBuilder.a(new f_2() {
                @Override
                public void a(boolean isChecked) {
                    privacyAgreed = isChecked;
                }
            });
            configBuilder.b(0xff666666, themeColor);
            configBuilder.e(30, 30);
            configBuilder.k(170);
            configBuilder.b(1);
            configBuilder.a(0);
            configBuilder.a(true);
            configBuilder.d(true);
            configBuilder.b(true);
            authConfig = configBuilder;
        }

        // This first call carries every setting made in the branch above, and none of the two made
        // after it.
        authHelper.a(authConfig.a());
        Log.e("onekey loginByOneKey", "loginByOneKey");

        // authConfig.a() is passed to authHelper.a a second time, after these two settings.
        authConfig.a(0, 0);
        authConfig.l(Color.WHITE);
        authHelper.a(authConfig.a());

        // The callback ignores its int argument and reads only the JSON. The last argument is
        // passed as given.
        authHelper.a(oneLoginId, oneLoginKey, new b.a.a.a.c.b_2() {
            @Override
            public void a(int i, JSONObject jsonObject) {
                Log.e("onekey loginByOneKey", "mGenAuthnHelper.clickFunction"+ clickType);
                // Example: after the register link sets clickType to 1, every later callback
                // returns here without sending anything. The value stays set until initSdk resets
                // it, and neither loginByOneKey nor bindByOneKey resets it.
                if(clickType != 0){
                    return;
                }

                Log.e("onekey loginByOneKey", "mGenAuthnHelper.loginAuth");
                // A null JSON sends nothing to Dart.
                if (jsonObject != null) {
                    try {
                       // The callback's JSON is sent whole with "function" set to chainlogin, so
                       // Dart receives every key of the payload, token included when present,
                       // inside the method name.
                       jsonObject.put("function", "chainlogin");
                       loginResult = jsonObject.toString();
                        Log.e("onekey loginByOneKey", "mListener");

                        // authHelper.c() runs before the channel call only when a token key is
                        // present. Without one the JSON is still sent.
                        if ( jsonObject.has("token")) {
                                authHelper.c();
                        }

                        channel.invokeMethod(loginResult, null);
                    } catch (Exception e) {
                        // If put or invokeMethod throws, the trace is only printed and Dart gets
                        // nothing for this callback.
                        e.printStackTrace();
                    }
                }
            }
        }, 3333);

        return  "";
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the Dart side. appContext is set in the same call, so it is
        // available before any method call is handled.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mobilelogin_plugin");
        channel.setMethodCallHandler(this);
        appContext = flutterPluginBinding.getApplicationContext();
        Log.e("onekey", "loginByOneKey onAttachedToEngine");
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Log.e("onekey", "loginByOneKey onDetachedFromEngine");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each branch answers result at most once. loginByOneKey and bindByOneKey answer only when
        // their arguments are rejected.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("initSdk")) {
            // The reset lets callbacks from the next page be reported again. initAuthSdk never
            // answers result itself: its boolean return value is sent as the answer.
            clickType = 0;
            boolean initAvaliable = initAuthSdk(result);
            result.success(initAvaliable);
        } else if (call.method.equals("loginByOneKey")) {
            try {
                // The exact class is compared, so a HashMap subclass such as LinkedHashMap is
                // answered with false. If call.arguments is null, getClass throws, and the catch
                // answers false too.
                if (call.arguments.getClass() != HashMap.class) {
                    result.success(false);
                    Log.e("onekey", "loginByOneKey fail");
                    return;
                }
                // This cast is unchecked. It is reached only after the exact-class test, so the
                // map is a HashMap, but its values are not checked.
                HashMap<String,Object> callConfig = (HashMap<String,Object>)call.arguments;

                //微信登录
                if (callConfig.containsKey("isSupportWeChat")) {
                    // These are unchecked casts. A non-Boolean value throws ClassCastException and
                    // a null value throws NullPointerException when unboxed. Keys read earlier
                    // keep their new values, later keys are skipped, and no page is built.
                    supportWeChat = (boolean)callConfig.get("isSupportWeChat");
                    Log.e("onekey", "loginByOneKey isSupportWeChat"+ supportWeChat);
                }
                if (callConfig.containsKey("isSupportApple")) {
                    supportApple = (boolean)callConfig.get("isSupportApple");
                    Log.e("onekey", "loginByOneKey isSupportApple"+ supportApple);
                }
                if (callConfig.containsKey("lastLoginType")) {
                    // A non-String value makes the cast throw and the call is answered with false.
                    // Any fields set earlier in this call keep their new values.
                    lastLoginType =  (String)callConfig.get("lastLoginType");
                    Log.e("onekey", "loginByOneKey lastLoginType"+ lastLoginType);
                }

            }catch (Exception e) {
                result.success(false);
                Log.e("onekey", "loginByOneKey fail");
                return;
            }

            // No result is sent for this method once the page is built.
            buildOneKeyLoginView(result);
        } else if (call.method.equals("bindByOneKey")) {
            // Unlike initSdk, this branch does not reset clickType, so a nonzero value left by an
            // earlier page still blocks the bind callback.
            Log.e("onekey", "loginByOneKey bind bindByOneKey====");
            try {
                    if (call.arguments.getClass() != HashMap.class) {
                        result.success(false);
                        Log.e("onekey", "loginByOneKey  bind fail");
                        return;
                    }
                    // The same exact-class check and failure answer as loginByOneKey apply
                    // here. Only "userId" is kept.
                    HashMap<String,Object> callConfig = (HashMap)call.arguments;

                    if (callConfig.containsKey("userId")) {
                        // A non-String userId throws and ends in the catch below, with false as
                        // the answer.
                        userId = (String)callConfig.get("userId");
                        Log.e("onekey", "loginByOneKey bind userId"+ userId);
                    }
                    if (callConfig.containsKey("authkey")) {
                        // The authkey value is cast but not stored, so only its type can make the
                        // call fail.
                        String code = (String)callConfig.get("authkey");
                        Log.e("onekey", "loginByOneKey bind authkey"+ supportApple);
                    }

            }catch (Exception e) {
                result.success(false);
                Log.e("onekey", "loginByOneKey  bind fail");
                return;
            }

                // As with loginByOneKey, this sends no result.
                buildBindPhoneView(result);

        } else {
            // Any other method name is answered with notImplemented.
            result.notImplemented();
        }
    }

    /**
     * Builds the bind-phone page on bind_layout and passes it to authHelper in the same order as
     * the login page. The bind callback reports bing_phone_number instead of chainlogin and is
     * gated by the same clickType check. Like the login builder, it never answers result and
     * returns "".
     */
    private String buildBindPhoneView(MethodChannel.Result result) {
        LayoutInflater mInflater = LayoutInflater.from(appContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View emptyLayout = mInflater.inflate(R.layout.bind_layout, null);

        RelativeLayout bingPone = emptyLayout.findViewById(R.id.bing_phone);
        TextView changePhone = emptyLayout.findViewById(R.id.change_iphone);
        // For AKCXKJ only, the change-phone text takes the theme colour and an extra close button
        // is shown. That button sends close with clickType 3.
        if(oemId != null && oemId.equals("AKCXKJ")) {
            changePhone.setTextColor(themeColor);
            ((RelativeLayout)emptyLayout.findViewById(R.id.loginbyfowlrtl_bind)).setVisibility(View.VISIBLE);
            ((RelativeLayout)emptyLayout.findViewById(R.id.rll_bindtext_byfowl)).setVisibility(View.VISIBLE);
            Button fowl_bind_back_login_bind = emptyLayout.findViewById(R.id.fowl_bind_back_login_bind);
            fowl_bind_back_login_bind.setVisibility(View.VISIBLE);
            fowl_bind_back_login_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickType = 3;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("function", "close");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    channel.invokeMethod(jsonObject.toString(), null);
                    authHelper.c();
                }
            });
        }

        // clickType 4 blocks the bind callback, and Dart receives change_phone_number.
        changePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                clickType = 4;
                try {
                    jsonObject.put("function", "change_phone_number");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });

        ImageView backImande = emptyLayout.findViewById(R.id.bind_back);
        backImande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the back icon uses clickType 5 yet sends the same close event as clickType
                // 3. The callback check only needs a nonzero value.
                clickType = 5;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("function", "close");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                channel.invokeMethod(jsonObject.toString(), null);
                authHelper.c();
            }
        });

        // Compared with the default login builder, this one calls a(View) before b(int,boolean),
        // has no j call, passes 300 to h, 220 to c(int) and 30 to k, and sets its own text through
        // d(String). One setup is used for every oemId.
        c_2.b_2 configBuilder = new c_2.b_2();

        configBuilder.a(emptyLayout);
        configBuilder.b(themeColor, false);

        configBuilder.g(20);
        configBuilder.f(Color.WHITE);
        configBuilder.e(themeColor);
        configBuilder.a(25, false);

        configBuilder.i(0xff333333);
        configBuilder.h(300);
        configBuilder.d("本机号码一键绑定");
        configBuilder.d(themeColor);
        configBuilder.c(loginButtonBg);
        configBuilder.a(" ", Color.WHITE, 20, true);

        configBuilder.c(220);
        configBuilder.c(500, 40);

        configBuilder.d(50, 50);
        configBuilder.a("");



        // As on the login page, a failed privacy check only shows a toast. It also logs the
        // current privacyAgreed.
        configBuilder.a(new g_2() {
            @Override
            public void a(Context context, JSONObject jsonObject) {
                Log.e("onekey loginByOneKey", "loginByOneKey onLoginClickComplete agreenPrivacy" + privacyAgreed);
                if (!privacyAgreed) {
                    Toast.makeText(context, "请阅读并勾选同意《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void b(Context context, JSONObject jsonObject) {

            }
        });


        configBuilder.a(new f_2() {
            @Override
            public void a(boolean isChecked) {
                privacyAgreed = isChecked;
                Log.e("onekey loginByOneKey", "loginByOneKey agreenPrivacy" + privacyAgreed);
            }
        });
        configBuilder.b(loginCheckIcon);
        configBuilder.e("login_uncheck");
        configBuilder.a(loginCheckIcon, "login_uncheck", 20, 20);
        // The bind page shares privacyAgreed with the login page, so a box ticked on one page
        // starts ticked on the other.
        configBuilder.c(privacyAgreed);
        configBuilder.a("我已阅读并同意用户协议隐私协议$$运营商条款$$" + agreementText,
                "用户协议", userAgreementUrl, "隐私协议", privacyPolicyUrl, "", "", "", "");
        configBuilder.a(12, 0xff666666, themeColor, false, false);
        configBuilder.b(0xff666666, themeColor);
        configBuilder.e(30, 30);

        configBuilder.k(30);
        configBuilder.b(1);
        configBuilder.a(0);
        configBuilder.a(true);

        configBuilder.d(true);
        configBuilder.b(true);
        authConfig = configBuilder;

        authHelper.a(authConfig.a());
        Log.e("onekey loginByOneKey", "loginByOneKey");

        // The second authHelper.a call sees these two settings.
        authConfig.a(0, 0);
        authConfig.l(Color.WHITE);
        authHelper.a(authConfig.a());

        authHelper.a(oneLoginId, oneLoginKey, new b.a.a.a.c.b_2() {
            @Override
            public void a(int i, JSONObject jsonObject) {
                Log.e("onekey loginByOneKey", "loginAuth clickFunction"+ clickType);
                if(clickType != 0){
                    return;
                }
                if (jsonObject != null) {
                    try {
                        // bing_phone_number is the function name Dart receives for a bind result.
                        jsonObject.put("function", "bing_phone_number");
                        loginResult = jsonObject.toString();
                        Log.e("onekey loginByOneKey", "mListener");

                        if ( jsonObject.has("token")) {
                            authHelper.c();
                        }

                        channel.invokeMethod(loginResult, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3333);

        return  "";
    }

    /**
     * Returns true only when the package meta-data can be read and both OneLogin_ID and
     * OneLogin_KEY are present. Only then is authHelper created and given a listener that just
     * logs. The OEM fields may already be changed when false is returned because the key is
     * missing.
     */
    private boolean initAuthSdk(MethodChannel.Result result) {
        Log.e("onekey init", "initSdk");
        ApplicationInfo appInfo = null ;
        try {
            // NameNotFoundException is caught and leaves appInfo null, so initSdk answers false.
            appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(appInfo == null){
            Log.e("onekey init", "initSdk null1");
            return false;
        }

        Log.e("onekey init",  " appInfo.packageName" + appInfo.packageName);
        String packageName = appInfo.packageName;
        // oemID replaces the field only when present. Without it, oemId keeps its current value:
        // VSTC on the first call, or whatever an earlier call set.
        if(appInfo.metaData.getString("oemID") != null){
            oemId = appInfo.metaData.getString("oemID");
        }
        // Each recognized id replaces the colour, agreement text, button background, check icon
        // and both links. Any other id keeps the values already in the fields.
        if(oemId != null && oemId.equals("AKCXKJ")) {
            themeColor = 0xff0076f6;
            agreementText = "并授权DemoCam获得本机号码";
            loginButtonBg = "login_button_bg_fowl";
            loginCheckIcon = "login_check_fowl";
            oemId = "AKCXKJ";
            privacyPolicyUrl = "https://news.example/articlePage/62b284369782cd17cd4b94a3";
            userAgreementUrl = "https://www.vendor.example/x/agreement.html";
        }else if(oemId != null && oemId.equals("HBWHBJ")) {
            themeColor = 0xff488ffd;
            agreementText = "并授权样例视界获得本机号码";
            loginButtonBg = "login_button_bg_fowl";
            loginCheckIcon = "login_check_fowl";
            oemId = "HBWHBJ";
            privacyPolicyUrl = "https://news.example/articlePage/655d5fdf692a0b0bc2413400";
            userAgreementUrl = "https://news.example/articlePage/6565bb2a692a0b0bc2413404";
        }else if(oemId != null && oemId.equals("DINGDONG")){
            themeColor = 0xff07a94e;
            agreementText = "并授权样例门铃获得本机号码";
            loginButtonBg = "login_button_bg_fowl";
            // DINGDONG alone uses a check icon of its own. It shares the button background with
            // the other two ids.
            loginCheckIcon = "login_dingdong_check_fowl";
            oemId = "DINGDONG";
            privacyPolicyUrl = "https://news.example/articlePage/655d5fdf692a0b0bc2413400";
            userAgreementUrl = "https://www.vendor.example/x/agreement.html";
        }
        // Values may start with the package name and a colon, which replace removes. For example,
        // with package com.demo.app, "com.demo.app:12345" becomes "12345", and a value without the
        // prefix is kept as it is. replace removes every occurrence, not only a leading one.
        oneLoginId =  appInfo.metaData.getString("OneLogin_ID");
        if(oneLoginId != null) {
            oneLoginId = oneLoginId.replace(packageName+":","");
        }
        oneLoginKey = appInfo.metaData.getString("OneLogin_KEY");
        if(oneLoginKey != null) {
            oneLoginKey = oneLoginKey.replace(packageName+":","");
        }
        // The secret is read and stripped the same way, but it does not affect the result.
        oneLoginSecret = appInfo.metaData.getString("OneLogin_SECRET");
        if(oneLoginSecret != null) {
            oneLoginSecret = oneLoginSecret.replace(packageName+":","");
        }
        // When either value is missing, false is returned before authHelper is created, so any
        // earlier authHelper stays as it was.
        if(oneLoginId == null || oneLoginKey == null)
        {
            Log.e("onekey init", "initSdk null 2");
            return false;
        }
        authHelper = b.a.a.a.c.a_2.a(appContext);
        // The listener only logs the result code and ignores the JSON.
        authHelper.a(new h() {
            @Override
            public void a(String resultCode, JSONObject jsonObject) {
                Log.d("onekey", "page in---------------+resultCode" + resultCode);

            }
        });
        Log.e("onekey init",  " app_id 正常 app_key 正常");
        return true;
    }
}
