/*
 * Reports play and pause to one listener, so controls can follow the player. Only calls that reach
 * these start() and pause() overrides notify it, and the listener is called after the player has
 * acted.
 */
package com.fenvovan.videomotioneditor.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a listener when start() or pause() is called on it.
 */
public class VideoPlayView extends VideoView {

    public interface PlayPauseListener {
        void onPlaybackPaused();

        void onPlaybackStarted();
    }

    private PlayPauseListener playPauseListener;

    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A later call replaces the listener; null stops the notifications.
     */
    public void setOnPlayPauseListner(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        // The listener runs after the super call, so it sees playback already started; pause
        // follows the same order.
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlaybackStarted();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPlaybackPaused();
        }
    }
}
