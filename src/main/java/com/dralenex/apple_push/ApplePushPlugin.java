/*
 * Answers the "apple_push" method channel on Android: getPlatformVersion replies "Android "
 * followed by the OS release string, and any other method is reported as not implemented. The
 * embedding v2 attach path and the static v1 registerWith path each build the channel and give it
 * a fresh handler instance, which keeps no state.
 */
package com.dralenex.apple_push;

import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ApplePushPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    final MethodChannel channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "apple_push");
    channel.setMethodCallHandler(new ApplePushPlugin());
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "apple_push");
    channel.setMethodCallHandler(new ApplePushPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }

  /**
   * Nothing needs releasing here, since attach keeps no reference to the channel it creates.
   */
  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
  }
}
