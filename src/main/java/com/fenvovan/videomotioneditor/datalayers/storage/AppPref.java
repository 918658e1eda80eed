/*
 * Thin wrapper over one private SharedPreferences file, named after the package, that stores
 * boolean flags. Each getInstance call makes a new wrapper over the same file, so all instances
 * see the same values.
 */
package com.fenvovan.videomotioneditor.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the app's SharedPreferences.
 */
public class AppPref {

    private SharedPreferences preferences;

    private AppPref(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_app_pref", Context.MODE_PRIVATE);
    }

    /**
     * The context caches its SharedPreferences, so each call is cheap and always reads the
     * current application's file.
     */
    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getValue right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
