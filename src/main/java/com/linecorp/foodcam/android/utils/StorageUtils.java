package com.linecorp.foodcam.android.utils;

import com.linecorp.foodcam.android.FoodApplication;

import java.io.File;

/** The app's own working folder on external storage (temporary recording files). */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getStorageDir() {
        File dir = FoodApplication.getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used then.
        if (dir == null) {
            dir = FoodApplication.getContext().getFilesDir();
        }
        // The result is ignored; false also means the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
