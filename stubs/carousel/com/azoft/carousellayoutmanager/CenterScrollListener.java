/*
 * Other layout managers, and an item already centred, leave the scroll alone.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * A small stand-in for the unserved carousel library (com.azoft.carousellayoutmanager): when a
 * scroll comes to rest, it scrolls on to centre the nearest item.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            int dx = ((CarouselLayoutManager) layoutManager).getOffsetToCenter();
            if (dx != 0) {
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }
}
