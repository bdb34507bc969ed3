/*
 * Retries opening the camera after an open error, using the index the camera controller currently
 * holds. If the activity is no longer available, it only logs a warning and returns.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.ActivityUtils;

final class CameraOpenErrorHandler extends ErrorCallback {

    final CameraSession presenter;

    CameraOpenErrorHandler(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() throws Exception {
        if (ActivityUtils.isUnavailable(presenter.activity)) {
            CameraSession.LOG.warn("onCameraOpenError: finished " + presenter.activity);
            return;
        }

        int cameraId = presenter.cameraController.cameraIndex;
        presenter.openCameraById(cameraId);
    }
}
