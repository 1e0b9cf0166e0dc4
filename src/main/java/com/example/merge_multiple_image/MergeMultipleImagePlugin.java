/*
 * Merges several image files into one tall JPEG for a Flutter caller over the
 * "merge_multiple_image" channel. onMethodCall reads destPath and sourcePaths, then starts a new
 * thread that decodes each path with loadBitmap, drops files that fail to decode, stacks the rest
 * top to bottom with mergeBitmaps and writes the result with saveBitmap. The true or false outcome
 * is posted through the shared main-looper handler before result.success is called.
 * getPlatformVersion returns the OS release; any other method is not implemented.
 */
package com.example.merge_multiple_image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** MergeMultipleImagePlugin */
public class MergeMultipleImagePlugin implements io.flutter.embedding.engine.plugins.FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  /**
   * Bound to the main looper so that replies produced on the worker thread reach Flutter on the
   * platform thread, where a MethodChannel.Result has to be answered.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Always writes JPEG at quality 100, whatever extension filePath has. Failures are printed and
   * answered false, so the caller reports them.
   */
  public static boolean saveBitmap(String filePath, Bitmap bm) {
    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
      bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public void onAttachedToEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "merge_multiple_image");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("images_merge_func")) {
      Log.e("ImageMerge", "images_merge_func");
      Log.e("ImageMerge", "images_merge_func" + call.arguments() + "");
      String destPath = call.argument("destPath");
      Log.e("ImageMerge", "images_merge_func destPath:" + destPath);
      // Raw list from the Dart side; each element is cast to String inside the worker thread.
      List sourcePaths = call.argument("sourcePaths");
      Log.e("ImageMerge", "images_merge_func allpaths:" + sourcePaths.size());
      if (sourcePaths.size() > 0) {
        for (int i = 0; i < sourcePaths.size(); i++)
          Log.e("ImageMerge", "images_merge_func Path:" + sourcePaths.get(i));
      }

      // Decoding, drawing and compressing run off the platform thread; destPath, sourcePaths and
      // result are captured by the anonymous Runnable and answered from it later.
      new Thread(
              new Runnable() {
                @Override
                public void run() {
                  // Start time for the elapsed-time log written after saving.
                  Long tsLong = System.currentTimeMillis();
                  List<Bitmap> allBitmap = new ArrayList<Bitmap>();
                  for (int b = 0; b < sourcePaths.size(); b++) {
                    String filepath = (String) sourcePaths.get(b);
                    Log.e("ImageMerge", "filepath " + sourcePaths.get(b) + " b :" + b);

                    File file = new File(filepath);
                    // Existence is only logged; a missing file still goes to loadBitmap, which
                    // catches FileNotFoundException and returns null.
                    if (file.exists()) {
                      Log.e("ImageMerge", "filepath  exists");
                    }

                    // A null bitmap is skipped, so allBitmap can be shorter than sourcePaths while
                    // keeping the order of the images that did decode.
                    try {
                      Bitmap bitmap = loadBitmap(file.getAbsolutePath());
                      if (bitmap != null) {
                        Log.e("ImageMerge", "add " + sourcePaths.get(b) + " b :" + b);
                        allBitmap.add(bitmap);
                      }
                    } catch (Exception e) {

                    }
                  }
                  Log.e("ImageMerge", "allbitmap size" + allBitmap.size());
                  // False when no source decoded at all, so mergeBitmaps never receives an empty
                  // list, and when the merged image could not be saved.
                  if (allBitmap.size() == 0) {
                    handler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            result.success(false);
                          }
                        });
                  } else {
                    // 合成长图
                    Bitmap resultBitmap = mergeBitmaps(allBitmap);
                    Log.e("ImageMerge", "destPath" + destPath);
                    // 结果Bitmap保存成JPEG
                    final boolean saved = saveBitmap(destPath, resultBitmap);
                    Log.e(
                        "ImageMerge",
                        "time:::" + (System.currentTimeMillis() - tsLong) + "suc");
                    handler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            result.success(saved);
                          }
                        });
                  }
                }
              })
          .start();
    } else {
      result.notImplemented();
    }
  }

  /**
   * Returns null when the file cannot be opened or BitmapFactory cannot decode the stream, which
   * the caller treats as a skipped image.
   */
  public static Bitmap loadBitmap(String filePath) {
    Bitmap bitmap = null;
    BufferedInputStream bis = null;

    try {
      bis = new BufferedInputStream(new FileInputStream(filePath));
      bitmap = BitmapFactory.decodeStream(bis);
      bis.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * The canvas is as wide as the widest input and as tall as the sum of all heights, and each
   * image is drawn at x 0 under the previous one, so narrower images leave the right side
   * uncovered. Example: 800x600 and 1000x400 give a 1000x1000 canvas with the second image
   * starting at y 600. The list must not be empty, because createBitmap rejects a zero width or
   * height.
   */
  public Bitmap mergeBitmaps(List<Bitmap> bitmaps) {
    int maxWidth = 0;
    int totalHeight = 0;
    for (Bitmap bitmap : bitmaps) {
      maxWidth = Math.max(maxWidth, bitmap.getWidth());
      totalHeight += bitmap.getHeight();
    }
    Log.e("ImageMerge", "maxWidth" + maxWidth + "totalHeight" + totalHeight);
    // 先创建相应大小的位图
    Bitmap bitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    int currentHeight = 0;
    for (Bitmap bmp : bitmaps) {
      // 将多个bitmap按序从上到下画入位图
      canvas.drawBitmap(bmp, 0, currentHeight, null);

      // Advancing by each image's own height keeps the images touching, with no gap or overlap.
      currentHeight += bmp.getHeight();
    }
    return bitmap;
  }
}
