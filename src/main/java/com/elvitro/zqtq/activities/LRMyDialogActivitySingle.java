/*
 * One-button variant of the dialog activity. Title, detail and an optional button label come from
 * intent extras. The button finishes with RESULT_OK and no result data, and neither outside taps
 * nor back presses close the dialog.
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

public class LRMyDialogActivitySingle extends LRBaseActivity {

    protected void initViews() {

        Button btnSure = findViewById(R.id.btno_opne_gift);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        Intent intent = getIntent();
        String titleText = intent.getStringExtra("city");
        String detailText = intent.getStringExtra("detail");
        String sureBtnText = intent.getStringExtra("sure_text");

        TextView title = findViewById(R.id.textView);
        TextView detailView = findViewById(R.id.tv_notification_content_1);
        title.setText(titleText);
        detailView.setText(detailText);
        // Without a sure_text extra, the button keeps its label from the layout.
        if (sureBtnText != null) {
            btnSure.setText(sureBtnText);
        }
    }

    /**
     * Left empty to swallow back presses. Together with setFinishOnTouchOutside(false), this
     * leaves the button as the only control that closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog_single);
        setFinishOnTouchOutside(false);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
