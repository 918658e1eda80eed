/*
 * Example: 2 items away gives 0.6, 3 or more give 0.4.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

/**
 * A small stand-in for the unserved carousel library (com.azoft.carousellayoutmanager): shrinks
 * each item by its distance from the centre, so the centred item is the largest.
 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemsFromCenter) {
        // Full size in the centre, 20 % smaller per item away, never below 40 %.
        float scale = Math.max(0.4f, 1f - 0.2f * Math.abs(itemsFromCenter));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
