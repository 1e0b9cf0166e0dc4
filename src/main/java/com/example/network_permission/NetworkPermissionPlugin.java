/*
 * Sets up a Flutter method channel named "network_permission" and handles only getPlatformVersion,
 * answering "Android " plus the device's release string. Other method names are answered with
 * notImplemented. The channel field is assigned on attach and read on detach, so attach has to
 * come first.
 */
package com.example.network_permission;

import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** NetworkPermissionPlugin */
public class NetworkPermissionPlugin implements io.flutter.embedding.engine.plugins.FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "network_permission");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding binding) {
    // With the handler set to null, later messages on this channel no longer reach this object.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }
}
