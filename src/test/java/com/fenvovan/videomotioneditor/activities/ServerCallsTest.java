/*
 * Tests the app's server calls against a MockWebServer. The dispatcher records each request and
 * answers from the answers map by path, or with a 404. serve runs before each test and points
 * RetrofitProvider's two base urls and VersionChecker.versionUrl at the server, so every call
 * MainActivity makes reaches it. Each test then fills answers, launches or drives MainActivity,
 * and polls with waitUntil, because the replies arrive on other threads.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.AppTestBase;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.datalayers.retrofit.RetrofitProvider;
import com.fenvovan.videomotioneditor.datalayers.serverad.OnAdLoaded;
import com.fenvovan.videomotioneditor.datalayers.storage.AppPref;
import com.fenvovan.videomotioneditor.update.VersionCallback;
import com.fenvovan.videomotioneditor.update.VersionChecker;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerCallsTest extends AppTestBase {

    /**
     * One category holding two ads, so the exit screen has a second ad to show but no third; the
     * test checks tvAds2 and the hidden llAds3.
     */
    private static final String ADS = "{\"isError\":false,\"data\":[{\"adsOfThisCategory\":["
            + "{\"appName\":\"First\",\"packageName\":\"com.example.first\"},"
            + "{\"appName\":\"Second\",\"packageName\":\"com.example.second\"}]}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the encoded path without the query, so "/ads" also answers "/ads?categoryId=121".
     * The map is concurrent because the server thread reads it while the test thread writes.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Filled on the server's thread and read on the test thread; copy-on-write lets posts()
     * iterate a snapshot while requests keep arriving.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath keeps the query, and a GET has an empty body, so an entry reads like
                // "GET /ads?categoryId=121 ", with a trailing space.
                requests.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
                String answer = answers.get(request.getRequestUrl().encodedPath());
                // A path the test gave no answer for fails with 404, so unrelated calls get no
                // data.
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        server.start();
        // These are static fields, so each test points them at its own newly started server.
        RetrofitProvider.analysisBaseUrl = server.url("/").toString();
        RetrofitProvider.adBaseUrl = server.url("/").toString();
        VersionChecker.versionUrl = server.url("/version").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * The recorded POSTs in arrival order; the device report test counts them.
     */
    private List<String> posts() {
        List<String> posts = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith("POST")) {
                posts.add(request);
            }
        }
        return posts;
    }

    private MainActivity launch() {
        // Uses the package's launcher intent, as the home screen would.
        return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launchCachesTheAdsThatTheExitScreenShows() throws Exception {
        answers.put("/ads", ADS);
        MainActivity main = launch();
        // The ad call is asynchronous; a non-null cache shows that its answer was stored.
        waitUntil(() -> AppStorage.getAdCache(app) != null);
        assertTrue(requests.contains("GET /ads?categoryId=121 "));
        main.onBackPressed();
        // The exit screen is built from the intent that pressing back made MainActivity start.
        ExitActivity exit = start(ExitActivity.class, nextStarted(main));
        assertEquals("Second", exit.tvAds2.getText().toString());
        assertEquals(View.GONE, exit.llAds3.getVisibility());
        // Tapping the second ad must open a market uri built from its packageName.
        click(exit.llAds2);
        assertEquals("market://details?id=com.example.second", nextStarted(exit).getDataString());
    }

    @Test
    public void onlyAnAnswerWithAdsReplacesTheCacheAndCallsBack() throws Exception {
        MainActivity main = launch();
        // Seeds the cache with "old", so each rejected answer can be shown to leave it untouched.
        AppStorage.saveAdCache(app, "old");
        final boolean[] loaded = {false};
        OnAdLoaded listener = new OnAdLoaded() {
            @Override
            public void adLoad() {
                loaded[0] = true;
            }
        };
        // Three answers that must be rejected: isError set, no categories, and a category without
        // ads.
        for (String answer : new String[]{"{\"isError\":true,\"data\":[]}", "{\"isError\":false,\"data\":[]}",
                "{\"isError\":false,\"data\":[{\"adsOfThisCategory\":[]}]}"}) {
            answers.put("/ads", answer);
            // Taking the count before the call and waiting for it to rise shows the answer was
            // served; the sleep then gives the app time to handle the answer before the test
            // checks that nothing changed.
            int asked = server.getRequestCount();
            main.fetchServerAds(listener);
            waitUntil(() -> server.getRequestCount() > asked);
            Thread.sleep(300);
            assertEquals("old", AppStorage.getAdCache(app));
            assertFalse(loaded[0]);
        }
        answers.put("/ads", ADS);
        main.fetchServerAds(listener);
        waitUntil(() -> loaded[0]);
        // Only the listener call is awaited; the new cache must then hold the first ad's package.
        assertTrue(AppStorage.getAdCache(app).contains("com.example.first"));
    }

    @Test
    public void theDeviceReportIsPostedOnceAndOnlyOnline() throws Exception {
        answers.put("/device", "ok");
        answers.put("/activity", "ok");
        MainActivity main = launch();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network counts as offline: reportDeviceInfo must neither post nor set
        // DEVICE_DATA_SENT.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.reportDeviceInfo();
        assertFalse(AppPref.getInstance(app).getValue(PrefKeys.DEVICE_DATA_SENT, false));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.reportDeviceInfo();
        // Once online, one call yields two POSTs, one to /device and one to /activity.
        waitUntil(() -> posts().size() == 2);
        assertTrue(AppPref.getInstance(app).getValue(PrefKeys.DEVICE_DATA_SENT, false));
        // With the flag set, a further call must not post; the sleep gives any stray post time to
        // arrive before the count is checked.
        main.reportDeviceInfo();
        Thread.sleep(300);
        assertEquals(2, posts().size());
        // The two POSTs can arrive in either order, so the device report is picked out by its
        // path.
        String device = posts().get(0).startsWith("POST /device") ? posts().get(0) : posts().get(1);
        assertTrue(device.contains("packageName=com.fenvovan.videomotioneditor"));
        assertTrue(device.contains("deviceUuid="));
    }

    @Test
    public void aNewerPublishedVersionAsksForTheUpdate() throws Exception {
        answers.put("/version", "{\"version\":\"1.2.0\",\"releaseDate\":\"2026-12-01\"}");
        MainActivity main = launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        assertTrue(message.getText().toString().contains("1.2.0"));
        // The checker also records "isPublish" as "true" in the "<package>_prefs" shared
        // preferences.
        assertEquals("true", app.getSharedPreferences(app.getPackageName() + "_prefs", 0).getString("isPublish", null));
        // The positive button must start an ACTION_VIEW intent and finish MainActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertEquals(Intent.ACTION_VIEW, nextStarted(main).getAction());
        assertTrue(main.isFinishing());
        answers.put("/version", "{\"version\":\"1.0.0\",\"releaseDate\":\"2026-01-01\"}");
        // A Boolean that starts as null lets the wait tell a callback that has not run from one
        // that reported false.
        final Boolean[] newer = {null};
        new VersionChecker(app).checkVersion(app.getPackageName(), new VersionCallback() {
            @Override
            public void onResult(String publishedVersion, String versionReleaseDate, boolean isPublished) {
                newer[0] = isPublished;
            }
        });
        waitUntil(() -> newer[0] != null);
        assertFalse(newer[0]);
    }
}
