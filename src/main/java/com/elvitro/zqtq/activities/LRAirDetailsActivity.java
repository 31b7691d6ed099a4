/*
 * Hosts LRAirFragment in fl_container of the shared details layout. The base activity takes the
 * layout from getLayoutId, and then initLayout hides the bottom bar, turns status-bar light mode
 * off and swaps in a fresh fragment.
 */
package com.elvitro.zqtq.activities;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.fragment.LRAirFragment;

import app.util.StatusBarUtils;

public class LRAirDetailsActivity extends com.elvitro.zqtq.base.LRBaseActivity {


    @Override
    public int getLayoutId() {
       return R.layout.activity_details;
    }

    @Override
    public void initLayout()  {
        super.initLayout();
        hideBottomBar();
        StatusBarUtils.setLightMode(this,false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add leaves only one fragment in the container, even if initLayout
        // runs again.
        ft.replace(R.id.fl_container, new LRAirFragment());
        ft.commit();
    }

}
