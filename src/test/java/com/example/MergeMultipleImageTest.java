/*
 * A Robolectric test of the merge_multiple_image channel. It writes source PNGs to the cache
 * directory, calls images_merge_func with their paths and a destination, and then reads back the
 * output file's type and size.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.lorletia.vp.MainActivity;
import com.lorletia.vp.StartApp;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergeMultipleImageTest {
    /**
     * Writes a blank ARGB PNG of the given size and returns its path.
     */
    private static String image(File dir, String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Polls for the reply up to 500 times, each round a 10 ms sleep and a main-looper idle, and
     * stops early once the reply arrives.
     */
    private static DartExecutor.Reply merge(DartExecutor dart, String dest, List<String> sources)
            throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        args.put("destPath", dest);
        args.put("sourcePaths", sources);
        DartExecutor.Reply reply = dart.invokeMethod("merge_multiple_image", "images_merge_func", args);
        for (int i = 0; i < 500 && !reply.replied; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void imagesAreStackedIntoOneJpeg() throws Exception {
        MainActivity activity = StartApp.start();
        DartExecutor dart = StartApp.dart(activity);
        File dir = activity.getCacheDir();
        String dest = new File(dir, "merged.jpg").getPath();

        DartExecutor.Reply reply = merge(dart, dest,
            Arrays.asList(image(dir, "a.png", 100, 50), image(dir, "b.png", 80, 30)));
        assertEquals(true, reply.value);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size and mime type are decoded, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The height of 80 is 50 plus 30, the two source heights, and the width of 100 is that of
        // the first and wider source.
        assertEquals(100, options.outWidth);
        assertEquals(80, options.outHeight);

        // A missing source file, or a destination inside a directory that does not exist, makes
        // the call answer false.
        assertEquals(false, merge(dart, dest, Arrays.asList(dir + "/missing.png")).value);
        assertEquals(false, merge(dart, dir + "/missing/merged.jpg", Arrays.asList(dir + "/a.png")).value);
    }
}
