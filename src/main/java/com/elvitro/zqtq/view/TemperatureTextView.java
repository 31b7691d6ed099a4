/*
 * Plain TextView subclass with no added behaviour; each of its three constructors only forwards to
 * the matching TextView constructor.
 */
package com.elvitro.zqtq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Suppresses the lint warning for extending the platform TextView instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class TemperatureTextView extends TextView {

    public TemperatureTextView(Context context) {
        super(context);
    }

    public TemperatureTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
