/*
 * Background task that commits the device info's useImageReader flag and its checked flag to
 * deviceInfo_pref in one edit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class ImageReaderSaver implements Runnable {
    private final DeviceInfoPrefs prefs;

    private ImageReaderSaver(DeviceInfoPrefs prefs) {
        this.prefs = prefs;
    }

    public static Runnable create(DeviceInfoPrefs prefs) {
        return new ImageReaderSaver(prefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = DeviceInfoPrefs.appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
        // Both Boolean fields are unboxed here, so they must be non-null; setUseImageReader
        // assigns both before scheduling this task.
        editor.putBoolean("useImageReader", prefs.useImageReader);
        editor.putBoolean("checkedUsingImageReader", prefs.checkedUsingImageReader);
        editor.commit();
    }
}
