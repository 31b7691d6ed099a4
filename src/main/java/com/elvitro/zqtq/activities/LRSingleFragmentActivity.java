/*
 * Base for activities that host one fragment in fl_container of activity_single. Subclasses supply
 * that fragment through createFragment.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.base.LRBaseActivity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvitro.zqtq.R;

public abstract class LRSingleFragmentActivity extends LRBaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);
        // After recreation the fragment manager has already restored the earlier fragment, so
        // createFragment runs only on a fresh start and no second copy is added.
        if (fragment==null){
            fragment=createFragment();
            fragmentManager.beginTransaction().add(R.id.fl_container,fragment).commit();
        }
    }
}
