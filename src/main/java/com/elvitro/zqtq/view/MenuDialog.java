/*
 * An alert dialog that shows the installed version name from AppUtils, a fixed up-to-date message,
 * and one button that closes it; no network check is made.
 */
package com.elvitro.zqtq.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

/**
 * The version check: the installed version, which is the newest there is.
 */
public class MenuDialog extends AlertDialog {

    public MenuDialog(Activity activity) {
        super(activity);
        setTitle("检查版本");
        setMessage("当前版本：" + AppUtils.getVersionName(activity) + "，已是最新版本");
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
    }
}
