/*
 * Audio picker. onCreate queries the media store once into the tracks list, then a RecyclerView
 * adapter shows each track's title and formatted duration. A tap on a row sends that track back to
 * the caller through setResult and closes the screen. The back icon closes the screen without
 * setting a result, so the caller gets RESULT_CANCELED. The adapter reads tracks directly, so the
 * list is filled before the adapter is set and is not changed afterwards.
 */
package com.fenvovan.videomotioneditor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.utils.AppStorage;

import java.util.ArrayList;

/**
 * Lists the audio tracks of the media store. A tap returns the track's title and path to the
 * caller under R.string.audioName and R.string.audioPath.
 */
public class MusicAddActivity extends BaseActivity {

    ImageView ivBack;
    RecyclerView rvMusic;
    TextView tvNoMusic;

    private ArrayList<Track> tracks = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_music_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBack = findViewById(R.id.ivBack);
        rvMusic = findViewById(R.id.rvMusic);
        tvNoMusic = findViewById(R.id.tvNoMusic);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run before the empty check and the adapter, because both read tracks.
        loadTracks();
        // With no tracks the list is swapped for the empty message. The adapter is still attached
        // below and simply has zero rows.
        if (tracks.isEmpty()) {
            tvNoMusic.setVisibility(View.VISIBLE);
            rvMusic.setVisibility(View.GONE);
        }
        rvMusic.setLayoutManager(new LinearLayoutManager(this));
        rvMusic.setAdapter(new RecyclerView.Adapter<TrackHolder>() {
            @Override
            public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
                final TrackHolder holder = new TrackHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row is bound, so
                        // a recycled holder returns the track it shows now. NO_POSITION appears
                        // while a row is being removed or laid out, and such taps are ignored.
                        int clicked = holder.getAdapterPosition();
                        if (clicked != RecyclerView.NO_POSITION) {
                            returnTrack(tracks.get(clicked));
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(TrackHolder holder, int position) {
                Track track = tracks.get(position);
                holder.tvMusicTitle.setText(track.title);
                // Durations are in milliseconds; formatTime turns 185000 into "03:05".
                holder.tvMusicDuration.setText(AppStorage.formatTime(track.duration));
            }

            @Override
            public int getItemCount() {
                return tracks.size();
            }
        });
    }

    /**
     * Reads every audio track of the media store, sorted by title.
     */
    private void loadTracks() {
        // Only the three columns copied into Track are requested.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE
                , MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , projection, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // The resolver returns null when the provider can't be reached; tracks then stays empty
        // and the empty message is shown.
        if (cursor == null) {
            return;
        }
        // Column indices are looked up once, since they are the same for every row.
        int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        while (cursor.moveToNext()) {
            Track track = new Track();
            track.path = cursor.getString(dataColumn);
            track.title = cursor.getString(titleColumn);
            track.duration = cursor.getLong(durationColumn);
            tracks.add(track);
        }
        cursor.close();
    }

    private void returnTrack(Track track) {
        Intent data = new Intent();
        // The extra keys are string resources, so the caller must read the extras with the same
        // R.string names.
        data.putExtra(getString(R.string.audioName), track.title);
        data.putExtra(getString(R.string.audioPath), track.path);
        // setResult has to come before finish for the result to reach the caller.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * One cursor row: the title, the file path from the DATA column, and the duration in
     * milliseconds.
     */
    static class Track {
        String title;
        String path;
        long duration;
    }

    static class TrackHolder extends RecyclerView.ViewHolder {
        TextView tvMusicTitle;
        TextView tvMusicDuration;

        TrackHolder(View itemView) {
            super(itemView);
            tvMusicTitle = itemView.findViewById(R.id.tvMusicTitle);
            tvMusicDuration = itemView.findViewById(R.id.tvMusicDuration);
        }
    }
}
