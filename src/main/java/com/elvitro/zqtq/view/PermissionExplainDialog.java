/*
 * A plain dialog that shows the given text in a TextView padded on every side, with its window
 * placed at the top of the screen.
 */
package com.elvitro.zqtq.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Explains, at the top of the screen, why the location permission being asked for is needed.
 */
public class PermissionExplainDialog extends Dialog {

    public PermissionExplainDialog(Activity activity, String text) {
        super(activity);
        TextView view = new TextView(activity);
        view.setText(text);
        // Padding scales with screen density, so 16dp is 48 pixels at density 3.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        setContentView(view);
        getWindow().setGravity(Gravity.TOP);
    }
}
