/*
 * Opens the link from the "mUrl" extra in a WebView with JavaScript and DOM storage on. onCreate
 * sets up the title bar, then normalizes the url, then builds the WebView. The WebView's clients
 * keep http and https navigation inside the view, copy page titles to the bar and step back
 * through history on the back key. A download listener saves only .apk files into a weather folder
 * on external storage through FileDownloader. When the download completes, it hands the file to
 * the system installer as a FileProvider content URI.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import download.FileDownloader;

import downloadmodel.DownloadPriority;

import app.util.LogUtils;
import app.util.StatusBarUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import downloadlistener.OnDownloadCompleteListener;
import downloadlistener.OnDownloadProgressListener;

public class LRBrowserActivity extends LRBaseActivity {

    private WebView webView;
    private TextView titleView;

    /**
     * Filled from the intent in onCreate and rewritten by normalizeUrl before initWebView passes
     * it to loadUrl.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        StatusBarUtils.setLightMode(this,false);
        initTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("mUrl");
        }

        // Must run before initWebView, because the last step of initWebView loads whatever value
        // url holds at that moment.
        normalizeUrl();
        initWebView();
    }

    private void initTitleBar() {
        StatusBarUtils.fitStatusBarHeight((ViewGroup) findViewById(R.id.bar_title_layout),this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 网络链接规范化
     */
    private void normalizeUrl() {
        // A null or empty url closes the screen.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (url.startsWith("www")) {
            url = "http://" + url;
        }
    }

    private void initWebView() {
        titleView = findViewById(R.id.bar_title);
        titleView.setText("加载中...");
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true); //开启DOM存储


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true); //支持js
                super.onPageFinished(view, url);
            }

            // Returning true always means the WebView never opens a link by itself. http and https
            // links are loaded back into this same view, with built-in zoom controls switched on,
            // and any other scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String hit_str) {
                LogUtils.logError("hit_str-httphttphttp------->" + hit_str);
                if (hit_str.startsWith("http:") || hit_str.startsWith("https:")) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    view.loadUrl(hit_str);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the loading placeholder that initWebView set.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a completed load touches visibility; intermediate progress values are
                // ignored.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() { // web页面回退
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on ACTION_DOWN and only while the WebView has history. On
                // the first page it returns false, so normal back handling closes the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();    //后退
                        return true;
                    }
                }
                return false;
            }
        });
        /* 下载apk文件到外部存储的weather目录，下载完成后安装 */
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Nothing happens when external storage is not mounted.
                if (!StorageUtils.isExternalStorageMounted()) return;
                try {
                    // guessFileName builds the name from the url, the Content-Disposition header
                    // and the MIME type. The weather folder is created with a single mkdir before
                    // the extension check.
                    String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                    String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
                    File filePathDir = new File(downloadDir + "weather" + File.separator);
                    if (!filePathDir.exists()) {
                        filePathDir.mkdir();
                    }
                    // Any file whose guessed name does not end in ".apk" is ignored without
                    // notice.
                    if (!fileName.endsWith(".apk")) {
                        return;
                    }

                    // The only feedback is this toast: the progress listener below is empty, so
                    // nothing more shows until the installer opens.
                    ToastUtils.show(LRBrowserActivity.this,"开始下载" + fileName);
                    FileDownloader.download(url, filePathDir.getAbsolutePath(), fileName)
                            .setTag("downloadTest")
                            .setPriority(DownloadPriority.MEDIUM)
                            .build()
                            .setOnProgressListener(new OnDownloadProgressListener() {

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {

                                }
                            })
                            .start(new OnDownloadCompleteListener() {


                                @Override
                                public void onDownloadComplete() {
                                    // The path is rebuilt from the same folder and guessed name
                                    // that the download used.
                                    installApk(LRBrowserActivity.this, filePathDir.getAbsolutePath() + File.separator + fileName);
                                }
                            });

                } catch (Exception e) {
                    // Any exception while preparing the download is printed, and the download is
                    // skipped.
                    e.printStackTrace();
                }
            }
        });
        webView.loadUrl(url);
    }

    private void installApk(Context context, String filePath) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and its paths must cover the weather folder, or getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // a content URI from the app's FileProvider: Android 7 and later refuse file URIs
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // Without this grant the installer cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: the leaving screen slides out to the right and the screen
        // underneath gets no enter animation (0).
        this.overridePendingTransition(0,R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        webView.reload();
        super.onPause();
    }
}
