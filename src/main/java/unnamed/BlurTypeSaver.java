/*
 * Background task that writes the camera preferences' current blur type to preference_camera under
 * blurType as its enum ordinal, committing on the executor thread.
 */
package unnamed;

import android.content.SharedPreferences;

final class BlurTypeSaver implements Runnable {
    private final CameraPrefs cameraPrefs;

    private BlurTypeSaver(CameraPrefs cameraPrefs) {
        this.cameraPrefs = cameraPrefs;
    }

    public static Runnable create(CameraPrefs cameraPrefs) {
        return new BlurTypeSaver(cameraPrefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).edit();
        // Reads the field when the task runs, so it writes the latest blur type set by then.
        editor.putInt("blurType", cameraPrefs.blurType.ordinal());
        editor.commit();
    }
}
