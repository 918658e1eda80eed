/*
 * Shows one video for preview and builds FFmpeg arguments that slow it down, speed it up or
 * reverse it, depending on the integer mode passed in the launching intent. In modes 11 and 22 a
 * carousel of speed labels sets selectedIndex. The Done button turns that label, the muted flag
 * and any picked music path into one string: the "%&"-separated arguments, then "&&&", then the
 * audio path or "MUTE". That string goes to ExecutionActivity. Player, seek bar and Handler
 * callbacks share currentPosition and playbackFinished to drive a 100 ms progress loop. Play-icon
 * fades follow pause, start and completion.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.adapter.MotionAdapter;
import com.fenvovan.videomotioneditor.utils.ActivityUtils;
import com.fenvovan.videomotioneditor.utils.AppStorage;
import com.fenvovan.videomotioneditor.utils.view.CustomTextView;
import com.fenvovan.videomotioneditor.utils.view.VideoPlayView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both listener interfaces, so seek bar drags and play/pause reports from VideoPlayView
 * arrive at this activity.
 */
public class MotionSelectionActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, VideoPlayView.PlayPauseListener {


    @BindView(R.id.icMusic)
    ImageView icMusic;
    @BindView(R.id.icMute)
    ImageView icMute;
    @BindView(R.id.tvMusicName)
    CustomTextView tvMusicName;
    @BindView(R.id.icClose)
    ImageView icClose;
    @BindView(R.id.rlvideoview)
    RelativeLayout rlvideoview;
    @BindView(R.id.tvVideoText)
    CustomTextView tvVideoText;
    @BindView(R.id.tvStartTime)
    CustomTextView tvStartTime;
    @BindView(R.id.sbVideo)
    SeekBar sbVideo;
    @BindView(R.id.tvEndTime)
    CustomTextView tvEndTime;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.videoplayer)
    VideoPlayView videoplayer;
    /**
     * Set from the intent in onCreate and may become null when the extra is missing; initPlayer
     * then loads nothing.
     */
    String videoPath = "";
    /**
     * Fixed once in onCreate, so repeated Done presses in one visit all target the same output
     * file.
     */
    String outputPath;
    @BindView(R.id.icPlay)
    ImageView icPlay;
    @BindView(R.id.rvMotion)
    RecyclerView rvMotion;

    /**
     * Created during activity construction, so it posts to the main thread and ProgressUpdater may
     * touch views.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable = new ProgressUpdater();
    /**
     * Set by CompletionListener and cleared when a tap restarts playback; ProgressUpdater stops
     * reposting itself while it is true.
     */
    private boolean playbackFinished;
    private int currentPosition;

    /**
     * Starts true, so unless the user toggles it or picks music, buildCommand tags the output
     * "MUTE" and reverse mode drops the audio track.
     */
    private boolean muted = true;
    private String audioPath = null;
    /**
     * A length multiplier for the estimated output duration in modes 11 and 22 (4 for "1/4x", 1/3
     * for "3x"); in mode 33 it holds the raw duration instead.
     */
    private double speedFactor;
    private ArrayList<String> speedLabels = new ArrayList<String>();
    MotionAdapter motionAdapter;

    /**
     * 11 selects slow labels, 22 fast labels and 33 the reverse command; any other value hides the
     * carousel.
     */
    int mode;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.rlaudioitem)
    RelativeLayout rlaudioitem;
    @BindView(R.id.tvDone)
    CustomTextView tvDone;

    /**
     * Index into speedLabels of the carousel's centred item, written by onCenterItemChanged. It
     * starts at -1, which is not a valid index, and startExecution and buildCommand index
     * speedLabels with it outside mode 33.
     */
    public int selectedIndex = -1;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_motion_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);


        Intent intent = getIntent();

        // The extra's key is itself a string resource, so sender and receiver must use the same
        // resource.
        videoPath = intent.getStringExtra(getString(R.string.path));

        // Defaults to 0 when the extra is absent, which falls into the else branch below and hides
        // the carousel.
        mode = intent.getIntExtra("REQ_CODE", 0);


        // The name carries a timestamp down to the second, under the recording directory.
        String outputFileName="/Video_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())+".mp4";
        outputPath= AppStorage.recordingDir.getAbsolutePath()+outputFileName;

        /* if fast is 2 then slow is have to 1/2*/

        if (mode == 11) {
            speedLabels.add("1/2x");
            speedLabels.add("1/3x");
            speedLabels.add("1/4x");
            speedLabels.add("1/5x");
            speedLabels.add("1/6x");
            speedLabels.add("1/7x");
            speedLabels.add("1/8x");
            speedLabels.add("1/9x");
            speedLabels.add("1/10x");
        } else if (mode == 22) {
            speedLabels.add("2x");
            speedLabels.add("3x");
            speedLabels.add("4x");
            speedLabels.add("5x");
            speedLabels.add("6x");
            speedLabels.add("7x");
            speedLabels.add("8x");
            speedLabels.add("9x");
            speedLabels.add("10x");
        } else {
            // no speed choices outside slow and fast mode
            rvMotion.setVisibility(View.GONE);
        }


        initPlayer();
        setupCarousel();


    }

    /**
     * Sets the mute icon from the current flag, wires player and seek bar callbacks to this
     * activity, then loads the video and moves it to 1 ms before any playback.
     */
    private void initPlayer() {

        if (muted) {
            icMute.setImageResource(R.drawable.ic_mute);
        } else {
            icMute.setImageResource(R.drawable.ic_unmute);
        }


        videoplayer.setOnPlayPauseListner(this);
        videoplayer.setOnPreparedListener(new PreparedListener());
        sbVideo.setOnSeekBarChangeListener(this);
        videoplayer.setOnCompletionListener(new CompletionListener());
        sbVideo.setOnSeekBarChangeListener(this);

        if (videoPath != null) {
            videoplayer.setVideoURI(Uri.parse(videoPath));
            videoplayer.seekTo(1);
        }

    }

    @OnClick({R.id.icBack, R.id.rlvideoview, R.id.icClose, R.id.icMusic, R.id.icMute, R.id.tvDone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.rlvideoview:

                // Tapping the video area toggles playback; starting also clears playbackFinished
                // so the progress loop can run again after a completed play.
                if (videoplayer.isPlaying()) {
                    videoplayer.pause();

                } else {
                    videoplayer.start();
                    playbackFinished = false;
                }
                break;
            case R.id.icClose:
                // Dropping the track restores the mute and music icons but leaves muted as it was,
                // which is false after a track was picked.
                audioPath = null;
                rlaudioitem.setVisibility(View.GONE);
                icMusic.setVisibility(View.VISIBLE);
                icMute.setVisibility(View.VISIBLE);


                break;
            case R.id.icMusic:
                Intent intent = new Intent(MotionSelectionActivity.this, MusicAddActivity.class);
                // Request code 121 is the one onActivityResult checks for the picked track.
                startActivityForResult(intent, 121);
                ActivityUtils.applyTransition();
                break;
            case R.id.icMute:

                // Here only the flag and icon change; the flag is read later when buildCommand
                // picks the audio tag and the reverse variant.
                muted = !muted;

                if (muted) {
                    icMute.setImageResource(R.drawable.ic_mute);
                } else {
                    icMute.setImageResource(R.drawable.ic_unmute);
                }
                break;

            case R.id.tvDone:
                startExecution();
                break;
        }
    }

    /**
     * Estimates the output length in milliseconds, builds the command and starts ExecutionActivity
     * with both plus the output path.
     */
    public void startExecution() {
        long videoDuration;

        // Reversing keeps the length, so the probed duration is passed on unchanged.
        if (mode == 33) {
            speedFactor = getVideoDuration(videoPath);
            videoDuration = (long) speedFactor;
        } else {

            if (mode == 11) {
                // "1/4x" splits on "/" into "1" and "4x"; dropping the trailing x leaves "4", so
                // the clip is treated as four times longer.
                String slowString = speedLabels.get(selectedIndex).trim();
                String[] slowL = slowString.split("/");
                String slowS = slowL[1];
                slowS = slowS.substring(0, slowS.length() - 1);

                speedFactor = Double.parseDouble(slowS);
            }

            if (mode == 22) {
                String fastS = speedLabels.get(selectedIndex).trim();
                // "3x" loses the trailing x and gives 3, which shortens the clip to a third.
                fastS = fastS.substring(0, fastS.length() - 1);
                speedFactor = 1 / Double.parseDouble(fastS);
            }
            // The input length is multiplied by the length factor. A 10000 ms clip gives 40000 at
            // "1/4x" and 3333 at "3x".
            videoDuration = (long) (speedFactor * getVideoDuration(videoPath));
        }

        // buildCommand reads the same selectedIndex and muted state, so they must not change
        // between these two steps.
        String execString = buildCommand();


        /* put data in execution string*/

        Intent intent = new Intent(MotionSelectionActivity.this, ExecutionActivity.class);
        intent.putExtra(getString(R.string.executionString), execString);
        intent.putExtra(getString(R.string.Videoduratiofor_SetAudio), videoDuration);
        intent.putExtra(getString(R.string.video_path), outputPath);
        startActivity(intent);


    }

    /**
     * Returns "<arguments>&&&<tag>", where the tag is the picked audio path or "MUTE".
     */
    private String buildCommand() {
        String command;
        String audioOrMute;
        if (mode == 33) {
            if (audioPath != null) {
                // The muted flag alone decides whether the reversed output drops audio or reverses
                // it; audioPath only affects the tag.
                command = buildReverseCommand(videoPath, outputPath, muted);
                audioOrMute = audioPath;
            } else {
                command = buildReverseCommand(videoPath, outputPath, muted);
                audioOrMute = "MUTE";
            }
        }
        else {
            // speedFromLabel gives the PTS divisor: 0.25 for "1/4x" and 3 for "3x".
            double speed = speedFromLabel(speedLabels.get(selectedIndex).trim());

            // Muted takes precedence over a picked track. All three branches build the same
            // command and differ only in the tag.
            if (muted) {
                command = buildSpeedCommand(videoPath, outputPath, speed, 0f, 1f);
                audioOrMute = "MUTE";
            } else if (audioPath != null) {
                command = buildSpeedCommand(videoPath, outputPath, speed, 0f, 1f);
                audioOrMute = audioPath;
            } else {
                command = buildSpeedCommand(videoPath, outputPath, speed, 0f, 1f);
                audioOrMute = "MUTE";
            }
        }
        return command+"&&&"+audioOrMute;
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the music picker's result is handled; a null intent, such as a cancelled pick,
        // leaves the state unchanged.
        if (requestCode == 121) {
            if (data != null) {
                String audioName = data.getStringExtra(getString(R.string.audioName));
                audioPath = data.getStringExtra(getString(R.string.audioPath));
                if (audioPath == null) {
                } else {
                    // A picked track unmutes the output and replaces the mute and music icons with
                    // the track row showing its name.
                    muted = false;
                    icMute.setVisibility(View.GONE);
                    icMusic.setVisibility(View.GONE);
                    rlaudioitem.setVisibility(View.VISIBLE);
                    tvMusicName.setText(audioName);
                }

            }

        }
    }


    /**
     * Lays speedLabels out on a horizontal carousel and keeps selectedIndex in step with the
     * centred item.
     */
    public void setupCarousel() {

        // The second argument makes the carousel circular, so scrolling wraps from the last label
        // back to the first.
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(int adapterPosition) {

                // Stores the centred position and redraws every item so the adapter can restyle
                // the new centre.
                selectedIndex = adapterPosition;
                motionAdapter.notifyDataSetChanged();

            }
        });

        layoutManager.setMaxVisibleItems(5);
        // The adapter shares the speedLabels list filled in onCreate, which runs before this
        // method is called.
        motionAdapter = new MotionAdapter(speedLabels, this) {
            @Override
            public void moveToPosition(int position) {
                layoutManager.moveView(selectedIndex, position);
            }
        };
        if (rvMotion != null) {
            rvMotion.setLayoutManager(layoutManager);
            rvMotion.setHasFixedSize(true);
            rvMotion.setAdapter(motionAdapter);
            // CenterScrollListener scrolls the nearest item to the centre when a scroll stops,
            // which then fires onCenterItemChanged.
            rvMotion.addOnScrollListener(new CenterScrollListener());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        videoplayer.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops the player and drops any pending ProgressUpdater post, so the loop cannot touch
        // views after the activity is gone.
        videoplayer.stopPlayback();
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }


    // SeekBar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the programmatic setProgress calls from ProgressUpdater are
        // ignored, so the player does not seek on every tick.
        if (fromUser)
            videoplayer.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the progress loop while dragging, so the thumb is not pulled back to the playing
        // position.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        // The seek itself uses the raw progress as milliseconds, because the bar's maximum is set
        // to the duration in onPrepared.
        currentPosition = progressToPosition(seekBar.getProgress(), videoplayer.getDuration());
        videoplayer.seekTo(seekBar.getProgress());
        if (videoplayer.isPlaying())
            startProgressUpdates();
    }


    /**
     * Removing any pending post first keeps a single update chain, so repeated calls never stack
     * into several loops.
     */
    public void startProgressUpdates() {
        try {
            handler.removeCallbacks(progressRunnable);
        } catch (Exception ea) {
            ea.printStackTrace();
        }
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Treats progress as a percentage, truncates the duration to whole seconds and returns
     * milliseconds. For example, 50 with 65432 ms gives 0.5 × 65 = 32.5, which becomes 32, so the
     * result is 32000.
     */
    public int progressToPosition(int progress, int duration) {

        return ((int) (progress / 100.0 * (duration / 1000))) * 1000;
    }

    @Override
    public void onPlaybackPaused() {
        // Stops the progress loop, then fades the play icon from transparent to opaque over 500
        // ms; setFillAfter keeps it opaque.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setFillAfter(true);
        icPlay.startAnimation(animation);
        animation.setAnimationListener(new FadeInListener());
    }

    @Override
    public void onPlaybackStarted() {
        // Restarts the progress loop and fades the play icon out so it does not cover the playing
        // video.
        startProgressUpdates();
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        icPlay.startAnimation(animation);
        animation.setAnimationListener(new FadeOutListener());
    }

    /**
     * Makes the icon visible for the fade and invisible at the end, so the faded icon no longer
     * shows.
     */
    class FadeOutListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            icPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            icPlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves the icon visible after the fade, showing the paused or finished state.
     */
    class FadeInListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            icPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Repeats every 100 ms until playbackFinished is set or the post is removed, copying the
     * player position into the time labels and the seek bar.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            if (!playbackFinished) {
                currentPosition = videoplayer.getCurrentPosition();
                tvStartTime.setText(AppStorage.formatTime(videoplayer.getCurrentPosition()));
                tvEndTime.setText(AppStorage.formatTime(videoplayer.getDuration()));
                // The bar works in milliseconds because its maximum is the duration in
                // milliseconds.
                sbVideo.setProgress(currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    }

    class PreparedListener implements
            MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            try {
                // Moves to 100 ms and sizes the seek bar to the duration in milliseconds before
                // the labels are filled.
                mp.seekTo(100);
                sbVideo.setMax(mp.getDuration());

                progressToPosition(mp.getDuration(), mp.getDuration());

                tvStartTime.setText(AppStorage.formatTime(mp.getCurrentPosition()));
                tvEndTime.setText(AppStorage.formatTime(mp.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting the flag stops ProgressUpdater even if one post is still queued, since run
            // checks it before reposting.
            playbackFinished = true;
            handler.removeCallbacks(progressRunnable);
            tvStartTime.setText(AppStorage.formatTime(mp.getDuration()));
            tvEndTime.setText(AppStorage.formatTime(mp.getDuration()));

            // Shows the thumb and both labels at the end, then fades the play icon back in.
            sbVideo.setProgress(sbVideo.getMax());
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setFillAfter(true);
            icPlay.startAnimation(animation);
            animation.setAnimationListener(new FadeInListener());
        }

        class FadeInListener implements Animation.AnimationListener {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                icPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /*Video Speed For Each Item*/

    public double speedFromLabel(String label) {
        // Maps a speed label to its multiplier; unknown labels give 0.
        double result = 0;
        // Slow rates are truncated to two places (1/3 gives 0.33, 1/6 gives 0.16);
        // buildSpeedCommand divides timestamps by these values.
        switch (label) {
            case "1/2x":
                result = 0.5;
                break;
            case "1/3x":
                result = 0.33;
                break;
            case "1/4x":
                result = 0.25;
                break;
            case "1/5x":
                result = 0.2;
                break;
            case "1/6x":
                result = 0.16;
                break;
            case "1/7x":
                result = 0.14;
                break;
            case "1/8x":
                result = 0.12;
                break;
            case "1/9x":
                result = 0.11;
                break;
            case "1/10x":
                result = 0.1;
                break;
            case "2x":
                result = 2;
                break;
            case "3x":
                result = 3;
                break;
            case "4x":
                result = 4;
                break;
            case "5x":
                result = 5;
                break;
            case "6x":
                result = 6;
                break;
            case  "7x":
                result = 7;
                break;
            case "8x":
                result = 8;
                break;
            case "9x":
                result = 9;
                break;
            case "10x":
                result = 10;
                break;



            default:
                break;

        }
        return result;

    }

    /*Video Reverse For Each Item*/

    public final String buildReverseCommand(String inputFileName, String outputFileName, boolean isMute) {

        // Each argument is separated by "%&" instead of a space, so the result is a token list,
        // not a shell line.
        String command1;

        // Both variants reverse the frames with x264 (ultrafast preset, 6 threads, quiet with
        // stats). When muted, -an drops the audio; otherwise areverse reverses it.
        if (isMute) {
            command1 = "-y" + "%&"// override if file exist
                    + "-i" + "%&" + inputFileName
                    + "%&" + "-vcodec" + "%&" + "libx264"
                    + "%&" + "-threads" + "%&" + "6"
                    + "%&" + "-preset" + "%&" + "ultrafast"
                    + "%&" + "-v" + "%&" + "quiet"
                    + "%&" + "-stats"
                    + "%&" + "-vf" + "%&" + "reverse"
                    + "%&" + "-an" + "%&" + outputFileName;
        } else {
            command1 = "-y" + "%&"// override if file exist
                    + "-i" + "%&" + inputFileName
                    + "%&" + "-vcodec" + "%&" + "libx264"
                    + "%&" + "-threads" + "%&" + "6"
                    + "%&" + "-preset" + "%&" + "ultrafast"
                    + "%&" + "-v" + "%&" + "quiet"
                    + "%&" + "-stats"
                    + "%&" + "-vf" + "%&" + "reverse"
                    + "%&" + "-af" + "%&" + "areverse"
                    + "%&" + outputFileName;
        }

        return command1;
    }

    /*Video Speed*/


    public final String buildSpeedCommand(String inputFileName, String outputFileName, double speedrate, float trimStartPercent,
                                         float trimEndPercent) {
        // The duration is probed again here; an empty or missing file gives 0.
        long duration = getVideoDuration(inputFileName);

        // With the 0 and 1 that buildCommand passes, a 65432 ms clip gives start "00.00" and end
        // "65.43".
        String startTime = formatTime((long) (duration * trimStartPercent));
        String endTime = formatTime((long) (duration * trimEndPercent));

        // The filter cuts three video pieces around the start and end times, divides the middle
        // piece's timestamps by the rate and concatenates them. Only [out] is mapped, so the file
        // has no audio. A rate of 2 halves the middle piece's length and 0.25 makes it four times
        // longer; -r sets 30 fps output.
        return "-y" + "%&"// override if file exist
                + "-i" + "%&" + inputFileName
                + "%&" + "-r" + "%&" + "30"
                + "%&" + "-vcodec" + "%&" + "libx264"
                + "%&" + "-threads" + "%&" + "6"
                + "%&" + "-preset" + "%&" + "ultrafast"
                + "%&" + "-v" + "%&" + "quiet"
                + "%&" + "-stats"
                + "%&" + "-filter_complex" + "%&" + "[0:v]trim=00:" + startTime + ",setpts=PTS-STARTPTS[v1];" +
                "[0:v]trim=" + startTime + ":" + endTime + ",setpts=PTS-STARTPTS[v2];" +
                "[0:v]trim=start=" + endTime + ",setpts=PTS-STARTPTS[v3];" +
                "[v2]setpts=PTS/" + formatDecimal(speedrate, 2) + "[slowv];" +
                "[v1][slowv][v3]concat=n=3:v=1:a=0[out]" + "%&" + "-map" + "%&" + "[out]" + "%&" + outputFileName;
    }

    /**
     * File.length() is 0 for a missing or empty file, so those give 0 without opening a retriever.
     */
    public final long getVideoDuration(String file) {
        File f = new File(file);
        long length = f.length();
        long durationInMs = 0;
        if (length > 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The retriever reports the duration as a millisecond string.
                durationInMs = Long.valueOf(time);
            } finally {
                try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        }
        return durationInMs;
    }


    /**
     * Formats milliseconds as seconds and hundredths with no minutes field: 5050 gives "05.05" and
     * 65432 gives "65.43".
     */
    public final String formatTime(long timeMs) {
        return padTwoDigits(timeMs / 1000) +
                "." +
                padTwoDigits((timeMs % 1000) / 10);
    }

    /**
     * Only values below 10 get a leading zero.
     */
    private final String padTwoDigits(long time) {
        return time > 9 ? String.valueOf(time) : "0" + time;
    }


    /**
     * Uses String.format with the default locale: 2 with two places gives "2.00" and 0.33 gives
     * "0.33".
     */
    public final String formatDecimal(double value, int decimalPlaces) {
        return String.format("%." + decimalPlaces + "f", value);
    }
}
