/*
 * Sets drawables and Lottie animations on views, doing nothing when the view or its source is
 * null.
 */
package com.elvitro.zqtq.utils;

import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class ImageLoader {

    public static void loadImage(Context context, int res, ImageView imageView) {
        if (context != null && imageView != null) {
            imageView.setImageResource(res);
        }
    }

    /** Plays the weather's animation (an asset) in a loop. */
    public static void loadLottie(LottieAnimationView view, String asset, String weaImg) {
        if (view != null && asset != null) {
            view.setAnimation(asset);
            // -1 is Lottie's infinite repeat count, so the animation loops until stopped.
            view.setRepeatCount(-1);
            view.playAnimation();
        }
    }
}
