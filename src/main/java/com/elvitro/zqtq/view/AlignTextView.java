/*
 * A text view that turns on inter-word justification when it is created, so every line of a
 * paragraph except the last stretches to both edges.
 */
package com.elvitro.zqtq.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose long paragraphs are justified on both edges.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Justification modes exist only from Android O; on older versions the text stays
        // left-aligned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
