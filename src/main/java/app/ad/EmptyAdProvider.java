/*
 * Provider whose splash and init both do nothing. AdManager.init still calls its init alongside
 * the real providers.
 */
package app.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class EmptyAdProvider implements AdProvider {
    @Override
    public void showSplash(Context context, FrameLayout layout, AdCallback callback) {
    }

    @Override
    public void init(Context context) {
    }
}
