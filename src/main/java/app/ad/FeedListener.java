/*
 * Receives the result of a Csj express feed request. It holds the provider, activity, preference
 * key and layouts that DislikeCallback and FeedInteractionListener read through it. Each loaded ad
 * gets its own dislike and interaction callbacks before render, and views are placed only when
 * rendering succeeds. Errors are passed to the provider's current errorListener.
 */
package app.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class FeedListener implements TTAdNative.NativeExpressAdListener {

    final CsjAdProvider provider;
    final Activity activity;
    final String key;
    final FrameLayout[] layouts;

    @Override
    public void onError(int code, String message) {
        Logger.log("CsjAdManager", "loadFeed: " + code + message);
        if (provider.errorListener != null) {
            provider.errorListener.onError(message + code);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.e("loadFeed", "render onNativeExpressAdLoad:");

        // An empty or null list is dropped silently, with no call to errorListener.
        if (ads == null || ads.size() == 0) {
            return;
        }
        Log.e("loadFeed", "render onFeedAdLoad:" + ads.size());
        // The callbacks must be attached before render(), because
        // FeedInteractionListener.onRenderSuccess is what adds the view to a layout.
        for (TTNativeExpressAd ad : ads) {
            ad.setDislikeCallback(activity, new DislikeCallback(this));
            ad.setExpressInteractionListener(new FeedInteractionListener(this));
            ad.render();
        }
    }

    FeedListener(CsjAdProvider provider, Activity activity, String key, FrameLayout[] layouts) {
        this.provider = provider;
        this.activity = activity;
        this.key = key;
        this.layouts = layouts;
    }
}
