/*
 * Stacks a WebView and a horizontal progress bar in one FrameLayout and wires them through a
 * WebChromeClient. Load progress drives the bar, and received page titles go to an optional
 * TextView. Callers load pages through loadUrl or reach the WebView itself through getWebView.
 */
package com.elvitro.zqtq.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A WebView under a thin progress bar. With a title view set, the page's own title goes there.
 */
public class ProgressWebView extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;
    private TextView titleView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        // Added before the bar, so the bar, drawn later, lies on top of the page.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3 dp high in pixels: at density 2.0 that is 6 px, and the cast drops any
        // fraction.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden only at 100; any lower value, as when a new page starts, shows it again.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title received before setTvTitle is called is not kept.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
    }

    public void setTvTitle(TextView titleView) {
        this.titleView = titleView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
