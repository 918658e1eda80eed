/*
 * Keeps an empty view and the list in step: the adapter observer, setAdapter, setEmptyView and
 * setEmptyData all end in updateEmptyView, which makes exactly one of the two visible. setAdapter
 * moves the observer from the old adapter to the new one, so only the current adapter's changes
 * are followed. Until setEmptyView is called, the list's own visibility is never changed.
 */
package com.fenvovan.videomotioneditor.utils.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.videomotioneditor.R;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only full changes, inserts and removes are followed, since these are the calls that can
     * change the item count; range changes and moves keep the count and use the default do-nothing
     * methods.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering keeps a replaced adapter from toggling this view when it changes later.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Runs for a null adapter too, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Fills the empty view's title, message and image (tvEmptyTitle, tvEmptyMessage, ivEmptyImage).
     */
    public void setEmptyData(String title, String message, int drawableRes) {
        if (emptyView == null) {
            return;
        }
        ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(title);
        ((TextView) emptyView.findViewById(R.id.tvEmptyMessage)).setText(message);
        ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageResource(drawableRes);
        // The adapter's list may have been emptied without a notify, so look again.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // Example: an adapter with 0 items shows the empty view and sets the list to GONE, so it
        // takes no space; a notifyItemInserted that brings the count to 1 reverses both.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
