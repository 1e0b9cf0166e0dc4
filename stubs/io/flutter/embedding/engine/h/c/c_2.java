/*
 * Stand-in: Flutter's ActivityPluginBinding under its shortened name (d() the activity, a() adds
 * a new-intent listener).
 */
package io.flutter.embedding.engine.h.c;

import android.app.Activity;

import c.a.c.a.l;

public interface c_2 {
    Activity d();

    void a(l.b_2 listener);
}
