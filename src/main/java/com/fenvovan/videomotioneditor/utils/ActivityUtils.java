/*
 * Static helpers shared by screens: a keep-screen-on window flag, a banner slot that is always
 * hidden, and a static list of activities that finishAll closes and empties.
 */
package com.fenvovan.videomotioneditor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Window, banner and activity-list helpers shared by the screens.
 */
public class ActivityUtils {

    /**
     * Holds strong references until finishAll clears it. Only activities passed to addActivity are
     * closed there.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    private static Context currentContext;

    /**
     * Stand-in for the banner ad: there is no ad network here, so the slot is hidden.
     */
    public static void showBannerAd(RelativeLayout slot, Activity activity) {
        slot.setVisibility(View.GONE);
    }

    public static void setupWindow(Activity activity) {
        // Keeps the display on while this activity's window is showing.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void applyTransition() {
        // No activity is passed in, so there is no transition to override here.
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop rather than inside it, so the iteration never changes the list it
        // walks.
        activities.clear();
    }

    public static void initAppState(Context context) {
        currentContext = context;
    }

    public static void clearAppState() {
        currentContext = null;
    }
}
