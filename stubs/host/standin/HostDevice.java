/*
 * AppStart calls setUp before the launch: it grants storage, clears FFmpeg's singleton, writes
 * <filesDir>/ffmpeg as a shell script calling the host's ffmpeg, empties target/sdcard and
 * registers MediaStoreProvider. probe and durationMs run the host's ffprobe, and
 * MediaStoreProvider takes its duration column from durationMs.
 */
package standin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Stand-in for the device's part of the app's host: the storage permissions granted as a user
 * grants them, the ffmpeg binary that FFmpegAndroid runs, and the media store. Robolectric is the
 * rest of the device.
 */
public final class HostDevice {

    private HostDevice() {
    }

    public static void setUp(final Application app) throws Exception {
        grantStorage(app, true);
        // A CPU FFmpegAndroid does not know: loadBinary throws FFmpegNotSupportedException and
        // leaves the files dir alone, and execute runs <filesDir>/ffmpeg, which is Debian's ffmpeg.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "unknown");
        placeFfmpeg(app, "exec ffmpeg \"$@\"");
        // The library's debug check writes into the ApplicationInfo it reads (flags &= DEBUGGABLE).
        // On a device that is the process's own copy; here it would be the package manager's
        // record, so the library's one instance is made with a context that hands out a copy.
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        FFmpeg.getInstance(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                return new ApplicationInfo(app.getApplicationInfo());
            }
        });
        // One emulated external storage for the whole run, so the app's folders, which it names
        // once per process, stay where the media store looks; it is emptied for every new device.
        File storage = new File("target/sdcard").getAbsoluteFile();
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Puts in place the ffmpeg that FFmpegAndroid runs: a shell script with the given body. */
    public static void placeFfmpeg(Application app, String script) throws Exception {
        File ffmpeg = new File(app.getFilesDir(), "ffmpeg");
        try (FileWriter writer = new FileWriter(ffmpeg)) {
            writer.write("#!/bin/sh\n" + script + "\n");
        }
        ffmpeg.setExecutable(true);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Grants or takes back the storage permissions, as the system prompt or settings would. */
    public static void grantStorage(Application app, boolean granted) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (granted) {
            Shadows.shadowOf(app).grantPermissions(storage);
        } else {
            Shadows.shadowOf(app).denyPermissions(storage);
        }
    }

    /** What ffprobe reads of the given entries of a media file, the values separated by spaces. */
    public static String probe(String entries, String path) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line.trim()).append(' ');
        }
        process.waitFor();
        return out.toString().trim();
    }

    /** The media file's duration in ms as ffprobe reads it, or null when it has none. */
    public static String durationMs(String path) {
        try {
            return String.valueOf(Math.round(Double.parseDouble(probe("format=duration", path)) * 1000));
        } catch (Exception e) {
            return null;
        }
    }
}
