/*
 * Creates the "weather" folder on external storage when that storage is mounted.
 */
package app.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage, where downloads go.
 */
public class StoragePaths {

    public static void init() {
        if (StorageUtils.isExternalStorageMounted()) {
            // mkdirs also returns false when the folder already exists, so its result is not
            // checked.
            new File(Environment.getExternalStorageDirectory(), "weather").mkdirs();
        }
    }
}
