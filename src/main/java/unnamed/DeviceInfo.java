package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.linecorp.foodcam.android.FoodApplication;

/** The screen size in pixels, the device's id and its SIM's country. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static int getScreenWidth() {
        // From the application context's display metrics; the current orientation decides which
        // side counts as width.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The device's Android id, stable for this app and user. */
    public static String getSerialNumber() {
        return Settings.Secure.getString(FoodApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** ISO country code of the SIM, empty without one. */
    public static String getSimCountryIso() {
        TelephonyManager telephony = (TelephonyManager) FoodApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty string when there is no telephony service.
        return telephony != null ? telephony.getSimCountryIso() : "";
    }

    private static DisplayMetrics metrics() {
        return FoodApplication.getContext().getResources().getDisplayMetrics();
    }
}
