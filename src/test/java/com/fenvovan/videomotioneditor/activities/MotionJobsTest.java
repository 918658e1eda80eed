package com.fenvovan.videomotioneditor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fenvovan.videomotioneditor.AppTestBase;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.AppStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import standin.HostDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MotionJobsTest extends AppTestBase {

    private static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** From the tile through the picker to the screen that the pick opens. */
    private Intent pickOnTile(MainActivity main, int tile, File video) {
        click(main.findViewById(tile));
        Intent chooser = nextStarted(main);
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked(video)));
        return nextStarted(main);
    }

    private MotionSelectionActivity motionScreen(int tile, File video) {
        Intent intent = pickOnTile(start(MainActivity.class, new Intent()), tile, video);
        MotionSelectionActivity motion = start(MotionSelectionActivity.class, intent);
        idle();
        return motion;
    }

    /** Done on the motion screen, then the processing screen until its result is shown. */
    private ExecutionActivity process(MotionSelectionActivity motion) throws Exception {
        click(motion.tvDone);
        return finished(start(ExecutionActivity.class, nextStarted(motion)));
    }

    private static ExecutionActivity finished(final ExecutionActivity exec) throws Exception {
        waitUntil(() -> exec.llVideoview.getVisibility() == View.VISIBLE);
        return exec;
    }

    private static String probe(String entries, String path) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line.trim()).append(' ');
        }
        return out.toString().trim();
    }

    private static long durationMs(String path) {
        return Long.parseLong(HostDevice.durationMs(path));
    }

    @Test
    public void slowMotionHalfSpeedDoublesTheClip() throws Exception {
        ExecutionActivity exec = process(motionScreen(R.id.rlSlowVideo, clip(storage("DCIM/a.mp4"), 3, false)));
        assertEquals(6000, durationMs(exec.outputPath), 300);
        assertTrue(exec.outputPath.startsWith(AppStorage.recordingDir.getPath()));
    }

    @Test
    public void fastMotionThreeTimesShortensTheClip() throws Exception {
        MotionSelectionActivity motion = motionScreen(R.id.rlfastVideo, clip(storage("DCIM/a.mp4"), 3, false));
        click(motion.rvMotion.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(1, motion.selectedIndex);
        assertEquals(1000, durationMs(process(motion).outputPath), 300);
    }

    @Test
    public void reverseIsMutedUnlessUnmuted() throws Exception {
        File video = clip(storage("DCIM/a.mp4"), 2, true);
        assertEquals("video", probe("stream=codec_type", process(motionScreen(R.id.rlReverseVideo, video)).outputPath));
        MotionSelectionActivity motion = motionScreen(R.id.rlReverseVideo, video);
        click(motion.icMute);
        assertEquals("video audio", probe("stream=codec_type", process(motion).outputPath));
    }

    @Test
    public void musicBecomesTheSoundAndTheIntermediateVideoIsGone() throws Exception {
        File video = clip(storage("DCIM/a.mp4"), 2, false);
        storage("Music").mkdirs();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=2",
                storage("Music/tone.mp3").getPath()).start().waitFor());
        MotionSelectionActivity motion = motionScreen(R.id.rlSlowVideo, video);
        click(motion.icMusic);
        Intent pickMusic = nextStarted(motion);
        MusicAddActivity music = start(MusicAddActivity.class, pickMusic);
        idle();
        click(music.rvMusic.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(motion).receiveResult(pickMusic, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertEquals("tone", motion.tvMusicName.getText().toString());
        ExecutionActivity exec = process(motion);
        assertEquals("video audio", probe("stream=codec_type", exec.outputPath));
        assertFalse(new File(exec.videoPath).exists());
        click(exec.icShare);
        Intent send = nextStarted(exec).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenvovan.videomotioneditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(exec.outputPath).getName()));
    }
}
