/*
 * Receives a provider's failure message so a caller can try another provider.
 */
package app.ad;

public interface AdErrorListener {
    void onError(String message);
}
