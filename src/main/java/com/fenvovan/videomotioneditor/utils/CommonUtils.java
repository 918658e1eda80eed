/*
 * Gathers device facts (connectivity, build fields as JSON, install and update times, a persisted
 * random id) and starts outside activities: the store page, this app's settings page, share
 * choosers and a file viewer. File sharing and viewing both turn a File into a content uri through
 * FileProvider under one authority and grant read access on it, so the receiving app can open a
 * file it could not reach by path. getDeviceUuid depends on PrefUtils.init having run before its
 * first call.
 */
package com.fenvovan.videomotioneditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fenvovan.videomotioneditor.utils.prefs.PrefUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for the analytics calls, and intents to the store, settings, share and viewer apps.
 */
public class CommonUtils {

    /**
     * FileProvider.getUriForFile throws unless a provider is declared with exactly this authority;
     * MotionJobsTest checks that shared uris carry it.
     */
    private static final String PROVIDER_AUTHORITY = "com.fenvovan.videomotioneditor.provider";
    private static final String DEVICE_UUID_KEY = "device_uuid";

    /**
     * Returns false when the system gives no connectivity manager or there is no active network; a
     * network that exists but is still connecting also counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A LinkedHashMap keeps insertion order, so the JSON always lists the keys in the order below;
     * sdkInt is written as a number and the rest as strings.
     */
    public static String getDeviceJson() {
        LinkedHashMap<String, Object> device = new LinkedHashMap<>();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("device", Build.DEVICE);
        device.put("product", Build.PRODUCT);
        device.put("sdkInt", Build.VERSION.SDK_INT);
        device.put("release", Build.VERSION.RELEASE);
        return new Gson().toJson(device);
    }

    /**
     * Milliseconds since the epoch; 0 only if the package manager cannot find this app's own
     * package, so callers must read 0 as unknown.
     */
    public static long getInstallDate(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Same lookup as getInstallDate, but for the last update time, which equals the install time
     * until the app is first updated.
     */
    public static long getUpdateDate(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A random id made on first use and kept in the app preferences.
     */
    public static String getDeviceUuid(Context context) {
        // PrefUtils reads a static preferences object that PrefUtils.init sets, so this fails if
        // called before init; the null default is how a missing id is detected.
        String uuid = PrefUtils.getString(DEVICE_UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefUtils.putString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * Opens this app's own store page by passing its package name.
     */
    public static void openAppInStore(Context context) {
        openAppInStore(context, context.getPackageName());
    }

    /**
     * The store app's page of packageName, or the store web page when no store app is installed.
     */
    public static void openAppInStore(Context context, String packageName) {
        // The market scheme is handled only by a store app; without one, startActivity throws
        // ActivityNotFoundException and the same page opens as a web link instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW
                    , Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + " https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The result comes back to the activity's onActivityResult with requestCode; MainScreenTest
     * expects code 11 after a refused storage permission.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                , Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void shareVideo(Activity activity, File file) {
        shareFile(activity, file, "video/*");
    }

    public static void shareAudio(Activity activity, File file) {
        shareFile(activity, file, "audio/*");
    }

    /**
     * The file must lie under a path the provider is configured to serve, or getUriForFile throws;
     * the read flag lets the chosen app open the uri, and the type only filters which apps the
     * chooser offers.
     */
    private static void shareFile(Activity activity, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, PROVIDER_AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the file in a viewer app chosen by its type (from the extension; any type when unknown).
     */
    public static void openFile(Activity activity, File file) {
        String name = file.getName();
        // Takes the text after the last dot, lower-cased in a fixed locale so lookups do not
        // depend on the device language, e.g. Clip.MP4 gives mp4 and so video/mp4; a name with no
        // dot, or ending in a dot, gives an empty extension.
        String extension = name.lastIndexOf('.') >= 0
                ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or empty extension falls back to any type, so generic viewers can still be
        // offered.
        if (mime == null) {
            mime = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, PROVIDER_AUTHORITY, file), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app able to view the uri, a toast is shown instead of the exception ending the
        // activity.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
