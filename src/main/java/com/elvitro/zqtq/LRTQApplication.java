/*
 * Stores the Application instance for static access and initialises the LitePal database when the
 * process starts.
 */
package com.elvitro.zqtq;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application; keeps itself for the helpers that take no Context. The saved cities' database
 * is opened here, since the app needs it whether or not the privacy dialog was agreed to.
 */
public class LRTQApplication extends Application {

    private static Application context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so getContext returns null only before onCreate has run.
        context = this;
        LitePal.initialize(this);
    }
}
