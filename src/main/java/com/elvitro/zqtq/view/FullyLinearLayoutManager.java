/*
 * Forces RecyclerView auto-measure on, so the list measures its children to size itself when its
 * height is wrap_content, as it is inside a ScrollView.
 */
package com.elvitro.zqtq.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that lays out every item, so a list inside a ScrollView wraps its content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
