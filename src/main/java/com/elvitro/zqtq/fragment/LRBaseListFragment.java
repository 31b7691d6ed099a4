/*
 * A ListFragment whose onDestroy only defers to the superclass.
 */
package com.elvitro.zqtq.fragment;

import androidx.fragment.app.ListFragment;

public class LRBaseListFragment extends ListFragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
