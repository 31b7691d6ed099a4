/*
 * Contract for an ad provider: only showSplash must be implemented, while init and fetchConfig do
 * nothing by default.
 */
package app.ad;

import android.content.Context;
import android.widget.FrameLayout;

import http.ConfigListener;

public interface AdProvider {
    default void init(Context context) {

    }

    void showSplash(Context context, FrameLayout layout, AdCallback callback);

    default void fetchConfig(Context context, ConfigListener listener) {

    }
}
