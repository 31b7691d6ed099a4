/*
 * Stand-in for the GDT ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through onNoAD, later, on the main thread.
 */
package com.qq.e.comm.util;

public class AdError {

    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Answers "no ad" later on the main thread. */
    public static void noAdLater(java.util.function.Consumer<AdError> onNoAD) {
        // Not in the SDK's AdError: always posts a no-ad error to the main looper.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onNoAD.accept(new AdError(NO_AD, "no ad")));
    }
}
