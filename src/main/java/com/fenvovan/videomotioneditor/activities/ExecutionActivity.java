/*
 * Runs one or more FFmpeg passes for an edited video, or extracts a video's audio to an MP3, while
 * showing the pass count and a percentage, then plays the result and offers save, share and back
 * choices. onCreate picks the mode from the REQ_CODE extra and starts the first pass. Every pass
 * goes through runFFmpeg: its handler's onProgress compares the time parsed from FFmpeg output
 * with targetDuration, and its onFinish uses isLastPass and isConcatMode to decide the next pass.
 * When an audio file is chosen, the video pass is followed by buildConcatAudio, which loops the
 * audio into a temporary track, and then by a merge pass built with buildMuxCommand. After the
 * last pass a completion animation reveals the player, and ProgressUpdater moves its seek bar
 * through progressHandler every 100 ms. Back presses and the dialogs read requestCode, videoReady
 * and actionTaken, and may delete the produced file through discardOutput.
 */
package com.fenvovan.videomotioneditor.activities;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.ActivityUtils;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.CommonUtils;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;
import com.fenvovan.videomotioneditor.utils.view.VideoPlayView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Acts as its own SeekBar listener and as the play/pause listener of videoplayer; setupListeners
 * registers both.
 */
public class ExecutionActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener
        , VideoPlayView.PlayPauseListener {

    @BindView(R.id.ic_play)
    ImageView icPlay;
    @BindView(R.id.icShare)
    ImageView icShare;
    @BindView(R.id.icSave)
    ImageView icSave;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.tvprogress)
    ShimmerTextView tvprogress;
    @BindView(R.id.tvSetProgressCount)
    ShimmerTextView tvSetProgressCount;
    @BindView(R.id.loadingAnimation)
    LottieAnimationView loadingAnimation;
    @BindView(R.id.completedAnimation)
    LottieAnimationView completedAnimation;
    @BindView(R.id.tvPercentage)
    CustomTextView tvPercentage;
    @BindView(R.id.rlanimation)
    RelativeLayout rlanimation;
    @BindView(R.id.videoplayer)
    VideoPlayView videoplayer;
    @BindView(R.id.llVideoview)
    LinearLayout llVideoview;
    @BindView(R.id.tvStartTime)
    CustomTextView tvStartTime;
    @BindView(R.id.sbVideo)
    SeekBar sbVideo;
    @BindView(R.id.tvEndTime)
    CustomTextView tvEndTime;
    @BindView(R.id.llseekbar)
    LinearLayout llseekbar;
    @BindView(R.id.rlvideoview)
    RelativeLayout rlvideoview;
    @BindView(R.id.llbackToHome)
    LinearLayout llbackToHome;
    @BindView(R.id.tvplesewittext)
    ShimmerTextView tvplesewittext;
    @BindView(R.id.rlmain)
    RelativeLayout rlmain;
    @BindView(R.id.rlhideVideoview)
    RelativeLayout rlhideVideoview;

    /**
     * Obtained in onCreate, where loadFFmpeg is called on it before any command runs.
     */
    FFmpeg ffmpeg;
    /**
     * Set when playback reaches the end and cleared when the user starts it again; while it is
     * set, ProgressUpdater stops rescheduling itself.
     */
    private boolean playbackEnded;
    /**
     * Playback position in milliseconds, last read by ProgressUpdater and used as the seek bar
     * progress.
     */
    private int currentPosition;
    Shimmer shimmer;
    /**
     * Becomes true only when the completion animation ends and the player is shown; until then a
     * back press offers to cancel the running work instead of offering to save.
     */
    private boolean videoReady;
    /**
     * Holds milliseconds as read from the intent, then whole seconds once onCreate divides it by
     * 1000; buildConcatAudio multiplies it back to compare it with the audio length.
     */
    private long videoDuration;
    /**
     * Expected output length in seconds of the pass now running, used as the denominator of the
     * progress percentage; it is reset before the concat pass and again before the merge pass.
     */
    private long targetDuration;

    String videoPath;
    /**
     * Expected as the FFmpeg arguments joined by "%&", then "&&&", then either MUTE or the path of
     * an audio file; onCreate splits it into mediaSpec and audioOption.
     */
    String executionString;
    String outputPath;

    // Video & Audio Parameters.
    String mediaSpec;
    /**
     * After startAudioProcessing it is either empty (MUTE) or the path of the audio file that
     * buildConcatAudio measures and repeats.
     */
    String audioOption;

    /**
     * Helper Variables.
     */

    private File audioFile;
    /**
     * Concat list in the temp directory, holding one "file '...'" line for each repetition of the
     * audio.
     */
    private File concatListFile;

    /**
     * isLastPass marks that the next completed run is the last one; isConcatMode marks that the
     * looped audio still has to be built.
     */
    private boolean isLastPass;
    /**
     * Set once the user taps save or share; a later back press then goes straight to MainActivity
     * without the save dialog.
     */
    private boolean actionTaken;
    boolean isConcatMode = false;
    /**
     * Incremented in onStart of each pass and shown against totalSteps, so a three-pass run reads
     * 1/3, 2/3, 3/3.
     */
    int completedSteps = 0;
    /**
     * 1 for MUTE and for audio extraction, 3 otherwise; cleanupTempFiles and discardOutput treat
     * any value above 1 as meaning a merge output exists.
     */
    int totalSteps = 0;
    /**
     * Created with the activity on the main thread, so the posted ProgressUpdater runs there and
     * can update views.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new ProgressUpdater();

    /**
     * 44 selects audio extraction from the video in the PATH extra; any other value runs the
     * passed execution string.
     */
    private int requestCode = 0;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exucution;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binary load is started before onCreate can reach runFFmpeg; its result is not waited
        // for here.
        ffmpeg = FFmpeg.getInstance(this);
        loadFFmpeg();
        ActivityUtils.addActivity(this);

        Intent mintent = getIntent();
        requestCode = mintent.getIntExtra("REQ_CODE", 0);
        videoPath = mintent.getStringExtra(getString(R.string.video_path));
        executionString = mintent.getStringExtra(getString(R.string.executionString));
        // Defaults to 0 when the extra is absent; with 0, buildConcatAudio stops after writing a
        // single list line.
        videoDuration = mintent.getLongExtra(getString(R.string.Videoduratiofor_SetAudio), 0);
        if (requestCode == 44) {
            videoPath = mintent.getStringExtra("PATH");
            if (videoPath != "" && videoPath != null) {
                // Milliseconds are truncated to whole seconds, so 125400 ms gives 125 for both the
                // length and the progress target.
                videoDuration = getMediaDuration(videoPath) / 1000;
                targetDuration = videoDuration;
                isLastPass = true;
                totalSteps = 1;
                // Sets outputPath to the MP3 it will write and starts the only pass; because
                // isLastPass is already true, that pass's onFinish goes straight to the completion
                // animation.
                extractAudio(videoPath);
            }
        } else {
            // Same truncation to whole seconds as in audio mode, e.g. 61999 ms becomes 61.
            videoDuration = videoDuration / 1000;
            targetDuration = videoDuration;
            // The string must contain "&&&"; without it bothParts has a single element and reading
            // bothParts[1] throws.
            String[] bothParts = executionString.split("&&&");
            mediaSpec = bothParts[0];
            audioOption = bothParts[1].trim();
            // Named from the current time to the second in yyyyMMdd_HHmmss form inside
            // AppStorage.saveDir; in the three-pass case the merge pass writes here.
            String outputFileName = "/Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            outputPath = AppStorage.saveDir.getAbsolutePath() + outputFileName;
            // Runs after outputPath is set, because the merge pass started later from onFinish
            // writes to it.
            startAudioProcessing();
        }
        shimmer = new Shimmer();
        shimmer.setDuration(1000);
        shimmer.start(tvSetProgressCount);
        shimmer.start(tvprogress);
        shimmer.start(tvplesewittext);
        // The player gets no source until the last pass finishes, so PreparedListener first fires
        // at that point.
        setupListeners();
    }

    private void startAudioProcessing() {
        // MUTE runs one pass and sets isLastPass so its completion is treated as final. Any
        // other option is an audio file path and needs three passes: video, looped audio, merge.
        if (audioOption.equalsIgnoreCase("MUTE")) {     // In case of "MUTE" Option.
            audioOption = "";
            totalSteps = 1;
            isConcatMode = false;
            isLastPass = true;
            String[] command = splitArgs(mediaSpec);
            if (command != null)
                runFFmpeg(command);
        } else {
            totalSteps = 3;
            isLastPass = false;
            isConcatMode = true;
            String[] command = splitArgs(mediaSpec);
            if (command != null) {
                runFFmpeg(command);
            }
        }
    }

    /**
     * Splits a command string into ffmpeg arguments on the "%&" separator.
     */
    private String[] splitArgs(String mediaSpec) {
        // Every element, file paths included, is cut at each "%&", so a path containing that
        // sequence would become two arguments.
        return mediaSpec.split("%&");
    }

    private void loadFFmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
