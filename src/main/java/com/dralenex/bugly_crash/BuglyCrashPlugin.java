/*
 * Starts Bugly crash reporting and answers the "bugly_crash" method channel. On attach it reads
 * the app id from manifest meta-data and returns early, creating no channel, when the id is
 * missing or shorter than five characters. A shared-preferences flag gates startup: the
 * InitBuglyCrash call stores it as 1 and starts reporting with the id passed from Dart, and any
 * later attach that finds the flag starts reporting itself with the manifest id and sets hasInit.
 * onMethodCall relies on the static mContext stored on attach.
 */
package com.dralenex.bugly_crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class BuglyCrashPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private static Context mContext;
  private MethodChannel channel;
  private String buglyAppId = null;
  String bugly_name="bugly_name";
  String bugly_key="bugly_key";
  /**
   * Set only by the flag-driven start in onAttachedToEngine; InitBuglyCrash checks it to avoid
   * starting Bugly a second time, but does not set it itself.
   */
  boolean hasInit=false;

  /**
   * Reads BUGLY_APPID from manifest meta-data once and caches it in buglyAppId. The
   * "com.dralenex.bugly:" prefix is stripped, so "com.dralenex.bugly:abc12" yields "abc12".
   * Returns null when the package lookup fails or the key is absent.
   */
  private String getBuglyAppId(Context context) {
    if (buglyAppId != null) {
      return buglyAppId;
    }
    ApplicationInfo ai = null;
    try {
      ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (ai == null) return null;
    Bundle bundle = ai.metaData;
    String metaValue = bundle.getString("BUGLY_APPID");
    if (metaValue == null) return metaValue;
    buglyAppId = metaValue.replace("com.dralenex.bugly:", "");
      return buglyAppId;
  }
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    mContext=binding.getApplicationContext();
    getBuglyAppId(mContext);
    // For example, an id of "abc" has three characters and stops here, so Dart calls on
    // bugly_crash find no handler from this plugin.
    if(buglyAppId==null||buglyAppId.length()<5){
      Log.i("BuglyCrashPlugin","Bugly appID NULL");
      return;
    }
    final SharedPreferences sp =mContext.getSharedPreferences(bugly_name, Context.MODE_PRIVATE);
    int initFlag=sp.getInt(bugly_key,0);
    Log.i("BuglyCrashPlugin","Bugly int value :"+initFlag);
    if(initFlag==1){
      hasInit=true;
      CrashReport.initCrashReport(mContext,buglyAppId, false);
      CrashReport.putUserData(mContext, "BuglyVersion",CrashReport.getBuglyVersion(mContext));
      Log.w("BuglyCrashPlugin","APPID:"+buglyAppId);
    }
    channel = new MethodChannel(binding.getBinaryMessenger(), "bugly_crash");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // the channel is only created when a valid app id was found
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("InitBuglyCrash")) {
      String appId=call.argument("appId");
      final SharedPreferences sp =mContext.getSharedPreferences(bugly_name, Context.MODE_PRIVATE);
     // The flag is stored before the checks below, so even a call with an empty appId makes the
     // next attach start reporting; commit writes it synchronously.
     sp.edit().putInt(bugly_key,1).commit();
     if(appId.length()==0||hasInit){
       result.success(true);
       return;
     }
      Log.d("InitBuglyCrash============>>",appId);
      CrashReport.initCrashReport(mContext,appId, true);
      CrashReport.putUserData(mContext, "BuglyVersion",CrashReport.getBuglyVersion(mContext));
      result.success(true);
    }  else {
      result.notImplemented();
    }
  }

}
