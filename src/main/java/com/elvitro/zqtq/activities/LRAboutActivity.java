/*
 * Shows the about screen. onCreate inflates the layout and writes the app's version name into the
 * version label after a fixed prefix. It turns status-bar light mode on and wires two taps: one
 * opens the privacy-policy page in LRArticleBrowserActivity and the other closes the screen.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elvitro.zqtq.view.AppLinks;

import app.util.AppUtils;
import app.util.StatusBarUtils;

public class LRAboutActivity extends LRBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本："+ AppUtils.getVersionName(this));

        StatusBarUtils.setLightMode(this,true);
        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser compares titles by exact equality, and this combined title equals
                // neither of the two it checks, so the page keeps the default text zoom.
                LRArticleBrowserActivity.startBrowser(LRAboutActivity.this, AppLinks.PRIVACY_POLICY_URL,"服务协议与隐私政策");
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
