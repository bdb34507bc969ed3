/*
 * Background task that commits the cached maximum texture size to deviceInfo_pref and, if the size
 * changed, detects the device level again and stores it through DeviceInfoPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class MaxTextureSizeSaver implements Runnable {
    final DeviceInfoPrefs prefs;
    /**
     * Computed by setMaxTextureSize as whether the new size differs from the previous one.
     */
    final boolean shouldUpdateDeviceLevel;

    MaxTextureSizeSaver(DeviceInfoPrefs prefs, boolean shouldUpdateDeviceLevel) {
        this.prefs = prefs;
        this.shouldUpdateDeviceLevel = shouldUpdateDeviceLevel;
    }

    @Override
    public final void run() {
        final SharedPreferences.Editor edit = DeviceInfoPrefs.appContext.getSharedPreferences("deviceInfo_pref", Context.MODE_PRIVATE).edit();
        edit.putInt("maxTexuterSize", this.prefs.maxTextureSize);
        edit.commit();
        // The size is committed before detection runs, and setDeviceLevel then queues a further
        // background write of the level.
        if (this.shouldUpdateDeviceLevel) {
            final ApplicationCheck.DeviceLevel level = ApplicationCheck.detectDeviceLevel();
            DeviceInfoPrefs.getInstance().setDeviceLevel(level);
        }
    }
}
