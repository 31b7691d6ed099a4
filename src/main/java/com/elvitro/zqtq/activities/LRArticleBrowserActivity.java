/*
 * Shows a web page in a ProgressWebView under a title bar. Callers go through startBrowser or
 * startBrowserWithAd, which pack the url, the title and an optional isShowAd flag as intent
 * extras. onCreate reads these back, sets the page layout and zoom, and loads the url.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.zqtq.bean.ProgressWebView;

import app.util.StatusBarUtils;

public class LRArticleBrowserActivity extends LRBaseActivity {

    /**
     * The extra keys "url" and "title" must match the keys that onCreate reads back.
     */
    public static void startBrowser(Context context,String url,String title) {
        Intent intent = new Intent(context, LRArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startBrowserWithAd(Context context,String url,String title,boolean isShowAd) {
        Intent intent = new Intent(context, LRArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowAd", isShowAd);
        context.startActivity(intent);
    }



    private FrameLayout container;

    private String titleText;
    private boolean isShowAd;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_browser);
        StatusBarUtils.setLightMode(this,true);

        titleText = getIntent().getStringExtra("title");
        ProgressWebView mWebView = findViewById(R.id.progress_web_view);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.bar_title);
        container = findViewById(R.id.container);

        // When there is no title extra, the bar text becomes empty and the title view is handed to
        // the ProgressWebView. When a title is given, the view is never handed over.
        if (titleText == null) {
            titleText = "";
            mWebView.setTvTitle(titleView);
        }

        titleView.setText(titleText);
        final WebSettings wvs = mWebView.getWebView().getSettings();
        // A wide viewport plus overview mode fits the page width to the screen, and SINGLE_COLUMN
        // reflows the content into one column.
        wvs.setUseWideViewPort(true);
        wvs.setLoadWithOverviewMode(true);

        wvs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Only these two exact titles get 250 percent text zoom. Any other title, including the
        // combined one LRAboutActivity passes, stays at 100 percent.
        if("隐私政策".equals(titleText) || "用户协议".equals(titleText)){
            wvs.setTextZoom(250);
        }


        String url = getIntent().getStringExtra("url");

        isShowAd = getIntent().getBooleanExtra("isShowAd", false);


        mWebView.loadUrl(url);

        isShowAd = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
