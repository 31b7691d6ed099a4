/*
 * Exercises the settings, about and two browser screens, and the standalone FileDownloader, under
 * Robolectric. Most tests build an activity, click one view and read the intent it started through
 * the shadow activity. The download tests run a local HttpServer on a free port so real bytes move
 * over a socket, then wait for the asynchronous finish before asserting.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvitro.zqtq.activities.LRAboutActivity;
import com.elvitro.zqtq.activities.LRArticleBrowserActivity;
import com.elvitro.zqtq.activities.LRBrowserActivity;
import com.elvitro.zqtq.activities.LRSettingActivity;
import com.elvitro.zqtq.bean.ProgressWebView;
import com.elvitro.zqtq.view.AppLinks;
import com.elvitro.zqtq.view.MenuDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import download.FileDownloader;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndBrowsersTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started, and null if it started nothing.
     */
    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenAgreementPrivacyAboutAndTheVersionDialog() {
        LRSettingActivity settings = Robolectric.buildActivity(LRSettingActivity.class).setup().get();
        assertEquals("当前版本：1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // Agreement and privacy both open LRArticleBrowserActivity and differ only in their url
        // and title extras.
        Intent agreement = clickAndGetStarted(settings, R.id.ll_user_privacy);
        assertEquals(LRArticleBrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(AppLinks.USER_AGREEMENT_URL, agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        Intent privacy = clickAndGetStarted(settings, R.id.ll_privacy);
        assertEquals(AppLinks.PRIVACY_POLICY_URL, privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(LRAboutActivity.class.getName(), clickAndGetStarted(settings, R.id.ll_about).getComponent().getClassName());
        // Checking the version shows a MenuDialog instead of starting an activity.
        settings.findViewById(R.id.ll_check_version).performClick();
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version instanceof MenuDialog && version.isShowing());
        // Sharing wraps its intent in a chooser, so only the action is checked.
        assertEquals(Intent.ACTION_CHOOSER, clickAndGetStarted(settings, R.id.ll_share).getAction());
        // With activity checks on, an intent that no activity resolves is not just recorded, and
        // under that setting the join call must return false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(settings.joinQqGroup("key"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        LRAboutActivity about = Robolectric.buildActivity(LRAboutActivity.class).setup().get();
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(2131296922)).getText().toString());
        assertEquals(AppLinks.PRIVACY_POLICY_URL, clickAndGetStarted(about, 2131296935).getStringExtra("url"));
        about.findViewById(2131296310).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void articleBrowserLoadsItsAddressAndTakesThePageTitleWhenNoneIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRArticleBrowserActivity.class)
                .putExtra("url", AppLinks.PRIVACY_POLICY_URL);
        // Only the url extra is given here, so the title has to come from the page.
        LRArticleBrowserActivity browser = Robolectric.buildActivity(LRArticleBrowserActivity.class, intent).setup().get();
        ProgressWebView page = browser.findViewById(2131296630);
        assertEquals(AppLinks.PRIVACY_POLICY_URL, shadowOf(page.getWebView()).getLastLoadedUrl());
        // Robolectric does not fetch pages, so the WebChromeClient's title callback is called by
        // hand as the loaded page would call it.
        shadowOf(page.getWebView()).getWebChromeClient().onReceivedTitle(page.getWebView(), "隐私政策");
        assertEquals("隐私政策", ((TextView) browser.findViewById(2131296330)).getText().toString());

        // new Intent(intent) copies the first intent, so the title extra is added only to this
        // second one.
        Intent titled = new Intent(intent).putExtra("title", "用户协议");
        LRArticleBrowserActivity named = Robolectric.buildActivity(LRArticleBrowserActivity.class, titled).setup().get();
        ProgressWebView namedPage = named.findViewById(2131296630);
        shadowOf(namedPage.getWebView()).getWebChromeClient().onReceivedTitle(namedPage.getWebView(), "别的标题");
        // A title passed in the intent wins over the one the page reports.
        assertEquals("用户协议", ((TextView) named.findViewById(2131296330)).getText().toString());
    }

    @Test
    public void browserCompletesAWwwAddressAndFinishesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRBrowserActivity.class).putExtra("mUrl", "www.example.com");
        LRBrowserActivity browser = Robolectric.buildActivity(LRBrowserActivity.class, intent).setup().get();
        assertEquals("http://www.example.com", shadowOf((WebView) browser.findViewById(2131296966)).getLastLoadedUrl());
        LRBrowserActivity empty = Robolectric.buildActivity(LRBrowserActivity.class).setup().get();
        // With no mUrl extra at all, the activity finishes during setup.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void browserDownloadsAnApkAndHandsItToTheInstallerThroughAContentUri() throws Exception {
        // Port 0 lets the system pick any free port, read back later through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length of 100 matches the bytes written and the size passed to
            // onDownloadStart.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LRBrowserActivity.class).putExtra("mUrl", "www.example.com");
        LRBrowserActivity browser = Robolectric.buildActivity(LRBrowserActivity.class, intent).setup().get();
        String apk = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        // The WebView's download listener is called directly, as a tapped link would call it; the
        // package-archive mime type marks the file as installable.
        shadowOf((WebView) browser.findViewById(2131296966)).getDownloadListener()
                .onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 100);
        // The download runs off the main thread; an activity being started is the sign that it
        // finished and handed the file on.
        assertTrue(waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null));
        server.stop(0);
        Intent install = shadowOf(browser).getNextStartedActivity();
        // The installer gets a content URI with a read grant rather than a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void fileDownloaderSavesTheFileWithProgressThenCompletes() throws Exception {
        // Only the length is checked, so the byte values don't matter; 50000 bytes must produce
        // more than one progress report.
        byte[] apk = new byte[50000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        File dir = Files.createTempDirectory("weather").toFile();
        List<Long> progress = new ArrayList<>();
        // A one-element array lets the callback set the flag, since captured locals must be
        // effectively final.
        boolean[] done = {false};
        // The listener is set on the built downloader before start, so every write is recorded;
        // start takes the completion callback.
        FileDownloader.download("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", dir.getPath(), "app.apk")
                .build()
                .setOnProgressListener((written, total) -> progress.add(written))
                .start(() -> done[0] = true);
        assertTrue(waitFor(() -> done[0]));
        server.stop(0);
        assertEquals(apk.length, new File(dir, "app.apk").length());
        // The last report equals the full size, and more than one report means progress arrives in
        // steps.
        assertEquals(Long.valueOf(apk.length), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
    }
}
