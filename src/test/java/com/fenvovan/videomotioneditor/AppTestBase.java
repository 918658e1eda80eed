/*
 * Base for the Robolectric tests: before each test it takes the application, passes it to
 * HostDevice.setUp, turns ButterKnife's click debounce flag on, and creates the app's save and
 * recording folders. The helpers drive the paused main looper so posted work runs: click clicks
 * then idles, and waitUntil mixes real sleeps with fake time for work on other threads. clip and
 * picked make real video files with an ffmpeg found on the path and look up their media store ids,
 * so these tests need ffmpeg installed.
 */
package com.fenvovan.videomotioneditor;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fenvovan.videomotioneditor.utils.AppStorage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import standin.HostDevice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Puts the host stand-ins in place for every test and holds the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // DebouncingOnClickListener ignores clicks while its static enabled flag is false and
        // turns it back on with a posted task; because the flag is static, forcing it true here
        // keeps a flag left off by an earlier test from swallowing the first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The app makes these once per process, when it first names them.
        AppStorage.saveDir.mkdirs();
        AppStorage.recordingDir.mkdirs();
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        // performClick returns false when the view has no click listener, so the assert catches a
        // button that was never wired.
        assertTrue(view.performClick());
        idle();
    }

    /** Runs the main looper on real and fake time until the condition holds, at most 60 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 20 ms of real time so other threads can progress, then moves fake time
        // 20 ms so delayed main-thread callbacks fire; the assert fails the test once 60000 ms of
        // real time have passed.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity's views exist
        // and its listeners are set before the test uses it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted(Activity activity) {
        // The intent is taken off the shadow's record, so each started activity is returned once;
        // null when nothing is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A test clip made with ffmpeg: a moving picture and, if asked, a tone. */
    protected static File clip(File file, int seconds, boolean sound) throws Exception {
        file.getParentFile().mkdirs();
        // A 160x120 test pattern at 15 frames a second lasting the given seconds; with sound, a
        // sine tone is a second input and -shortest ends the file at the shorter stream.
        String video = "testsrc=duration=" + seconds + ":size=160x120:rate=15";
        ProcessBuilder builder = sound
                ? new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video, "-f", "lavfi", "-i",
                "sine=duration=" + seconds, "-c:v", "libx264", "-c:a", "aac", "-shortest", file.getPath())
                : new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", video, "-c:v", "libx264", file.getPath());
        // -y overwrites an existing file, so tests can reuse a path; a nonzero exit fails the test
        // before any app code runs.
        assertTrue(builder.inheritIO().start().waitFor() == 0);
        return file;
    }

    /** The media store uri the system picker hands back for a file. */
    protected Uri picked(File file) {
        // Finds the file's row by its _data path in the external video table; moveToFirst fails
        // the test when there is no row, and the row id appended to the table uri gives the
        // picker-style uri.
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = app.getContentResolver().query(videos, new String[]{"_id"}, "_data = ?",
                new String[]{file.getAbsolutePath()}, null);
        assertTrue(cursor.moveToFirst());
        Uri uri = ContentUris.withAppendedId(videos, cursor.getLong(0));
        cursor.close();
        return uri;
    }
}
