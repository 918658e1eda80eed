/*
 * End-to-end runs of the four jobs on real ffmpeg clips: a video is made under external storage,
 * picked through the tile's chooser, set up on the motion screen, and processed on
 * ExecutionActivity until its result view shows. Helpers chain these steps, each starting the next
 * activity from the intent the previous one started, and outputs are checked by measuring them
 * through HostDevice. Some tests replace the device's ffmpeg with a shell script through
 * HostDevice.placeFfmpeg to make a run slow or its progress output unusual. Durations are compared
 * within 300 ms.
 */
package com.fenvovan.videomotioneditor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.AppTestBase;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.AppStorage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.HostDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MotionJobsTest extends AppTestBase {

    private static File storage(String path) {
        // Paths are relative to the external storage root, e.g. "DCIM/a.mp4".
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** From the tile through the picker to the screen that the pick opens. */
    private Intent pickOnTile(MainActivity main, int tile, File video) {
        // The tile starts a chooser whose inner intent must ask for video; the pick is delivered
        // as the chooser's result carrying the file's media store uri, and whatever the activity
        // starts next is returned.
        click(main.findViewById(tile));
        Intent chooser = nextStarted(main);
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked(video)));
        return nextStarted(main);
    }

    private MotionSelectionActivity motionScreen(int tile, File video) {
        // A fresh MainActivity with an empty intent is enough; idle runs work the motion screen
        // posted while starting.
        Intent intent = pickOnTile(start(MainActivity.class, new Intent()), tile, video);
        MotionSelectionActivity motion = start(MotionSelectionActivity.class, intent);
        idle();
        return motion;
    }

    /** Done on the motion screen, then the processing screen until its result is shown. */
    private ExecutionActivity process(MotionSelectionActivity motion) throws Exception {
        // Done starts ExecutionActivity, which the test then starts itself from the captured
        // intent.
        click(motion.tvDone);
        return finished(start(ExecutionActivity.class, nextStarted(motion)));
    }

    private static ExecutionActivity finished(final ExecutionActivity exec) throws Exception {
        waitUntil(() -> exec.llVideoview.getVisibility() == View.VISIBLE);
        return exec;
    }

    private static long durationMs(String path) {
        // HostDevice gives the duration in milliseconds as text, so it is parsed here.
        return Long.parseLong(HostDevice.durationMs(path));
    }

    @Test
    public void slowMotionHalfSpeedDoublesTheClip() throws Exception {
        // The slow tile's default on a 3 s clip must come out near 6000 ms, i.e. half speed, and
        // be written under the recording folder.
        ExecutionActivity exec = process(motionScreen(R.id.rlSlowVideo, clip(storage("DCIM/a.mp4"), 3, false)));
        assertEquals(6000, durationMs(exec.outputPath), 300);
        assertTrue(exec.outputPath.startsWith(AppStorage.recordingDir.getPath()));
    }

    @Test
    public void fastMotionThreeTimesShortensTheClip() throws Exception {
        MotionSelectionActivity motion = motionScreen(R.id.rlfastVideo, clip(storage("DCIM/a.mp4"), 3, false));
        // Item 1 on the fast tile must become the selection; 3000 ms at three times speed gives
        // the 1000 ms duration extra (within 50 ms) and an output of about 1000 ms.
        click(motion.rvMotion.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(1, motion.selectedIndex);
        click(motion.tvDone);
        Intent run = nextStarted(motion);
        assertEquals(1000, run.getLongExtra(motion.getString(R.string.Videoduratiofor_SetAudio), 0), 50);
        assertEquals(1000, durationMs(finished(start(ExecutionActivity.class, run)).outputPath), 300);
    }

    @Test
    public void reverseIsMutedUnlessUnmuted() throws Exception {
        File video = clip(storage("DCIM/a.mp4"), 2, true);
        // A device's ffmpeg that reports no time yet in its first progress line.
        HostDevice.placeFfmpeg(app, "echo 'frame=0 size=0kB time=N/A bitrate=N/A' >&2\nexec ffmpeg \"$@\"");
        // By default the reversed output has only a video stream; after icMute is clicked the
        // sound is kept, so probe lists video and audio.
        assertEquals("video", HostDevice.probe("stream=codec_type", process(motionScreen(R.id.rlReverseVideo, video)).outputPath));
        MotionSelectionActivity motion = motionScreen(R.id.rlReverseVideo, video);
        click(motion.icMute);
        assertEquals("video audio", HostDevice.probe("stream=codec_type", process(motion).outputPath));
    }

    @Test
    public void musicBecomesTheSoundAndTheIntermediateVideoIsGone() throws Exception {
        File video = clip(storage("DCIM/a.mp4"), 2, false);
        // A half-second tone is written into Music so the music screen has an item at position 0.
        storage("Music").mkdirs();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=0.5",
                storage("Music/tone.mp3").getPath()).start().waitFor());
        MotionSelectionActivity motion = motionScreen(R.id.rlSlowVideo, video);
        click(motion.icMusic);
        Intent pickMusic = nextStarted(motion);
        MusicAddActivity music = start(MusicAddActivity.class, pickMusic);
        idle();
        click(music.rvMusic.findViewHolderForAdapterPosition(0).itemView);
        // The music screen's result intent is handed back to the motion screen by hand, as
        // onActivityResult would deliver it; the name must show without its extension.
        shadowOf(motion).receiveResult(pickMusic, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertEquals("tone", motion.tvMusicName.getText().toString());
        ExecutionActivity exec = process(motion);
        assertEquals("video audio", HostDevice.probe("stream=codec_type", exec.outputPath));
        // videoPath, the video made before the music is added, must be gone once the final output
        // exists.
        assertFalse(new File(exec.videoPath).exists());
        click(exec.icShare);
        // The shared stream must be a content uri under the provider authority whose path ends in
        // the output file's name.
        Intent send = nextStarted(exec).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenvovan.videomotioneditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(exec.outputPath).getName()));
    }

    @Test
    public void audioExtractionLeavesAnMp3OfTheClipInTheSaveFolder() throws Exception {
        Intent intent = pickOnTile(start(MainActivity.class, new Intent()), R.id.rlAudioExtract, clip(storage("DCIM/a.mp4"), 3, true));
        ExecutionActivity exec = finished(start(ExecutionActivity.class, intent));
        File mp3 = new File(exec.outputPath);
        // The name must be Audio plus six digits, e.g. Audio123456.mp3, in the save folder, and
        // last about as long as the 3 s clip.
        assertTrue(mp3.getName().matches("Audio\\d{6}\\.mp3"));
        assertEquals(AppStorage.saveDir, mp3.getParentFile());
        assertEquals(3000, durationMs(mp3.getPath()), 300);
        click(exec.icSave);
        TextView snackbar = exec.findViewById(R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().contains(AppStorage.saveDir.getPath()));
        click(exec.icShare);
        Intent send = nextStarted(exec).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
    }

    @Test
    public void failuresToastAndGoHome() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        storage("DCIM").mkdirs();
        // A zero-byte file fails at the pick, before any screen opens, with the corrupted-video
        // toast.
        assertTrue(storage("DCIM/empty.mp4").createNewFile());
        pickOnTile(main, R.id.rlSlowVideo, storage("DCIM/empty.mp4"));
        assertEquals("Selected Video may be Corrupted", ShadowToast.getTextOfLatestToast());
        // A clip with no sound gets into processing and fails there: the No Audio found toast
        // appears, the loading animation is still visible, and MainActivity is started.
        Intent intent = pickOnTile(main, R.id.rlAudioExtract, clip(storage("DCIM/silent.mp4"), 1, false));
        ExecutionActivity exec = start(ExecutionActivity.class, intent);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("No Audio found"));
        assertEquals(View.VISIBLE, exec.loadingAnimation.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(exec).getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.airbnb.lottie") // the loading animation runs on the test's clock
    public void backWhileRunningWaitsOrExitsDroppingThePartialOutput() throws Exception {
        // A 120 s clip keeps the slowed run going long enough for Back to be pressed during it.
        MotionSelectionActivity motion = motionScreen(R.id.rlSlowVideo, clip(storage("DCIM/a.mp4"), 120, false));
        // A device's ffmpeg that takes as long as the clip plays, so the run is still going at Back.
        HostDevice.placeFfmpeg(app, "exec ffmpeg -re \"$@\"");
        motion.motionAdapter.moveToPosition(8);
        click(motion.tvDone);
        final ExecutionActivity exec = start(ExecutionActivity.class, nextStarted(motion));
        // videoPath existing shows the run has started writing its output.
        waitUntil(() -> new File(exec.videoPath).exists());
        exec.onBackPressed();
        // Wait must close the dialog and let the run go on; a second Back then Exit starts
        // MainActivity, and within 500 ms the partial videoPath file must be gone.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvWaitbutton));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        exec.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvexitbutton));
        assertEquals(MainActivity.class.getName(), nextStarted(exec).getComponent().getClassName());
        Thread.sleep(500);
        assertFalse(new File(exec.videoPath).exists());
    }

    @Test
    public void afterARunBackOffersSaveAndSaveOpensTheVideoFolder() throws Exception {
        // A 1 s clip keeps the run short.
        ExecutionActivity exec = process(motionScreen(R.id.rlSlowVideo, clip(storage("DCIM/a.mp4"), 1, false)));
        exec.onBackPressed();
        Dialog save = ShadowDialog.getLatestDialog();
        // Back after a finished run shows the save dialog; skip must delete the output and start
        // MainActivity.
        click(save.findViewById(R.id.tvskipbutton));
        assertFalse(new File(exec.outputPath).exists());
        assertEquals(MainActivity.class.getName(), nextStarted(exec).getComponent().getClassName());
        // Save on a video result opens VideoDisplayActivity, unlike the snackbar for audio, with
        // req_execution set to 111.
        click(exec.icSave);
        Intent folder = nextStarted(exec);
        assertEquals(VideoDisplayActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals(111, folder.getIntExtra(exec.getString(R.string.req_execution), 0));
    }

    @Test
    public void speedLabelsArgumentStringsAndSeekBars() throws Exception {
        MotionSelectionActivity motion = motionScreen(R.id.rlSlowVideo, clip(storage("DCIM/a.mp4"), 1, false));
        // A seek bar change marked as from the user seeks the player, so 700 lands at position 700
        // ms.
        motion.onProgressChanged(motion.sbVideo, 700, true);
        assertEquals(700, motion.videoplayer.getCurrentPosition());
        // speedFromLabel: "1/3x" gives 0.33, "10x" gives 10, and a label it does not know, such as
        // "11x", gives 0.
        assertEquals(0.33, motion.speedFromLabel("1/3x"), 0);
        assertEquals(10, motion.speedFromLabel("10x"), 0);
        assertEquals(0, motion.speedFromLabel("11x"), 0);
        // A command is one string with arguments joined by %&; reverse ends with -an when muted
        // and reverses the audio with areverse otherwise.
        assertTrue(motion.buildReverseCommand("in", "out", true).endsWith("-vf%&reverse%&-an%&out"));
        assertTrue(motion.buildReverseCommand("in", "out", false).endsWith("-vf%&reverse%&-af%&areverse%&out"));
        // Speed 0.5 appears in the setpts filter with two decimals, as PTS/0.50.
        assertTrue(motion.buildSpeedCommand("in", "out", 0.5, 0f, 1f).contains("[v2]setpts=PTS/0.50[slowv]"));
        ExecutionActivity exec = process(motion);
        exec.onProgressChanged(exec.sbVideo, 700, true);
        assertEquals(700, exec.videoplayer.getCurrentPosition());
        // 3725678 ms is 1 h, 2 min and 5.678 s, printed as 01:02:05.67, so the hundredths are cut,
        // not rounded.
        assertEquals("01:02:05.67", exec.formatTimestamp(3725678));
        String length = exec.formatTimestamp(exec.getMediaDuration(exec.outputPath));
        // The mux command must trim the video input from 00:00:00.00 for the output's full length,
        // then map video from input 0 and audio from input 1.
        assertTrue(exec.buildMuxCommand(exec.outputPath, "a", "o").startsWith("-y%&-i%&" + exec.outputPath
                + "%&-ss%&00:00:00.00%&-t%&" + length + "%&-i%&a%&-map%&0:v:0%&-map%&1:a:0%&"));
    }
}
