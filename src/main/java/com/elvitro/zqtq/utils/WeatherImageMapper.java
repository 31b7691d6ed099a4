/*
 * Maps a wea_img code to a drawable icon, a background and a Lottie asset path through three
 * switches, each with a default for unknown codes. It also keeps the last tap time for
 * isFastClick. The background alone reads WeatherFormatUtils.dayNight, so it depends on
 * updateDayNight having run.
 */
package com.elvitro.zqtq.utils;

import android.os.SystemClock;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

/**
 * The API's weather codes (wea_img: qing, yun, yin, yu, lei, xue, wu, shachen, bingbao) to icons,
 * backgrounds and animations.
 */
public class WeatherImageMapper {

    private static long lastClickTime;

    public static int getWeatherIcon(String weaImg) {
        return getWeatherIcon(weaImg, 0);
    }

    /** dayNight: 0 day, 1 night (WeatherFormatUtils.getDayNight). */
    public static int getWeatherIcon(String weaImg, int dayNight) {
        // String.valueOf turns a null code into "null", which reaches the default instead of
        // throwing in the switch.
        switch (String.valueOf(weaImg)) {
            case "qing":
                return dayNight == 1 ? R.drawable.wea_qing_night : R.drawable.wea_qing;
            case "yun":
                return dayNight == 1 ? R.drawable.wea_yun_night : R.drawable.wea_yun;
            case "yu":
            case "bingbao":
                return R.drawable.wea_yu;
            case "lei":
                return R.drawable.wea_lei;
            case "xue":
                return R.drawable.wea_xue;
            case "wu":
            case "shachen":
                return R.drawable.wea_wu;
            default:
                // yin and any unknown code share this icon.
                return R.drawable.wea_yin;
        }
    }

    public static int getBackgroundRes(String weaImg) {
        // At night every code gets the night background.
        if (WeatherFormatUtils.dayNight == 1) return R.drawable.bg_night;
        switch (String.valueOf(weaImg)) {
            case "qing":
                return R.drawable.bg_qing;
            case "yu":
            case "lei":
            case "bingbao":
                return R.drawable.bg_yu;
            case "xue":
                return R.drawable.bg_xue;
            default:
                return R.drawable.bg_yin;
        }
    }

    /** The weather's animation, an asset. */
    public static String getLottieRes(String weaImg) {
        switch (String.valueOf(weaImg)) {
            case "qing":
                return "lottie/qing.json";
            case "yu":
            case "lei":
            case "bingbao":
                return "lottie/yu.json";
            case "xue":
                return "lottie/xue.json";
            default:
                return "lottie/yun.json";
        }
    }

    /** Ignores repeated taps that come too quickly (within 500 ms). */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Shared by every caller: the first tap ever compares with 0 and is never fast.
        // lastClickTime moves on each call, so taps 400 ms apart stay fast however long they go
        // on.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
