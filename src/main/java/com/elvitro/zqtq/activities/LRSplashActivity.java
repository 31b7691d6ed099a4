/*
 * Launch screen. While the stored flag one_show_weather is still true, it shows the AppLinks
 * dialog: agreeing initialises the SDKs, loads the splash ad and clears the flag, while declining
 * goes straight on. Otherwise SDK setup and the ad start at once. A 3-second CountDownTimer and
 * the ad callback both lead to jumpToMain, which navigates once and then finishes. It opens
 * LRAddCityActivity when no default city is stored and LRMainActivity otherwise. The ad can hold
 * the timer back through setCanJump, and onRestart starts a new timer after a return from the
 * background.
 */
package com.elvitro.zqtq.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.haibin.calendarview.LunarCalendar;
import com.elvitro.zqtq.LRTQApplication;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.city.LRAddCityActivity;
import com.elvitro.zqtq.view.AppLinks;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import com.lzy.okgo.cache.CacheMode;

import app.ad.AdCallback;
import app.ad.AdManager;

import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import http.ConfigListener;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import http.ApiUrls;

import app.util.CrashHandler;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.StoragePaths;

import tools.AnalyticsUtils;

import resource.ResourceManager;

public class LRSplashActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private TextView skipView;
    private CountDownTimer countDownTimer;
    /**
     * Makes the body of loadSplashAd run at most once per instance.
     */
    private boolean isSplashStarted = false;
    /**
     * Read only by the timer's onFinish; the ad's onStart calls jumpToMain whatever its value.
     * Cleared by jumpToMain and by setCanJump(false).
     */
    private boolean canJumpMain = true;
    /**
     * Lets jumpToMain navigate and finish only once, even when the timer and the ad both call it.
     */
    private boolean isFirstStart = true;
    private boolean isPaused = false;

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // onFinish runs after 3000 ms and moves on even when the ad never calls back.
        // setCanJump(false) cancels the timer to stop this.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (canJumpMain) {
                    jumpToMain();
                }
            }
        }.start();
    }

    /*********
     * 初始化sdk
     ********/
    private void initSdks() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // The interceptor is installed with print level NONE, so it prints no request or response
        // content.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // 20000 ms, used alike for the read, write and connect timeouts.
        long timeoutMillis = 20 * 1000;
        builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        // NO_PROXY makes OkHttp connect directly, ignoring any system proxy.
        builder.proxy(Proxy.NO_PROXY);

        // OkGo is set to fall back to cached data when a request fails, and to retry failed
        // requests up to 4 times.
        OkGo.getInstance().init((Application) LRTQApplication.getContext()).setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setRetryCount(4);
        LunarCalendar.init(getApplicationContext());
        getChannelName(LRTQApplication.getContext());
        AnalyticsUtils.init((Application) LRTQApplication.getContext(), "荣耀平台");
        LitePal.initialize(LRTQApplication.getContext());
        StoragePaths.init();

        CrashHandler.getInstance().init(LRTQApplication.getContext());
        AdManager.getInstance().init(LRTQApplication.getContext());
        // Each TQ_ key present in the fetched config overwrites the matching static ApiUrls field.
        // Absent keys, or an error, keep the values already there. Requests built before this
        // callback arrives use the earlier URLs; LRRankingActivity, for example, reads
        // ApiUrls.rankApi each time it builds a request.
        AdManager.getInstance().fetchConfig(LRSplashActivity.this,new ConfigListener() {
            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onSuccess(Object responseData) {
                Map<String, Object> dataMap = (Map<String, Object>) responseData;
                if (dataMap.get("TQ_REAL_TIME_API") != null) {
                    ApiUrls.realTimeApi = (String) dataMap.get("TQ_REAL_TIME_API");
                }
                if (dataMap.get("TQ_MANY_DAYS_API") != null) {
                    ApiUrls.manyDaysApi = (String) dataMap.get("TQ_MANY_DAYS_API");
                }
                if (dataMap.get("TQ_SCENIC_SPOT_API") != null) {
                    ApiUrls.scenicSpotApi = (String) dataMap.get("TQ_SCENIC_SPOT_API");
                }
                if (dataMap.get("TQ_CALENDAR_API") != null) {
                    ApiUrls.calendarApi = (String) dataMap.get("TQ_CALENDAR_API");
                }
                if (dataMap.get("TQ_RANK_API") != null) {
                    ApiUrls.rankApi = (String) dataMap.get("TQ_RANK_API");
                }

            }
        });
        ResourceManager.getInstance(LRTQApplication.getContext());
    }

    /**
     * 获取渠道
     */
    public static String getChannelName(Context ctx) {
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "appUpdate";
        }
    }

    private void loadSplashAd() {
        if (isSplashStarted) return;
        isSplashStarted = true;
        // The timer starts before the ad request, so the 3-second limit runs while the ad loads.
        startCountDown();
        AdManager.getInstance().showSplash(LRSplashActivity.this, adContainer, new AdCallback() {
            @Override
            public void onStart() {
                // Navigates at once, regardless of canJumpMain. isFirstStart stops a second
                // navigation when the timer fires afterwards.
                jumpToMain();
            }

            @Override
            public void setCanJump(boolean allowed) {
                // setCanJump(true) only sets the flag. It does not restart a timer that an earlier
                // false cancelled.
                canJumpMain = allowed;
                if (!allowed) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
        });
    }

    private void initAndLoadAd() {
        initSdks();
        loadSplashAd();
    }

    boolean isShowWeatherGuide;

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtils.setLightMode(this, true);
        adContainer = findViewById(R.id.ad_container);
        skipView = findViewById(R.id.tvSkip);
        // Defaults to true on a fresh install. Only onAgree clears it, so declining shows the
        // dialog again on the next launch. The value read here is also what onRestart checks
        // later.
        isShowWeatherGuide = SpUtils.getBoolean(this, "one_show_weather", true);
        if (isShowWeatherGuide) {
            AppLinks privacyDialog = new AppLinks(LRSplashActivity.this);
            privacyDialog.setListener(new AppLinks.PrivacyDialogListener() {

                @Override
                public void onAgree() {
                    initAndLoadAd();
                    SpUtils.putBoolean(LRSplashActivity.this, "one_show_weather", false);
                }

                @Override
                public void onDisagree() {
                    // Declining skips initSdks and the splash ad entirely.
                    jumpToMain();
                }
            });
            privacyDialog.show();
        } else {
            initAndLoadAd();
        }
    }

    private void jumpToMain() {
        // Cleared first, so a timer that finishes after an ad-driven jump does not call in again.
        canJumpMain = false;
        if (isFirstStart) {
            isFirstStart = false;
            SpUtils.putBoolean(LRSplashActivity.this, "one_start_weather", false);
            String defaultCityName = SpUtils.getString(LRSplashActivity.this, "default_city_name", "");
            // A missing or empty default_city_name opens the add-city screen.
            if (TextUtils.isEmpty(defaultCityName)) {
                startActivity(new Intent(this, LRAddCityActivity.class));
            } else {
                startActivity(new Intent(this, LRMainActivity.class));
            }
            // Finishing removes the splash screen, so back from the next screen does not return
            // here.
            finish();
        }
    }


    /**
     * Left empty so that back presses cannot close the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logTagged("isReturnHome", "onDestroy");
        // Cancelling stops a pending onFinish from calling jumpToMain after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtils.logTagged("isReturnHome", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.logTagged("isReturnHome", "onRestart");
        // 从后台返回且未显示隐私弹窗时，重新开始倒计时
        if (isPaused && !isShowWeatherGuide) {
            // canJumpMain is reset so the new timer's onFinish can navigate. isFirstStart still
            // limits navigation to one time.
            canJumpMain = true;
            startCountDown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Hides the skip view once its text contains a 0. Any exception from the check is
            // ignored.
            if (skipView != null && skipView.getText().toString().contains("0")) {
                skipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
