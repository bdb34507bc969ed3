/*
 * Stores each device orientation change in the model and tells the UI, except while recording or
 * taking a picture, so the orientation stays fixed for a capture in progress.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.DeviceOrientationListener;

final class OrientationListener implements DeviceOrientationListener.Listener {

    final CameraSession presenter;

    OrientationListener(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (!presenter.cameraModel.recording && !presenter.cameraModel.pictureTaking) {
            presenter.cameraModel.orientation = orientation;
            presenter.uiController.notifyOrientation();
        }
    }
}
