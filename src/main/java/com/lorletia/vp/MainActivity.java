/*
 * Flutter host activity that registers the generated plugins on its engine and sets up a
 * "plugin_splash" method channel. onCreate repeats the registration through reflection, passing
 * any failure message to VPLogApi.fileTag under "APP_PLUGIN".
 */
package com.lorletia.vp;

import android.os.Bundle;

import com.lorbevex.vp_log.VPLogApi;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Method;

public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
	    GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Registers a handler for "plugin_splash" on the engine's Dart executor; the handler body
        // makes no call on result.
        new MethodChannel(flutterEngine.getDartExecutor(),
            "plugin_splash")
            .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                }
            });

        super.configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //尝试动态反射注册插件
      try {
          // Looking the registrant up by name means a missing class or a failed invocation ends in
          // the catch below rather than escaping onCreate.
          Class<?> aClass = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
          Method method;
          method = aClass.getDeclaredMethod("registerWith", FlutterEngine.class);
          FlutterEngine flutterEngine = this.getFlutterEngine();
          // registerWith is static, so null is passed as the receiver.
          method.invoke(null, flutterEngine);
      } catch (Exception e) {
        VPLogApi.fileTag("APP_PLUGIN","register plugin error:"+ e.getMessage());
      }
    }
}
