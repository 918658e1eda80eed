/*
 * Process-wide setup that runs before any screen opens.
 */
package com.fenvovan.videomotioneditor.application;

import android.app.Application;

import com.fenvovan.videomotioneditor.utils.prefs.PrefUtils;

/**
 * Application entry: holds the foreground flag that BaseActivity updates and sets up the
 * app-wide preferences.
 */
public class BaseApplication extends Application {

    public static boolean isAppInForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so PrefUtils is ready by the time screens start.
        PrefUtils.init(this);
    }
}
