/*
 * Main weather screen. onCreate sets the layout, stores screenFlag, puts a new
 * WeatherManagerFragment in fl_container and calls showInterstitial on a new AdManager. The exit
 * path of onKeyDown and onDestroy both release ResourceManager, and only when it reports being
 * initialized. Window focus changes go to focusListener when one is set.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.base.LRBaseActivity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;

import app.ad.AdManager;

import app.util.ViewReleaser;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import resource.ResourceManager;

/**
 * Hosts WeatherManagerFragment and handles the two-press back exit. Back only exits when the
 * second press comes within 2000 ms of the first.
 */
public class LRMainActivity extends LRBaseActivity {
    public static int screenFlag;
    public WeatherManagerFragment weatherFragment;
    /**
     * Zero means no earlier press. currentTimeMillis is far above 2000, so the first press always
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initStatusBar();
        screenFlag = ViewReleaser.getScreenFlag(this);
        weatherFragment = new WeatherManagerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in fl_container, so a recreated activity also shows
        // only this new instance.
        fragmentTransaction.replace(R.id.fl_container, weatherFragment, weatherFragment.getClass().getSimpleName()).commit();
        new AdManager().showInterstitial(this);
    }


    private void initStatusBar() {
        setStatusBarLight(false);
    }

    public void setStatusBarLight(boolean isLight) {
        StatusBarUtils.setLightMode(this, isLight);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ResourceManager.isInitialized()) {
            ResourceManager.getInstance(this).release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 (gap
            // 1500) exits, while one at 12500 (gap 2500) shows the toast again and restarts the
            // window. A gap of exactly 2000 also exits, since the test is strictly greater.
            long currentTime = System.currentTimeMillis();
            // 如果两次按下的时间间隔小于2000毫秒（2秒），则退出应用
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtils.show(this,getString(R.string.hjj_kj_version));
                lastBackPressTime = currentTime;
            } else {
                if (ResourceManager.isInitialized()) {
                    ResourceManager.getInstance(this).release();
                }
                finish();
                System.exit(0);

            }
            // Both branches consume the event, so the default back handling never finishes the
            // activity from here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WindowFocusListener focusListener;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }
}
