/*
 * Wraps one private SharedPreferences file named after the package plus "_prefs". init must run
 * before putString or getString, since both use the static field it sets.
 */
package com.fenvovan.videomotioneditor.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string preferences, set up once by BaseApplication.
 */
public class PrefUtils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so the static field never holds an activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
