/*
 * Application subclass that hands the base context to a_2.c as soon as it is attached, before
 * onCreate runs.
 */
package com.lorletia.vp;

import a.h.a_2;

import android.app.Application;
import android.content.Context;

public class BeiZiApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.c(base);
    }

    @Override
    public void onCreate() {
 
        super.onCreate();
    }
}
