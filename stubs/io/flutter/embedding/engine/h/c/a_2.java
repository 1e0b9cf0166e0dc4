/*
 * Stand-in: Flutter's ActivityAware under its shortened name.
 */
package io.flutter.embedding.engine.h.c;

public interface a_2 {
    void onAttachedToActivity(c_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(c_2 binding);

    void onDetachedFromActivity();
}