// Handle if FFmpeg is not supported by device
        }
    }

    private void runFFmpeg(String[] ffmpegComm) {
        try {
            // Each call starts one pass; only the handler's onFinish starts the following pass, so
            // passes run one after another.
            ffmpeg.execute(ffmpegComm,
                    new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onFailure(String s) {
                            // Text mentioning a missing stream gets the no-audio message, any
                            // other text a generic one. Either way temp files are removed,
                            // MainActivity is started and this screen finishes, so onFinish
                            // starts no further pass.
                            if (s.contains("does not contain any stream")) {
                                showLongToast("Something went Wrong..\nNo Audio found in Video.", true);
                            } else {
                                showLongToast("Something went Wrong,Please Try Again...", true);
                            }
                            cleanupTempFiles();
                            openMainActivity();
                            finish();
                        }

                        @Override
                        public void onSuccess(String s) {
                        }

                        @Override
                        public void onStart() {
                            // Counted when the pass starts rather than when it succeeds, so the
                            // label shows the pass now running.
                            completedSteps++;
                            if (tvSetProgressCount != null) {
                                tvSetProgressCount.setText(completedSteps + "/" + totalSteps);

                            }
                        }

                        @Override
                        public void onProgress(String s) {
                            if (loadingAnimation != null) {              //Regular Expression of (time=00:00:00.00) format.
                                // Finds the first time=HH:MM:SS.cc value in the output line; lines
                                // without one leave the display unchanged.
                                final Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]+");
                                final String time = new Scanner(s).findWithinHorizon(pattern, 0);
                                if (time != null) {
                                    String[] arr = time.split(":");
                                    if (targetDuration != 0) {
                                        // Converts to seconds: time=00:01:30.50 gives 90.5, and
                                        // with a targetDuration of 180 the fraction is about
                                        // 0.503, shown as 50 %.
                                        float duration = (Integer.parseInt(arr[0]) * 3600 + Integer.parseInt(arr[1]) * 60) + (Float.parseFloat(arr[2]));
                                        duration = (duration / targetDuration);
                                        float percentage = duration * 100;
                                        // FFmpeg can report times past targetDuration, as in the
                                        // looped audio pass, so the shown number is capped at 100.
                                        if (percentage > 100)
                                            percentage = 100;
                                        // Lottie progress takes a fraction from 0 to 1, so the
                                        // loading animation advances along with the pass.
                                        loadingAnimation.setProgress(duration);
                                        tvPercentage.setText(((int) percentage) + " %");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isFinishing()) return;
                            // This callback drives the pass sequence. When isLastPass is set,
                            // this run was the last one. Otherwise, in concat mode, the finished
                            // video pass is followed by building the looped audio. Outside concat
                            // mode, the finished audio track is merged into the video as the final
                            // pass.
                            if (isLastPass) {   // Last pass completed.
                                if (loadingAnimation != null) {
                                    loadingAnimation.cancelAnimation();
                                    loadingAnimation.setVisibility(View.GONE);
                                    completedAnimation.setVisibility(View.VISIBLE);
                                    completedAnimation.playAnimation();
                                    // The looped audio track is no longer needed once the last
                                    // pass has finished, so it is removed before the completion
                                    // animation plays.
                                    File audioTempFile = new File(AppStorage.tempDir, "audio.mp3");
                                    audioTempFile.delete();
                                    completedAnimation.addAnimatorListener(new Animator.AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            if (rlanimation != null) {
                                                rlanimation.setVisibility(View.GONE);
                                            }
                                            if (llVideoview != null) {
                                                // From here on, a back press offers to save or
                                                // discard instead of to cancel.
                                                videoReady = true;
                                                llVideoview.setVisibility(View.VISIBLE);
                                                if (requestCode != 44) {
                                                    // Must run before outputPath is read below: with
                                                    // totalSteps 1 (MUTE) it points outputPath at
                                                    // videoPath, and with three passes it deletes the
                                                    // temp directory and the file at videoPath. Audio
                                                    // mode skips it, which keeps outputPath on the MP3.
                                                    cleanupTempFiles();
                                                }
                                                if (outputPath != null) {
                                                    if (requestCode == 44 && rlhideVideoview != null) {
                                                        rlhideVideoview.setVisibility(View.VISIBLE);
                                                    }
                                                    // Loads the final result into the player: the MP3 in
                                                    // audio mode, videoPath for MUTE, and the merged
                                                    // file otherwise.
                                                    videoplayer.setVideoURI(Uri.parse(outputPath));
                                                    videoplayer.seekTo(1);
                                                    // Asks the media scanner to index the new file so
                                                    // that gallery and music apps can list it.
                                                    activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });
                                }
                            } else {
                                if (isConcatMode) {     // Video pass completed, build the audio track next.
                                    // Cleared first so that the next onFinish, after the concat
                                    // pass, takes the merge branch.
                                    isConcatMode = false;
                                    buildConcatAudio();
                                } else {                // Audio track completed so now merge it into the video.
                                    isLastPass = true;
                                    if (videoPath != null) {
                                        // The merge command limits its video input to the video's
                                        // own length, so progress is measured against that length
                                        // instead of the looped audio length.
                                        targetDuration = getMediaDuration(videoPath) / 1000;
                                        // audioFile was set by buildConcatAudio for the previous
                                        // pass; the merged file goes to the outputPath chosen in
                                        // onCreate.
                                        String audioMuxCommand = buildMuxCommand(videoPath, audioFile.getAbsolutePath(), outputPath);
                                        String[] cmd = splitArgs(audioMuxCommand);
                                        runFFmpeg(cmd);
                                    }
                                }
                            }
                        }
                    });
        } catch (FFmpegCommandAlreadyRunningException e) {
// Handle if FFmpeg is already running
        }
    }

    /**
     * Method responsible for Deleting all the files of ffmpeg.
     */
    private void cleanupTempFiles() {
        // Removes the intermediate files, such as the concat list and the looped audio.
        if (AppStorage.tempDir.exists())
            deleteRecursively(AppStorage.tempDir);
        // With more than one pass, the file at videoPath is the merge input and is deleted. With a
        // single pass nothing more is deleted, and videoPath becomes the result to show.
        if (totalSteps > 1) {
            File videofile = new File(videoPath);
            if (videofile.exists())
                videofile.delete();
        } else {
            outputPath = videoPath;
        }
    }

    /**
     * Method responsible for Building Final Audio TrackList.
     */
    private void buildConcatAudio() {
        // Any stale list and audio from an earlier run are deleted first, because appendToListFile
        // only appends and the concat pass writes to the same audio.mp3.
        concatListFile = new File(AppStorage.tempDir, "audioMaker.txt");
        concatListFile.delete();
        File mytempAudioFile = new File(AppStorage.tempDir, "audio.mp3");
        mytempAudioFile.delete();
        audioFile = new File(AppStorage.tempDir, "audio.mp3");
        // Length of the chosen audio file in milliseconds; the loop compares it with the video
        // length, which is converted back to milliseconds.
        long audioDuration = getMediaDuration(audioOption);
        int i = 0;
        // Repeat the audio in the list until it covers the video duration.
        while (true) {
            appendToListFile(String.format("file '%s'", audioOption));
            if (videoDuration * 1000 <= i * audioDuration) {
                // The loop stops at the first i where i * audioDuration reaches the video length,
                // after appending i + 1 lines. Example: video 25 s, audio 10 s gives four lines
                // and i = 3, so targetDuration is 30 s. With videoDuration 0 it stops at i = 0
                // after one line and targetDuration is twice the audio length.
                targetDuration = audioDuration * (i == 0 ? 2 : i) / 1000;
                // Joins the listed copies without re-encoding, and -safe 0 allows absolute paths
                // in the list; this pass's onFinish then starts the merge.
                String[] commandtemp = {"-f", "concat", "-safe", "0", "-i", concatListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()};
                runFFmpeg(commandtemp);
                return;
            }
            i++;
        }
    }

    /**
     * Method responsible for Appending the concat file given by "buildConcatAudio" Method.
     */
    public void appendToListFile(String s) {
        // The temp directory may have been removed by cleanupTempFiles, so it is created again
        // before writing.
        if (!AppStorage.tempDir.exists())
            AppStorage.tempDir.mkdirs();
        concatListFile = new File(AppStorage.tempDir, "audioMaker.txt");
        if (!concatListFile.exists()) {
            try {
                concatListFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opened in append mode and closed after each line, so every call adds one line;
            // buildConcatAudio must delete the file first to start a new list.
            BufferedWriter buf = new BufferedWriter(new FileWriter(concatListFile, true)); // Make false for starting with new file
            buf.append(s);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the media duration in milliseconds.
     */
    public final long getMediaDuration(String string) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Returns milliseconds. Long.parseLong throws when the source has no duration metadata;
        // the retriever is released either way.
        try {
            retriever.setDataSource(string);
            String duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return Long.parseLong(duration);
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Method responsible for Merging Audio into video.
     */
    public final String buildMuxCommand(String videoPath, String audioPath, String outputPath) {
        // Arguments are joined with "%&" for splitArgs. Input 0 is the video, read from
        // 00:00:00.00 for its own measured length, and input 1 is the audio track. The two maps
        // take the first video stream of input 0 and the first audio stream of input 1; the video
        // is copied and the audio is encoded as AAC at 48k and 44100 Hz. -y overwrites outputPath.
        return "-y%&-i%&" + videoPath + "%&-ss%&00:00:00.00%&-t%&" + formatTimestamp(getMediaDuration(videoPath)) + "%&-i%&" + audioPath
                + "%&-map%&0:v:0%&-map%&1:a:0%&-vcodec%&copy%&-b:v%&2100k%&-acodec%&aac%&-strict%&experimental%&-b:a%&48k%&-ar%&44100%&"
                + outputPath;
    }

    public final String formatTimestamp(long millis) {
        // Example: 3725450 ms gives 3725 seconds, 1 hour, 62 % 60 = 2 minutes, 5 seconds and 450 /
        // 10 = 45 hundredths, so the result is "01:02:05.45" in FFmpeg time syntax.
        long seconds = millis / 1000;
        long hr = seconds / 3600;
        long min = (seconds / 60) % 60;
        seconds = seconds % 60;
        long mms = (millis % 1000) / 10;
        return "" + padTwoDigits(hr) + ':' + padTwoDigits(min) + ':' + padTwoDigits(seconds) + '.' + padTwoDigits(mms);
    }

    private String padTwoDigits(long number) {
        // Pads only single digits, so an hour count of 100 or more prints with three digits.
        return number > 9 ? String.valueOf(number) : "0" + number;
    }

    /**
     * Method responsible for extracting only audio out of Video.
     */
    private void extractAudio(String path) {
        // The name is Audio plus the current HHmmss inside AppStorage.saveDir; if that file
        // exists, a counter is appended, giving AudioHHmmss1.mp3, then AudioHHmmss2.mp3, and so
        // on.
        String timeStamp = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
        String audioFileName = "Audio" + timeStamp;
        File output = new File(AppStorage.saveDir, audioFileName + ".mp3");
        int i = 0;
        while (output.exists()) {
            i++;
            output = new File(AppStorage.saveDir, audioFileName + i + ".mp3");
        }
        // -vn drops the video, and the audio is written as stereo 44100 Hz MP3 at 256k; -y is
        // present, but the name was already made unique above.
        String[] audio = new String[]{"-y", "-i", path, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "256k", "-f", "mp3", output.getAbsolutePath()};
        // Set before the pass starts, because the completion handler plays this file and the share
        // button sends it.
        outputPath = output.getAbsolutePath();
        runFFmpeg(audio);
    }

    public boolean deleteRecursively(File file) {
        // Works depth first: subdirectories are emptied by recursion, and the first plain file
        // that cannot be deleted makes it return false at once, leaving the remaining files and
        // the directory in place.
        if (file.isDirectory()) {
            String[] arr = file.list();
            for (int i = 0; i < arr.length; i++) {
                File child = new File(file, arr[i]);
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    if (!child.delete()) {
                        return false;
                    }
                }
            }
        }
        // Reached for a plain file or an emptied directory; the outcome of this delete does not
        // change the returned true.
        file.delete();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Audio mode never shows the cancel dialog, even while extraction is running; unless save
        // or share was tapped, it shows the save prompt with code 11.
        if (requestCode == 44) {
            if (actionTaken) {
                openMainActivity();
            } else {
                showSaveDialog(11);
            }
        } else {
            // Before the result is shown, a back press asks whether to stop the work; afterwards
            // it asks to save, unless save or share was already tapped.
            if (videoReady) {
                if (actionTaken) {
                    openMainActivity();
                } else {
                    showSaveDialog(22);
                }
            } else {
                showCancelDialog();
            }
        }
    }

    /**
     * Method responsible for finishing and Destroying the activity and launching MainActivity.
     */
    public void openMainActivity() {
        // Starts MainActivity with the clear-top and clear-task flags; this method calls no
        // finish, so onFailure finishes the screen itself.
        Intent back = new Intent(this, MainActivity.class);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(back);
    }

    /**
     * Method responsible for finishing and Destroying the activity and launching VideoDisplayActivity.
     */
    public void openVideoDisplayActivity() {
        Intent back = new Intent(this, VideoDisplayActivity.class);
        back.putExtra(getString(R.string.req_execution), 111);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(back);
        ActivityUtils.finishAll();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The seek bar max is the duration in milliseconds (set in PreparedListener), so the
            // user's progress is used directly as the seek position.
            videoplayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the periodic updates so they do not move the thumb while the user drags it.
        progressHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressRunnable);
        currentPosition = computeSeekPosition(seekBar.getProgress(), videoplayer.getDuration());
        videoplayer.seekTo(seekBar.getProgress());
        // Updates resume only if the video is playing; while it is paused they restart from
        // onPlaybackStarted.
        if (videoplayer.isPlaying())
            startProgressUpdates();
    }

    public int computeSeekPosition(int seekBarProgress, int videoDuration) {
        // Treats progress as a percent of the duration's whole seconds and returns milliseconds:
        // 50 and 125400 give 0.5 * 125 = 62.5, truncated to 62, so the result is 62000.
        double percentProgress = ((double) seekBarProgress) / 100;
        return ((int) (percentProgress * (videoDuration / 1000))) * 1000;
    }

    public void startProgressUpdates() {
        try {
            // Removing the pending runnable first keeps a single update chain; otherwise two calls
            // would post two runnables that each reschedule themselves.
            progressHandler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressHandler.postDelayed(progressRunnable, 100);
    }

    /**
     * Method responsible for stopping progress updates and Showing the play Icon when playback is paused.
     */
    @Override
    public void onPlaybackPaused() {
        // Stops position updates while paused, then fades the play icon in over 500 ms; fillAfter
        // keeps it at full opacity.
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        icPlay.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new ShowPlayIconListener());
    }

    /**
     * Method responsible for startProgressUpdates and Hiding the play Icon when playback starts.
     */
    @Override
    public void onPlaybackStarted() {
        // Restarts position updates and fades the play icon out; HidePlayIconListener hides it
        // when the fade ends.
        startProgressUpdates();
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);
        icPlay.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new HidePlayIconListener());
    }

    public void setupListeners() {
        // Sends the player's pause and start callbacks back to this activity's onPlaybackPaused
        // and onPlaybackStarted.
        videoplayer.setOnPlayPauseListner(this);
        videoplayer.setOnPreparedListener(new PreparedListener());
        sbVideo.setOnSeekBarChangeListener(this);
        videoplayer.setOnCompletionListener(new CompletionListener());
        sbVideo.setOnSeekBarChangeListener(this);
    }

    @OnClick({R.id.llbackToHome, R.id.rlvideoview, R.id.icSave, R.id.icShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icSave:
                // In audio mode extractAudio already wrote the MP3 to saveDir, so save only
                // reports the folder.
                if (requestCode == 44) {
                    showSnackbar(rlmain, "Audio Save at:- \n" + AppStorage.saveDir);
                } else {
                    openVideoDisplayActivity();
                }
                // Either way the result counts as handled, so a back press skips the save dialog.
                actionTaken = true;
                break;
            case R.id.icShare:
                actionTaken = true;
                // Audio mode shares the MP3 at outputPath; otherwise the final video at outputPath
                // is shared.
                if (requestCode == 44) {
                    if (outputPath != null) {
                        CommonUtils.shareAudio(this, new File(outputPath));
                    } else {
                        showSnackbar(rlmain, "Sound is Saved :-" + AppStorage.saveDir);
                    }
                } else {
                    CommonUtils.shareVideo(this, new File(outputPath));
                }
                break;
            case R.id.llbackToHome:
                onBackPressed();
                break;
            case R.id.rlvideoview:
                if (videoplayer.isPlaying()) {
                    videoplayer.pause();
                } else {
                    videoplayer.start();
                    // Cleared so that ProgressUpdater keeps rescheduling itself when the video is
                    // replayed after it completed.
                    playbackEnded = false;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the activity is not in front; the user resumes it by tapping the
        // video.
        videoplayer.pause();
    }

    @Override
    protected void onDestroy() {
        videoplayer.stopPlayback();
        // Removing the pending runnable keeps ProgressUpdater from reading the player after
        // stopPlayback.
        progressHandler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    /**
     * Method responsible for Showing SaveDialog on pressing back Button.
     */
    public void showSaveDialog(final int callingMethod) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_save_video);
        // Not cancelable, so the user must choose save or skip.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvSaveText = dialog.findViewById(R.id.tvSaveText);
        TextView tvSecondaryText = dialog.findViewById(R.id.tvSecondaryText);
        TextView tvYesbutton = dialog.findViewById(R.id.tvYesbutton);
        TextView tvSkipbutton = dialog.findViewById(R.id.tvskipbutton);
        // Code 11 comes from audio mode in onBackPressed; any other code keeps the layout's own
        // video texts.
        if (callingMethod == 11) {
            tvSaveText.setText("Save Audio");
            tvSecondaryText.setText("Audio is not saved,Would you like to Save? ");
        }
        tvYesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // In audio mode the MP3 is already in saveDir, so saving just returns home;
                // otherwise the video goes on to VideoDisplayActivity.
                if (callingMethod == 11) {
                    openMainActivity();
                } else
                    openVideoDisplayActivity();
            }
        });
        tvSkipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Skip deletes the produced file before returning home.
                discardOutput();
                openMainActivity();
            }
        });
        dialog.show();
    }

    /**
     * Method responsible for Showing CancelDialog on pressing back Button.
     */
    public void showCancelDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cancel_process);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvWaitbutton = dialog.findViewById(R.id.tvWaitbutton);
        TextView texitbutton = dialog.findViewById(R.id.tvexitbutton);
        tvWaitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        texitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the running pass before its files are deleted; this dialog appears only
                // while the result is not yet shown.
                ffmpeg.killRunningProcesses();
                dialog.cancel();
                discardOutput();
                openMainActivity();
            }
        });
        dialog.show();
    }

    public void discardOutput() {
        // With three passes, videoPath is first pointed at the merge output and that file is
        // removed; with one pass, the file at videoPath is removed.
        if (totalSteps > 1) {
            videoPath = outputPath;
        }
        File outputFile = new File(videoPath);
        if (outputFile.exists())
            outputFile.delete();
    }

    /**
     * Method responsible Responds to the CompletionListener
     * for latest media player.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Marks the end so that ProgressUpdater stops; the next tap on the video clears the
            // flag.
            playbackEnded = true;
            progressHandler.removeCallbacks(progressRunnable);    // Stop progress updates
            // Both labels show the full duration and the bar jumps to its max, since the last
            // update tick may have stopped short of the end.
            tvStartTime.setText(AppStorage.formatTime(mediaPlayer.getDuration()));
            tvEndTime.setText(AppStorage.formatTime(mediaPlayer.getDuration()));
            sbVideo.setProgress(sbVideo.getMax());
            if (progressHandler != null && progressRunnable != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }

            Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(500);
            fadeInAnimation.setFillAfter(true);
            icPlay.startAnimation(fadeInAnimation);
            // Uses the same fade-in as a pause, so the play icon reappears when playback ends.
            fadeInAnimation.setAnimationListener(new CompletionShowPlayIconListener());
        }

        class CompletionShowPlayIconListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the fade starts, because HidePlayIconListener may have left it
                // invisible.
                icPlay.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        }
    }

    /**
     * Hide Play Icon Listener.
     */
    class HidePlayIconListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Kept visible at the start so the fade-out can be seen.
            icPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hidden at the end; with fillAfter its alpha also stays at 0.
            icPlay.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Play Icon Listener.
     */
    class ShowPlayIconListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Undoes any INVISIBLE state left by HidePlayIconListener, so the fade-in can be seen.
            icPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Runnable to Execute Progress Update events on the UI Thread.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Reads the position every 100 ms while playback has not ended; once playbackEnded is
            // set, the chain stops until startProgressUpdates posts again.
            if (!playbackEnded) {
                currentPosition = videoplayer.getCurrentPosition();
                tvStartTime.setText(AppStorage.formatTime(videoplayer.getCurrentPosition()));
                tvEndTime.setText(AppStorage.formatTime(videoplayer.getDuration()));
                // The position is in milliseconds, matching the seek bar max that PreparedListener
                // sets to the duration.
                sbVideo.setProgress(currentPosition);
                progressHandler.postDelayed(this, 100);
            }
        }
    }

    /**
     * VideoView PreparedListener Listener Class Defination.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(final MediaPlayer mp) {
            try {
                // Runs when the result file is loaded after the last pass; setting the seek bar
                // range here makes all progress values milliseconds.
                mp.seekTo(100);
                // Total duration of video to sbVideo length.
                sbVideo.setMax(mp.getDuration());
                computeSeekPosition(mp.getDuration(), mp.getDuration());
                tvStartTime.setText(AppStorage.formatTime(mp.getCurrentPosition()));
                tvEndTime.setText(AppStorage.formatTime(mp.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
