/*
 * Extends the SmartRefreshLayout classic header to report two moments to an optional listener:
 * entering the Refreshing state and the header's finish callback. Both hooks also run the
 * library's own behaviour, so the header animates as usual.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * The page's pull-to-refresh header; it tells its listener when refreshing starts and ends.
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public interface RefreshStateListener {
        void onRefreshing();

        void onFinish();
    }

    private RefreshStateListener listener;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshState(RefreshStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Only the move into Refreshing is reported; other state changes pass silently.
        if (newState == RefreshState.Refreshing && listener != null) {
            listener.onRefreshing();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The listener hears of the finish before the library's finish handling runs, and the
        // library's return value is passed through unchanged.
        if (listener != null) {
            listener.onFinish();
        }
        return super.onFinish(layout, success);
    }
}
