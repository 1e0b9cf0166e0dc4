/*
 * Adds a new instance of each of thirteen plugin classes to the given engine's plugin registry,
 * one call per plugin, in the order listed.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers every plugin of the app with the engine.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.dralenex.apple_push.ApplePushPlugin());
    flutterEngine.getPlugins().add(new com.dralenex.bugly_crash.BuglyCrashPlugin());
    flutterEngine.getPlugins().add(new com.dralenex.getui_push.GetuiPushPlugin());
    // Adding HuaweiPushPlugin to the engine runs its onAttachedToEngine, which hands the shared
    // HuaweiPushChannel the application context and binds the huawei_push method and event
    // channels.
    flutterEngine.getPlugins().add(new com.dralenex.huawei_push.HuaweiPushPlugin());
    flutterEngine.getPlugins().add(new com.garlerio.mobilelogin_plugin.MobileLoginPlugin());
    flutterEngine.getPlugins().add(new com.example.local_network_permission.LocalNetworkPermissionPlugin());
    flutterEngine.getPlugins().add(new com.example.merge_multiple_image.MergeMultipleImagePlugin());
    flutterEngine.getPlugins().add(new com.example.merge_wav_plugin.MergeWavPlugin());
    flutterEngine.getPlugins().add(new com.example.network_permission.NetworkPermissionPlugin());
    flutterEngine.getPlugins().add(new com.lorbevex.app_player.AppPlayerPlugin());
    flutterEngine.getPlugins().add(new com.lorbevex.vivo_push.VivoPushPlugin());
    flutterEngine.getPlugins().add(new com.lorbevex.vp_log.VPLogPlugin());
    flutterEngine.getPlugins().add(new com.lorlanor.update.UpdatePlugin());
  }
}
