/*
 * moveView and scrollHorizontallyBy only change pendingCenter or scrollOffset; fill rebuilds every
 * view from these, measuring item 0 for the shared width and skipping items more than
 * maxVisibleItems / 2 from the centre (5 keeps two on each side). reportedCenter stops a centre
 * from being reported twice: moveView reports at once, while fill posts the report to the main
 * looper.
 */
package com.azoft.carousellayoutmanager;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in for the unserved carousel library (com.azoft.carousellayoutmanager), holding
 * only what the app calls. It lays the items out in one horizontal row of equal-width items with
 * the centred item in the middle of the view; scrolling stops with the first or the last item
 * centred (no circular wrap), and the centred item is reported to the selection listeners.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    /**
     * Gets each laid out item with its distance from the centre, in items (negative to the left).
     */
    public interface PostLayoutListener {
        void transformChild(View child, float itemsFromCenter);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = Integer.MAX_VALUE;

    /**
     * How far the row has moved, in pixels: item i is centred when this is i * itemWidth.
     */
    private int scrollOffset = 0;
    private int itemWidth = 0;
    private int pendingCenter = RecyclerView.NO_POSITION;
    private int reportedCenter = RecyclerView.NO_POSITION;

    /**
     * Only the horizontal row is laid out here, and circleLayout is not supported: the row ends
     * at its first and last item.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * Items farther than half this count from the centred item are left out.
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    /**
     * Brings the item at {@code to} to the centre and reports it. {@code from} is not needed: the
     * row jumps straight to the new item.
     */
    public void moveView(int from, int to) {
        if (to < 0 || to >= getItemCount()) {
            return;
        }
        pendingCenter = to;
        requestLayout();
        if (to != reportedCenter) {
            reportedCenter = to;
            notifyCenterChanged(to);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || itemWidth == 0) {
            return 0;
        }
        int newOffset = Math.max(0, Math.min((getItemCount() - 1) * itemWidth, scrollOffset + dx));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler);
        return consumed;
    }

    /**
     * Pixels to scroll so that the item nearest the centre sits exactly in the middle.
     */
    int getOffsetToCenter() {
        return getCenterPosition() * itemWidth - scrollOffset;
    }

    private int getCenterPosition() {
        if (itemWidth == 0) {
            return 0;
        }
        int position = Math.round(scrollOffset / (float) itemWidth);
        return Math.max(0, Math.min(getItemCount() - 1, position));
    }

    /**
     * Lays the row out again from scratch for the current offset.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count > 0) {
            // Every item is as wide as the first one.
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            int itemHeight = getDecoratedMeasuredHeight(first);
            detachAndScrapView(first, recycler);

            if (pendingCenter != RecyclerView.NO_POSITION) {
                scrollOffset = pendingCenter * itemWidth;
                pendingCenter = RecyclerView.NO_POSITION;
            }
            scrollOffset = Math.max(0, Math.min((count - 1) * itemWidth, scrollOffset));

            int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
            int center = getCenterPosition();
            for (int i = 0; i < count; i++) {
                if (Math.abs(i - center) > maxVisibleItems / 2) {
                    continue;
                }
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int left = centerX + i * itemWidth - scrollOffset - itemWidth / 2;
                layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
                if (postLayoutListener != null) {
                    postLayoutListener.transformChild(child, (i * itemWidth - scrollOffset) / (float) itemWidth);
                }
            }
            if (center != reportedCenter) {
                reportedCenter = center;
                postCenterChanged(center);
            }
        }
        // Views left in the scrap (out of range now) go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Layout and scrolling run inside the RecyclerView's layout pass, where listeners may not
     * change the adapter, so the report waits for the next turn of the main loop.
     */
    private void postCenterChanged(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A newer centre reported meanwhile (by moveView) makes this one stale.
                if (position == reportedCenter) {
                    notifyCenterChanged(position);
                }
            }
        });
    }

    private void notifyCenterChanged(int position) {
        for (OnCenterItemSelectionListener listener : selectionListeners) {
            listener.onCenterItemChanged(position);
        }
    }
}
