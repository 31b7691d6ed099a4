/*
 * Runs when the user picks a dislike reason on a Csj feed ad. It stores false under the feed's
 * key, so later AdManager feed calls with that key return early, and hides the first layout on the
 * UI thread.
 */
package app.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    private static void hideLayout(FrameLayout[] layouts) {
        // Only layouts[0] is hidden, even if the disliked ad went into layouts[1].
        layouts[0].setVisibility(View.GONE);
    }

    final FeedListener feedListener;

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Prefs.putBoolean(feedListener.activity, feedListener.key, false);
        feedListener.activity.runOnUiThread(() -> hideLayout(feedListener.layouts));
    }

    @Override
    public void onCancel() {
    }

    DislikeCallback(FeedListener feedListener) {
        this.feedListener = feedListener;
    }
}
