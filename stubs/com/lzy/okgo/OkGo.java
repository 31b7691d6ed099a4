/*
 * Stand-in for OkGo's global set-up (the library is not served): it keeps the configured
 * OkHttpClient, which the app's HttpClient sends through. The cache mode and retry count are taken
 * and not applied.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo instance = new OkGo();
    private OkHttpClient client;

    public static OkGo getInstance() {
        return instance;
    }

    /**
     * The application is not kept, unlike OkGo, which stores it for later use.
     */
    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        return this;
    }

    /** The configured client, or a default one before the set-up ran. */
    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
