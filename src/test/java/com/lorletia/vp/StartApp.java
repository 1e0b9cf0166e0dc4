package com.lorletia.vp;

import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: Robolectric creates BeiZiApplication from the manifest,
 * then MainActivity is launched. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The Dart side of the started app's engine. */
    public static DartExecutor dart(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor();
    }

    @Test
    public void run() {
        MainActivity activity = start();
        System.out.println("Started " + activity.getApplication().getClass().getName()
            + " and " + activity.getClass().getName());
        System.out.println("Channels the plugins registered:");
        for (String channel : dart(activity).channels()) {
            System.out.println("  " + channel);
        }
    }
}
