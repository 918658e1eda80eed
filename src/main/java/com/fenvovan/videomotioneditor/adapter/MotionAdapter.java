/*
 * Adapter for the motion speed list. It shows one label per row and colours the row whose index
 * equals the activity's public selectedIndex. It only reads that index, and the owning subclass
 * implements moveToPosition to react to a tap. After changing selectedIndex, the owner must call a
 * notify method so the highlight moves. Labels are held by reference, so changes to that list also
 * need a notify before they show.
 */
package com.fenvovan.videomotioneditor.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;
import com.fenvovan.videomotioneditor.activities.MotionSelectionActivity;

import java.util.ArrayList;

/**
 * One row per speed label for the motion carousel. The row at the activity's selectedIndex is
 * highlighted; a tap asks for that row to be moved to the centre.
 */
public abstract class MotionAdapter extends RecyclerView.Adapter<MotionAdapter.MotionHolder> {

    private ArrayList<String> labels;
    private MotionSelectionActivity activity;

    public MotionAdapter(ArrayList<String> labels, MotionSelectionActivity activity) {
        this.labels = labels;
        this.activity = activity;
    }

    /**
     * Receives the adapter position of the tapped row; what moving means is left to the subclass.
     */
    public abstract void moveToPosition(int position);

    @Override
    public MotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motion, parent, false);
        final MotionHolder holder = new MotionHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is reused for other rows.
                // Taps that report NO_POSITION are dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    moveToPosition(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MotionHolder holder, int position) {
        holder.tvMotion.setText(labels.get(position));
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the highlight of the row it showed before.
        if (position == activity.selectedIndex) {
            holder.tvMotion.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            holder.tvMotion.setTextColor(ContextCompat.getColor(activity, R.color.colorTextLight));
        } else {
            holder.tvMotion.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            holder.tvMotion.setTextColor(ContextCompat.getColor(activity, R.color.colorText));
        }
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class MotionHolder extends RecyclerView.ViewHolder {
        TextView tvMotion;

        MotionHolder(View itemView) {
            super(itemView);
            tvMotion = itemView.findViewById(R.id.tvMotion);
        }
    }
}
