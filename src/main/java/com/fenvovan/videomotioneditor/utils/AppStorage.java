/*
 * Static storage helpers. Loading the class fixes the folder layout under external storage and
 * creates the Saved and Recording folders, so the first use of AppStorage, even formatTime,
 * touches the disk. getPath turns a picked uri into a file path; copyFile copies a file into the
 * given destination; formatTime renders millisecond durations for the lists. The three ad-cache
 * methods read and write one string in a private preferences file, which ExitActivity reads.
 */
package com.fenvovan.videomotioneditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's folders on external storage, path and copy helpers, time formatting and the cache of
 * server ads.
 */
public class AppStorage {

    /**
     * Public and non-final; the static block below sets all five.
     */
    public static File videoDirectory;
    public static File saveDir;
    public static File recordingDir;
    public static File outputDir;
    public static File tempDir;

    private static final String AD_CACHE_PREFS = "_ad_cache";
    private static final String AD_CACHE_KEY = "ad_data";

    static {
        // Read once at class load; a later change of storage state is not picked up.
        File root = Environment.getExternalStorageDirectory();
        videoDirectory = new File(root, "VideoMotionEditor");
        saveDir = new File(videoDirectory, "Saved");
        recordingDir = new File(videoDirectory, "Recording");
        // Work folders stay outside videoDirectory, so they are not listed with the saved videos.
        tempDir = new File(root, ".VideoMotionEditorTemp");
        // Neither tempDir nor outputDir is created here. Code writing into them has to create them
        // first, as copyFile does for its target's parent.
        outputDir = new File(root, ".VideoMotionEditorOutput");
        // Callers write into these two directly.
        saveDir.mkdirs();
        // mkdirs also creates videoDirectory as the parent of both folders.
        recordingDir.mkdirs();
    }

    /**
     * File path of a picked item: a file uri gives its path, a content uri its media store "_data"
     * column; otherwise (or when the query gives nothing) the uri's own path.
     */
    public static String getPath(Context context, Uri uri) {
        // equalsIgnoreCase also accepts a null scheme, which then falls straight through to
        // uri.getPath().
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // The "_data" column can be missing. getColumnIndexOrThrow then throws, the
                // exception is caught, and the method falls back to uri.getPath().
                cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally runs on every path, including the early return above, so the cursor
                // is always closed once opened.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    public static void copyFile(Context context, String srcPath, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Missing parent folders are created first, so dest can sit in tempDir or outputDir
            // before those exist.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            // 8 KB chunks. read returns -1 only at end of file, and each chunk is written with its
            // real length, so a short last chunk adds no stale bytes.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so the method returns normally either way.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long ms) {
        // Integer division drops the fraction. 3,725,999 ms gives 3725 s, which is 1 h 2 min 5 s
        // and prints "1:02:05"; 65,000 ms prints "01:05".
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * All three cache methods build the same file name and use the same key, so they must change
     * together. apply updates memory at once, so getAdCache right after sees the new string.
     */
    public static void saveAdCache(Context context, String json) {
        context.getSharedPreferences(context.getPackageName() + AD_CACHE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(AD_CACHE_KEY, json).apply();
    }

    public static void clearAdCache(Context context) {
        // After removal, getAdCache returns null again, and ExitActivity hides its ad area.
        context.getSharedPreferences(context.getPackageName() + AD_CACHE_PREFS, Context.MODE_PRIVATE)
                .edit().remove(AD_CACHE_KEY).apply();
    }

    /**
     * The cached ad JSON (an AdDataResponse), or null when none is cached.
     */
    public static String getAdCache(Context context) {
        return context.getSharedPreferences(context.getPackageName() + AD_CACHE_PREFS, Context.MODE_PRIVATE)
                .getString(AD_CACHE_KEY, null);
    }
}
