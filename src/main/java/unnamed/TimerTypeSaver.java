/*
 * Background task that writes the camera preferences' current timer mode to preference_camera
 * under timerType, committing on the executor thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class TimerTypeSaver implements Runnable {
    private final CameraPrefs cameraPrefs;

    private TimerTypeSaver(CameraPrefs cameraPrefs) {
        this.cameraPrefs = cameraPrefs;
    }

    public static Runnable create(CameraPrefs cameraPrefs) {
        return new TimerTypeSaver(cameraPrefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = CameraPrefs.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit();
        // Stores the mode's id rather than its ordinal, matching the id lookup in getTimerType;
        // the field is read when the task runs.
        editor.putInt("timerType", cameraPrefs.timerType.id);
        editor.commit();
    }
}
