package unnamed;

import android.provider.Settings;
import android.util.DisplayMetrics;

import com.linecorp.foodcam.android.FoodApplication;

/** The screen size in pixels and the device's id. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The device's Android id, stable for this app and user. */
    public static String getSerialNumber() {
        return Settings.Secure.getString(FoodApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static DisplayMetrics metrics() {
        return FoodApplication.getContext().getResources().getDisplayMetrics();
    }
}
