/*
 * Initialises LitePal from the given activity; a null activity is skipped and does nothing.
 */
package com.elvitro.zqtq.app;

import android.app.Activity;

import org.litepal.LitePal;

/**
 * App-level start work that every weather page asks for (again and again: it is idempotent).
 */
public class AppStarter {

    public static void init(Activity activity) {
        if (activity != null) {
            LitePal.initialize(activity);
        }
    }
}
