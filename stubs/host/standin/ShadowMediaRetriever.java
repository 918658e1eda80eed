package standin;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's media framework: MediaMetadataRetriever reads a file's duration with
 * Debian's ffprobe. Registered in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaRetriever {

    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        // Other keys give null here; Android reads them from the file.
        return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? HostDevice.durationMs(path) : null;
    }

    @Implementation
    protected void release() {
    }
}
