package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.os.Build;

import com.linecorp.foodcam.android.FoodApplication;

import java.io.File;

/** The app's own folders and a platform quirk the notification code works around. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The HTTP cache folder: external when mounted, else internal. */
    public static File getExternalCacheDir() {
        Context context = FoodApplication.getContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** The app's data folder (downloaded geo-marks live under it): external when mounted, else internal. */
    public static String getBaseDir() {
        Context context = FoodApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** KitKat drops an updated notification PendingIntent's extras, so there it is cancelled and made anew. */
    public static boolean useCancelCurrentFlag() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }
}
