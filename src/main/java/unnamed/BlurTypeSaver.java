package unnamed;

import android.content.SharedPreferences;

/**
 * Saves the cached blur type of the given manager on a background thread.
 */
final class BlurTypeSaver implements Runnable {
    private final AnalyticsManager cameraPrefs;

    private BlurTypeSaver(AnalyticsManager cameraPrefs) {
        this.cameraPrefs = cameraPrefs;
    }

    public static Runnable create(AnalyticsManager cameraPrefs) {
        return new BlurTypeSaver(cameraPrefs);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = AnalyticsManager.appContext.getSharedPreferences("preference_camera", 0).edit();
        // Stored by ordinal, so reordering BlurType changes how saved values load.
        editor.putInt("blurType", cameraPrefs.blurType.ordinal());
        editor.commit();
    }
}
