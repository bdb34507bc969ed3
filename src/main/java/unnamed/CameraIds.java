/*
 * Scans ids 0 to getNumberOfCameras() - 1 and returns the first back-facing one; for example, with
 * a front camera at 0 and a back one at 1, it returns 1.
 */
package unnamed;

import android.hardware.Camera;

/** Camera ids: UNSPECIFIED asks for the default (first back-facing) camera. */
public final class CameraIds {
    public static final int UNSPECIFIED = -1;

    public static int getDefaultId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        // Also the result when no camera exists at all, so 0 does not prove that a camera is
        // present.
        return 0;
    }
}
