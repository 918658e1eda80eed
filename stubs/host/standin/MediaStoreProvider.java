/*
 * Every query rescans storage, probes each file with ffprobe and builds a fresh in-memory table,
 * so an id is the file's position in path order plus one.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"): answers video and audio queries from
 * the media files really present on the emulated external storage. Each query loads them into an
 * in-memory table, so the caller's projection, selection, arguments and sort order run as asked.
 * A uri ending in an id asks for that one file.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean audio = uri.getPath().contains("/audio/");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), audio ? ".mp3 .m4a .aac .wav .ogg" : ".mp4 .mkv .3gp .webm", files);
        Collections.sort(files);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER, _data TEXT, title TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, duration INTEGER, datetaken INTEGER)");
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String name = file.getName();
            String duration = HostDevice.durationMs(file.getAbsolutePath());
            db.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{i + 1, file.getAbsolutePath(),
                    name.substring(0, name.lastIndexOf('.')), name, file.getParentFile().getName(),
                    duration == null ? 0 : Long.parseLong(duration), file.lastModified()});
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{last};
        }
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void collect(File dir, String extensions, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                collect(child, extensions, into);
            } else if (name.contains(".") && extensions.contains(name.substring(name.lastIndexOf('.')).toLowerCase())) {
                into.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds nothing and returns null in this stub, unlike Android's media store, which adds a row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
