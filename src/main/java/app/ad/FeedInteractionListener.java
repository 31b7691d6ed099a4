/*
 * Places each rendered Csj feed view into the first empty slot of the shared layouts. It attaches
 * the view on the callback thread and posts the visibility change to the UI thread through
 * FeedListener's activity.
 */
package app.ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class FeedInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private static void showFirstLayout(FrameLayout[] layouts) {
        layouts[0].setVisibility(View.VISIBLE);
    }

    private static void showSecondLayout(FrameLayout[] layouts) {
        layouts[1].setVisibility(View.VISIBLE);
    }

    final FeedListener feedListener;

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.e("onAdClicked", type + "---");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    /**
     * Tries layouts[0] first, then layouts[1] if the array has one. Once both hold a child,
     * further rendered views are dropped. With one layout, a second ad is ignored.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (feedListener.layouts[0].getChildCount() == 0) {
            feedListener.layouts[0].addView(view);
            feedListener.activity.runOnUiThread(() -> showFirstLayout(feedListener.layouts));
        } else {
            if (feedListener.layouts.length > 1 && feedListener.layouts[1].getChildCount() == 0) {
                feedListener.layouts[1].addView(view);
                feedListener.activity.runOnUiThread(() -> showSecondLayout(feedListener.layouts));
            }
        }
    }

    FeedInteractionListener(FeedListener feedListener) {
        this.feedListener = feedListener;
    }
}
