/*
 * Callback contract for an HTTP call's outcome: either the response text or the exception raised.
 */
package com.elvitro.zqtq.Listener;

public interface HttpCallbackListener {
    
    void onFinish(String response);
    
    void onError(Exception e);
    
}
