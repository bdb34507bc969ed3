/*
 * Background task that commits the settings' first-launch permission flag to preference_setting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class PermissionFirstLaunchSaver implements Runnable {
    private final SettingsManager prefs;

    private PermissionFirstLaunchSaver(SettingsManager prefs) {
        this.prefs = prefs;
    }

    public static Runnable create(SettingsManager prefs) {
        return new PermissionFirstLaunchSaver(prefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = SettingsManager.appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // Reads and unboxes the Boolean field when the task runs;
        // resetRequestPermissionFirstLaunch assigns it before scheduling, so it is non-null here.
        editor.putBoolean("requestPermissionFirstLaunch", prefs.requestPermissionFirstLaunch);
        editor.commit();
    }
}
