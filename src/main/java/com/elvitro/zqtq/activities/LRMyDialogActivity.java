/*
 * Dialog-style activity that shows a title, detail text and two buttons taken from intent extras,
 * and reports the user's choice as its result. onCreate sets the layout, blocks closing on outside
 * taps, sizes the window to full width and content height, then calls initViews.
 */
package com.elvitro.zqtq.activities;

import com.elvitro.zqtq.base.LRBaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvitro.zqtq.R;

public class LRMyDialogActivity extends LRBaseActivity implements View.OnClickListener {

    protected void initViews() {

        Button btnSure = findViewById(R.id.btno_opne_gift);
        Button btnBack = findViewById(R.id.button_start_zero);
        btnSure.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        Intent intent = getIntent();
        String titleText = intent.getStringExtra("city");
        String detailText = intent.getStringExtra("detail");
        String cancelBtnText = intent.getStringExtra("cancel_text");
        String sureBtnText = intent.getStringExtra("sure_text");

        TextView title = findViewById(R.id.textView);
        TextView detailView = findViewById(R.id.tv_notification_content_1);
        title.setText(titleText);
        detailView.setText(detailText);
        // When the cancel_text or sure_text extras are missing, the buttons keep their labels from
        // the layout. Title and detail are set as given.
        if (cancelBtnText != null) {
            btnBack.setText(cancelBtnText);
        }
        if (sureBtnText != null) {
            btnSure.setText(sureBtnText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btno_opne_gift:
                // The launching intent is sent back as the result data, so the caller receives the
                // same extras it passed in.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.button_start_zero:
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
