/*
 * Public fields set by callers. VideoListAdapter shows videoName and videoDuration and passes
 * videoFullPath on taps.
 */
package com.fenvovan.videomotioneditor.datalayers.model;

/**
 * One saved video as read from the media store.
 */
public class VideoData {
    /**
     * In milliseconds, the unit that AppStorage.formatTime expects.
     */
    public long videoDuration;
    public String videoFullPath;
    public String videoName;
    public long dateTaken;

    public String getVideoFullPath() {
        return videoFullPath;
    }
}
