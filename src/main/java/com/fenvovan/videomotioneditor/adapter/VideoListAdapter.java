/*
 * Adapter for the saved-video list, with a multi-select mode driven by its owner. Each tap or long
 * press is passed to onItemClick or onItemLongClick, and the value returned becomes the new
 * selectionMode. updateSelection then toggles the touched position or clears them all, and a full
 * rebind redraws the check marks. Selected rows are tracked by position rather than by VideoData,
 * so they refer to the current list order. The open icon skips selection and always goes to
 * onOpenFile.
 */
package com.fenvovan.videomotioneditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.datalayers.model.VideoData;
import com.fenvovan.videomotioneditor.utils.AppStorage;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists saved videos. The owner decides what a tap or long press means: each of those callbacks
 * returns whether selection mode is on, and the adapter keeps its own set of selected positions
 * in step with that to draw the check marks.
 */
public abstract class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {

    private Context context;
    private ArrayList<VideoData> videos;
    private boolean selectionMode = false;
    /**
     * Positions of checked rows; they are drawn only while selectionMode is true.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public VideoListAdapter(Context context, ArrayList<VideoData> videos) {
        this.context = context;
        this.videos = videos;
    }

    public abstract void onPlayVideo(int position, String path);

    public abstract void onOpenFile(int position, String path);

    /**
     * Returns whether selection mode should be on after the long press; size is the count of the
     * whole list.
     */
    public abstract boolean onItemLongClick(VideoData videoFile, int position, int size);

    /**
     * Same contract as onItemLongClick: the return value decides whether selection mode is on
     * after the tap.
     */
    public abstract boolean onItemClick(VideoData videoFile, int position, int size);

    public void setVideos(ArrayList<VideoData> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    /**
     * Leaves selection mode on with no row checked; resetSelection also turns the mode off.
     */
    public void deselectAll() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void resetSelection() {
        selectionMode = false;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        final VideoHolder holder = new VideoHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                VideoData video = videos.get(position);
                // Captured before the owner is asked, because updateSelection overwrites
                // selectionMode. A tap plays only if the mode was off before it and stays off
                // after it, so the tap that ends selection mode (true, then false) does not play.
                boolean wasSelecting = selectionMode;
                // The owner answers first, so its decision is known before the set changes. When
                // the answer is true, the tapped row is toggled.
                updateSelection(position, onItemClick(video, position, videos.size()));
                // Outside selection mode a tap plays the video.
                if (!wasSelecting && !selectionMode) {
                    onPlayVideo(position, video.getVideoFullPath());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Toggles like a tap does, so a long press on an already checked row in selection
                // mode unchecks it.
                updateSelection(position, onItemLongClick(videos.get(position), position, videos.size()));
                // Always consumed, so no tap follows the long press.
                return true;
            }
        });
        // The icon has its own listener, so its clicks don't reach the row's tap listener.
        holder.ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onOpenFile(position, videos.get(position).getVideoFullPath());
                }
            }
        });
        return holder;
    }

    /**
     * While selection mode stays on, the touched row flips as it does for the owner; once it is
     * off, nothing is selected.
     */
    private void updateSelection(int position, boolean selecting) {
        // Example: the mode is on and the set is {2}. Touching row 5 with selecting true gives {2,
        // 5}; touching row 2 again gives {5}; any false answer empties the set.
        selectionMode = selecting;
        if (!selecting) {
            selectedPositions.clear();
        } else if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        // Every row is rebound, since clearing can uncheck rows other than the touched one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoData video = videos.get(position);
        holder.tvVideoName.setText(video.videoName);
        holder.tvVideoDuration.setText(AppStorage.formatTime(video.videoDuration));
        // A check also requires the mode, so no row shows a check outside selection mode.
        boolean checked = selectionMode && selectedPositions.contains(position);
        holder.ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setVideos(null) shows no rows.
        return videos == null ? 0 : videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        TextView tvVideoName;
        TextView tvVideoDuration;
        ImageView ivCheck;
        ImageView ivOpen;

        VideoHolder(View itemView) {
            super(itemView);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            tvVideoDuration = itemView.findViewById(R.id.tvVideoDuration);
            ivCheck = itemView.findViewById(R.id.ivCheck);
            ivOpen = itemView.findViewById(R.id.ivOpen);
        }
    }
}
