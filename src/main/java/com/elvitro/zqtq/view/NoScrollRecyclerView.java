/*
 * Turns off nested scrolling when created, the same setup as NestedScrollRecyclerView. Its
 * direction of scrolling is set by the layout manager it is given.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside the page's scroll view: it scrolls sideways and leaves vertical
 * scrolling to the page.
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
