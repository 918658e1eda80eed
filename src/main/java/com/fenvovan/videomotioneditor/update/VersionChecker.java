/*
 * Update check. checkVersion fetches a small JSON from versionUrl on its own thread, reads the
 * installed versionName of the same package through PackageManager, and compares the two with
 * compareVersions. The result is posted to the main looper, so the callback may touch views. Any
 * failure ends the thread without a callback. compareVersions is a pure static helper that can be
 * used on its own.
 */
package com.fenvovan.videomotioneditor.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the store-version server for the published version of a package and compares it with the
 * installed versionName. The URL is a setting: it points at the stand-in server (stubs/server).
 */
public class VersionChecker {

    public static String versionUrl = "http://localhost:8765/version";

    private Context context;

    public VersionChecker(Context context) {
        // The application context, so the background thread holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Runs the request on a background thread and answers on the main looper. No answer or an
     * error gives no callback.
     */
    public void checkVersion(final String packageName, final VersionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encoded so a package name with reserved characters stays a single query
                    // value.
                    URL url = new URL(versionUrl + "?packageName=" + URLEncoder.encode(packageName, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Five-second limits for connecting and for reading, so an unresponsive server
                    // ends the thread after a bounded wait instead of leaving it hanging.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200 ends the check without a callback.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        connection.disconnect();
                        return;
                    }
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    // Lines are joined without separators, which is harmless for JSON because
                    // newlines there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    connection.disconnect();

                    JSONObject json = new JSONObject(body.toString());
                    // version is required: getString throws when it is absent, ending in the
                    // catch. releaseDate falls back to an empty string.
                    final String version = json.getString("version");
                    final String releaseDate = json.optString("releaseDate", "");
                    // Throws NameNotFoundException when the package isn't installed, which also
                    // ends without a callback.
                    String installed = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    // True only when the server's version is strictly higher. Server "1.10"
                    // against installed "1.9" gives true; equal versions give false.
                    final boolean isNewer = compareVersions(version, installed) > 0;
                    // The Handler is bound to the main looper, so the callback runs on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(version, releaseDate, isNewer);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing or non-numeric
     * part counts as 0.
     */
    static int compareVersions(String first, String second) {
        // A null version has no parts and so counts as all zeros: compareVersions(null, "0.0")
        // returns 0.
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        // Runs to the longer length and pads the shorter version with 0. "2.0" against "2" gives
        // 0; "2.1" against "2" gives 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toNumber(a[i]) : 0;
            int y = i < b.length ? toNumber(b[i]) : 0;
            if (x != y) {
                // Decides at the first part that differs and returns only -1 or 1; 0 comes only
                // after every part matched.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // Non-numeric, empty or int-overflowing parts become 0, so "1.2b" reads as 1.0 and
            // "1..2" as 1.0.2.
            return 0;
        }
    }
}
