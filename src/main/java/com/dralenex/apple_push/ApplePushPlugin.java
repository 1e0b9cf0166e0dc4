package com.dralenex.apple_push;

import android.os.Build;

import c.a.c.a.i;
import c.a.c.a.j;
import c.a.c.a.l;

import io.flutter.embedding.engine.h.a_2;

/**
 * Each engine attachment builds a fresh plugin instance under the name "apple_push".
 */
public class ApplePushPlugin implements a_2, j.c_2 {

  @Override
  public void onAttachedToEngine(a_2.b_2 binding) {
    final j channel = new j(binding.c().d(), "apple_push");
    channel.a(new ApplePushPlugin());
  }

  public static void registerWith(l.c_2 registrar) {
    final j channel = new j(registrar.d(), "apple_push");
    channel.a(new ApplePushPlugin());
  }

  @Override
  public void onMethodCall(i call, j.d_2 result) {
    // Only "getPlatformVersion" gets a value; any other method name goes to the no-argument result
    // call.
    if (call.a.equals("getPlatformVersion")) {
      result.a("Android " + Build.VERSION.RELEASE);
    } else {
      result.a();
    }
  }

  @Override
  public void onDetachedFromEngine(a_2.b_2 binding) {
  }
}
