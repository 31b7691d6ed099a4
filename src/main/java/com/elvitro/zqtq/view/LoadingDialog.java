/*
 * Shows only a progress spinner. Back and outside touches cannot close it, so whoever shows it
 * must dismiss it.
 */
package com.elvitro.zqtq.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner while the located page has no city yet.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
