package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the cached timer mode of the given manager on a background thread.
 */
final class TimerTypeSaver implements Runnable {
    private final AnalyticsManager cameraPrefs;

    private TimerTypeSaver(AnalyticsManager cameraPrefs) {
        this.cameraPrefs = cameraPrefs;
    }

    public static Runnable create(AnalyticsManager cameraPrefs) {
        return new TimerTypeSaver(cameraPrefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = AnalyticsManager.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit();
        // Stores the id, matching the id lookup in getTimerType, read when the task runs.
        editor.putInt("timerType", cameraPrefs.timerType.id);
        editor.commit();
    }
}
