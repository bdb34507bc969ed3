package unnamed;

import com.linecorp.foodcam.android.camera.model.CameraModel;

/** Marks the camera model paused while the session is not resumed. */
public final class LifecycleHelper {
    private final CameraModel model;
    final CameraSession session;

    LifecycleHelper(CameraModel model, CameraSession session) {
        this.model = model;
        this.session = session;
    }

    public final void setActive(boolean active) {
        // Inactive marks the model paused and active clears the flag; nothing else is touched.
        model.paused = !active;
    }
}
