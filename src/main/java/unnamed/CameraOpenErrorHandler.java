package unnamed;

import com.linecorp.foodcam.android.utils.ActivityStateUtils;

final class CameraOpenErrorHandler extends OpenErrorCallback {

    final CameraSession presenter;

    CameraOpenErrorHandler(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onOpenError() throws Exception {
        if (ActivityStateUtils.isFinished(presenter.activity)) {
            CameraSession.LOG.warn("onCameraOpenError: finished " + presenter.activity);
            return;
        }

        // Retries with the same camera id that failed to open.
        int cameraId = presenter.cameraController.getCameraId();
        presenter.openCameraById(cameraId);
    }
}
