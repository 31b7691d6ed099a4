package com.elvitro.zqtq;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps itself for the helpers that take no Context.
 */
public class LRTQApplication extends Application {

    private static Application context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
