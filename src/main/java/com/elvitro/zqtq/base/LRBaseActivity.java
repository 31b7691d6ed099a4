package com.elvitro.zqtq.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one activity base. A subclass that returns a layout from getLayoutId gets it set, then
 * initLayout, initData and initViews in that order (initViews may use what initData found); a
 * subclass that returns 0 sets its own content.
 */
public class LRBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initLayout();
            initData();
            initViews();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initLayout() {
    }

    /** Window set-up that a subclass asks for itself. */
    protected void initBase() {
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    /** Full-screen pages hide the system navigation bar. */
    public void hideBottomBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
