/*
 * Stand-in for the GDT ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through onNoAD, later, on the main thread.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    /**
     * Adds no view; the SDK shows its ad in the container.
     */
    public void showAd(ViewGroup container) {
        AdError.noAdLater(listener::onNoAD);
    }
}
