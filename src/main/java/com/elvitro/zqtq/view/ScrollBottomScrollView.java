/*
 * On every scroll it passes the listener the offset together with a colour worked out from it,
 * then checks whether the first child's bottom is in view. Only one listener is kept, and
 * registering again replaces it.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The page's scroll view. It reports a title-bar colour that turns from translucent black to blue
 * over the first 300dp of scrolling, and when the bottom is reached.
 */
public class ScrollBottomScrollView extends NestedScrollView {

    public interface ScrollListener {
        void onScrollToBottom();

        void onScrollChanged(int color, int scrollY);
    }

    private ScrollListener listener;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnScrollViewScrollToBottom(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        // The offset over 300dp, capped at 1; at density 2, t = 300 pixels gives 0.5.
        float fraction = Math.min(1f, t / (300 * getResources().getDisplayMetrics().density));
        // Alpha runs from 50 to 255 and RGB from black to (33, 150, 243); at fraction 0.5 the ARGB
        // is (152, 16, 75, 121).
        listener.onScrollChanged(Color.argb(50 + (int) (205 * fraction), (int) (33 * fraction),
                (int) (150 * fraction), (int) (243 * fraction)), t);
        // This fires on every scroll event while the bottom is in view, not just once.
        if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.onScrollToBottom();
        }
    }
}
