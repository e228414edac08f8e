/*
 * Application subclass that initializes the xUtils library when the application is created.
 */
package com.android.allin.chatsingle.bean;

import android.app.Application;

import org.xutils.x;

public class BaseAppL extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so that xUtils is set up before any other code uses it.
        x.Ext.init(this);
    }
}
