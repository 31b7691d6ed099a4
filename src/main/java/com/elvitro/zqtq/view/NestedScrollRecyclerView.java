/*
 * Turns off nested scrolling, so a fling over the grid is passed to the surrounding scroll view
 * instead of being consumed by the grid.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid inside the page's scroll view: it leaves scrolling to the page.
 */
public class NestedScrollRecyclerView extends RecyclerView {

    public NestedScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
