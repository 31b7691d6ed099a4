/*
 * Stand-in for the GDT ad SDK (a service that cannot be had here): only the members the app calls.
 * Every load answers "no ad" through onNoAD, later, on the main thread.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public abstract class NativeExpressADView extends View {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public abstract BoundData getBoundData();

    public abstract void setMediaListener(NativeExpressMediaListener listener);

    public abstract void render();

    public interface BoundData {
        int getAdPatternType();
    }
}
