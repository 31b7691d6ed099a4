/*
 * A lazily created singleton whose only state is whether it exists. getInstance creates it,
 * isInitialized reports it, and release clears it so the next getInstance builds a new one.
 */
package resource;

import android.content.Context;

/**
 * Marks the app's shared resources as held, from the splash until the main screen closes.
 */
public class ResourceManager {

    private static ResourceManager instance;

    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public synchronized void release() {
        instance = null;
    }
}
