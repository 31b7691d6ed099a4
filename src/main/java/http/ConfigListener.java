/*
 * Callback for the remote config fetch: success with the data, or an error message.
 */
package http;

/**
 * Receives the remote config: a Map of its keys (TQ_*_API addresses).
 */
public interface ConfigListener {

    void onSuccess(Object data);

    void onError(String errorMessage);
}
