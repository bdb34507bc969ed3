package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.linecorp.foodcam.android.FoodApplication;

/** Free space where photos are saved, and the installed app version. */
public final class StorageChecker {
    private StorageChecker() {
    }

    /**
     * volatile, so a write on one thread is seen by reads on other threads.
     */
    private static volatile boolean recording;

    /** Marks a video recording in progress (it writes to storage until it ends). */
    public static void setRecording(Context context, boolean isRecording) {
        recording = isRecording;
    }

    public static boolean isRecording() {
        return recording;
    }

    /** Megabytes free on external storage. */
    public static float getAvailableSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes divided by 1024² as a float; e.g. 3,221,225,472 bytes gives 3072.0.
        return stat.getAvailableBytes() / (1024f * 1024f);
    }

    /** The installed versionName, or the fallback when it cannot be read. */
    public static String getVersionName(Context context, String fallback) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns the caller's fallback, which may be null.
            return fallback;
        }
    }

    /**
     * Returns 0 when the package info can't be read.
     */
    public static int getVersionCode() {
        Context context = FoodApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
