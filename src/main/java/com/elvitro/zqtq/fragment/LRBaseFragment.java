/*
 * Lets subclasses start an activity with the host activity as context, optionally copying a Bundle
 * in as extras. The two Bundle overloads build the same intent and differ only in argument order.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Intent helpers for subclasses. initData, initListeners and initViews are empty hooks that this
 * class never calls.
 */
public class LRBaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    protected void initViews(View view) {

    }


}
