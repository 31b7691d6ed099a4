/*
 * Abstract host that puts a single fragment from createFragment into fl_container of the shared
 * activity_single layout.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.base.LRBaseActivity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvitro.zqtq.R;

public abstract class LRSingleFragmentDialogActivity extends LRBaseActivity{

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);
        // A fragment restored after recreation is found by id and kept. Only when the container is
        // empty is a new one created and added.
        if (fragment==null){
            fragment=createFragment();
            fragmentManager.beginTransaction().add(R.id.fl_container,fragment).commit();
        }
    }
}
