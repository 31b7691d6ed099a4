/*
 * Stand-in for the CSJ ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through its error callback, later, on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Calls success at once, during start, and never fail; the SDK can report fail.
     */
    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
