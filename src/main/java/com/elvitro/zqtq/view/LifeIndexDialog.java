/*
 * An alert dialog with one button that closes it. setContent joins title and level with a
 * full-width colon in the title, and puts the description and summary in the message, separated by
 * a blank line.
 */
package com.elvitro.zqtq.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * One life index: its title and level, what it advises, and the city and weather it is for.
 */
public class LifeIndexDialog extends AlertDialog {

    public LifeIndexDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }

    public void setContent(String title, String level, String desc, String summary) {
        setTitle(title + "：" + level);
        setMessage(desc + "\n\n" + summary);
    }
}
