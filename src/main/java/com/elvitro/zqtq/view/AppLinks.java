/*
 * Builds and shows an agreement dialog whose message holds two tappable titles, each opening a
 * bundled asset page in LRArticleBrowserActivity. The two buttons pass the user's choice to the
 * listener. setListener must be called before show, because the buttons call the listener
 * directly.
 */
package com.elvitro.zqtq.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvitro.zqtq.activities.LRArticleBrowserActivity;

/**
 * The user agreement and privacy policy (pages shipped with the app), and the first-launch dialog
 * that asks the user to agree to them.
 */
public class AppLinks {

    public static final String USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    private final Activity activity;
    private PrivacyDialogListener listener;

    public AppLinks(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用知趣天气！请阅读并同意");
        link(text, "《用户协议》", USER_AGREEMENT_URL, "用户协议");
        text.append("和");
        link(text, "《隐私政策》", PRIVACY_POLICY_URL, "隐私政策");
        text.append("。同意后我们将初始化定位、广告与统计服务，为您提供天气服务。");
        TextView message = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the titles would
        // show as plain text.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog is not cancelable, so back or an outside tap cannot close it; the user must
        // press one of the two buttons.
        new AlertDialog.Builder(activity).setTitle("服务协议与隐私政策").setView(message).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.onAgree())
                .setNegativeButton("不同意", (dialog, which) -> listener.onDisagree())
                .show();
    }

    /**
     * Appends the label and spans exactly the appended characters, since start is the length
     * before appending: with the 15-character greeting already present, the 6-character label
     * spans 15 to 21. EXCLUSIVE_EXCLUSIVE keeps text appended afterwards out of the span.
     */
    private void link(SpannableStringBuilder text, String label, final String url, final String title) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LRArticleBrowserActivity.startBrowser(activity, url, title);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
