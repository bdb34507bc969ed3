package unnamed;

import android.hardware.Camera;

/**
 * The open camera's parameters, read by the preview renderer when it starts the preview.
 */
public interface HardwareCameraParameters {
    /**
     * This is read when the preview starts, so the camera must be open by then.
     */
    Camera.Parameters getParameters();
}
