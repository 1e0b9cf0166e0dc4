/*
 * Flutter plugin on the "auto_update" channel that starts an APK download from Dart.
 * onAttachedToEngine keeps the application context and registers this object as the handler; that
 * context must be set before a call arrives, since every request is built from it. startUpdate and
 * startUpdate2 read apkUrl, title and description, log them and pass a request to the shared
 * UpdateDownloader. Other method names get notImplemented.
 */
package com.lorlanor.update;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;

import com.lorlanor.update.download.DownloadRequest;
import com.lorlanor.update.download.UpdateDownloader;
import com.lorbevex.vp_log.VPLogApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class UpdatePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  private Context context;

  /**
   * Builds a request allowed over mobile and Wi-Fi and marked media-scannable, then runs
   * checkAndDownload with verbose logging on; the status code it returns is discarded.
   */
  private void startDownload(String apkUrl,String title,String des)
  {
    DownloadRequest.Builder builder = new DownloadRequest.Builder(context);
    builder.setTitle(title);
    builder.setDescription(des);
    builder.setUrl(apkUrl);
    builder.setMediaScannable(true);
    builder.setNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    DownloadRequest request = builder.build();
    UpdateDownloader downloader = UpdateDownloader.getInstance();

    downloader.setVerbose(true).checkAndDownload(request);
  }


  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    context = flutterPluginBinding.getApplicationContext();
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "auto_update");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only unregisters the handler; the channel and context fields keep their values.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    VPLogApi.fileTag("OTA","method:"+call.method);
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("startUpdate")) {
      String apkUrl =  call.argument("apkUrl");
      String title = call.argument("title");
      String description = call.argument("description");
      VPLogApi.fileTag("OTA","apkUrl:"+apkUrl+" title:"+title+" description:"+description);
    startDownload(apkUrl,title,description);
      // Replies true whatever checkAndDownload did, so Dart cannot tell an install prompt from a
      // new download on this path.
      result.success(true);
    }
    else if (call.method.equals("startUpdate2")) {
      String apkUrl =  call.argument("apkUrl");
      String title = call.argument("title");
      String description = call.argument("description");
      VPLogApi.fileTag("OTA","apkUrl:"+apkUrl+" title:"+title+" description:"+description);
      DownloadRequest.Builder builder = new DownloadRequest.Builder(context);
      builder.setTitle(title);
      builder.setDescription(description);
      builder.setUrl(apkUrl);
      builder.setMediaScannable(true);
      builder.setNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
      DownloadRequest request = builder.build();
      UpdateDownloader downloader = UpdateDownloader.getInstance();

      // Builds the same request as startDownload, but returns the code to Dart: -1 when the
      // download service is off, 0 when an existing download is left alone, 100 when the local APK
      // installer opens, and 200 when a new download is queued.
      int code = downloader.setVerbose(true).checkAndDownload(request);
      result.success(code);
    }else {
      result.notImplemented();
    }
  }
}
