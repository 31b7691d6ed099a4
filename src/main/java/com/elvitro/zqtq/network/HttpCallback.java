package com.elvitro.zqtq.network;

/**
 * Result of one request: exactly one of the two is called, later, on the main thread.
 */
public interface HttpCallback {

    /** body: the reply text. */
    public void onSuccess(Object body);

    /** msg: a message that can be shown to the user. */
    public void onError(String msg);
}
