/*
 * Settings screen built directly on AppCompatActivity. onCreate shows the app version and wires
 * each row. The agreement and privacy rows open LRArticleBrowserActivity with a link and a title,
 * and about opens LRAboutActivity. Check-version shows a MenuDialog, share hands off to
 * ShareUtils, the group row calls joinQqGroup, and back finishes.
 */
package com.elvitro.zqtq.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.view.AppLinks;
import com.elvitro.zqtq.view.MenuDialog;

import app.ad.ShareUtils;

import app.util.AppUtils;
import app.util.StatusBarUtils;

public class LRSettingActivity extends AppCompatActivity {

    /**
     * Created on the first check-version tap and reused afterwards, so later taps call show on the
     * same instance.
     */
    private MenuDialog dialog;

    /**
     * Builds an intent whose data is a fixed deep-link URI with the key appended as is, without
     * encoding. Returns true when startActivity does not throw, and false on any exception, such
     * as when no installed app handles the URI.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView tvVersion = findViewById(R.id.tv_version);
        // The version name comes from AppUtils and is shown after a fixed label.
        tvVersion.setText("当前版本：" + AppUtils.getVersionName(this));
        StatusBarUtils.setLightMode(this, true);
        findViewById(R.id.ll_user_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each document row opens the in-app browser with its link from AppLinks, passing
                // the page title alongside.
                LRArticleBrowserActivity.startBrowser(LRSettingActivity.this, AppLinks.USER_AGREEMENT_URL, "用户协议");
            }
        });
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LRArticleBrowserActivity.startBrowser(LRSettingActivity.this, AppLinks.PRIVACY_POLICY_URL, "隐私政策");
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LRSettingActivity.this, LRAboutActivity.class));
            }
        });
        findViewById(R.id.ll_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new MenuDialog(LRSettingActivity.this);
                }
                dialog.show();
            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(LRSettingActivity.this);
            }
        });
        findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQqGroup("YOUR_QQ_GROUP_KEY");
            }
        });
    }
}
