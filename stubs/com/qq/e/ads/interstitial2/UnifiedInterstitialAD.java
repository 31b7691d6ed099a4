/*
 * Stand-in for the GDT ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through onNoAD, later, on the main thread.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.noAdLater(listener::onNoAD);
    }

    /**
     * Does nothing here; the SDK shows a received ad.
     */
    public void show() {
    }
}
