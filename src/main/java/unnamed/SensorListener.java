/*
 * Turns tilt-sensor readings into a lux setting and tracks whether the device lies flat. onTilt
 * always records the reading and clears the flat lock, and onLevel sets the lock. Each path calls
 * notifyCaptureState only when the lock actually changes, so repeated readings produce no extra UI
 * updates.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.SensorState;

final class SensorListener implements OrientationSensor.SensorCallback {

    final CameraSession presenter;

    SensorListener(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTilt(float[] values) {
        float yScale = Math.abs(values[0]);
        // The reading scales linearly; an absolute value of 50 gives 90 × 50 / 10000 = 0.45.
        float lux = 90.0f * yScale / 100.0f / 100.0f;
        LuxSettings.setLuxValue(lux);
        SensorState.lastValue = yScale;
        if (presenter.cameraModel.isFlatLocked()) {
            presenter.cameraModel.setFlatLocked(false);
            presenter.uiController.notifyCaptureState();
        }
    }

    @Override
    public final void onLevel() {
        if (!presenter.cameraModel.isFlatLocked()) {
            presenter.cameraModel.setFlatLocked(true);
            presenter.uiController.notifyCaptureState();
        }
    }
}
