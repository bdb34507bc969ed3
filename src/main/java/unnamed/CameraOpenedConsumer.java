/*
 * Reacts to each boolean published on the camera driver's preview-state stream, which
 * CameraSession.init subscribes to on the main thread. A true value finishes opening. It chooses
 * orientation tracking by camera facing, applies parameters, hides loading, notifies the UI and
 * resets the model's opened, transitioning and zoom state. A false value counts a failed open in
 * the session's retryCount. It posts a delayed restart while attempts remain and the activity is
 * usable; otherwise it releases the camera and shows an alert that cannot be dismissed. The focus
 * overlay is cleared last in both cases.
 */
package unnamed;

import android.os.Handler;

import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

final class CameraOpenedConsumer
        implements ValueConsumer
{
    private final CameraSession session;

    private CameraOpenedConsumer(CameraSession session)
    {
        this.session = session;
    }

    public static ValueConsumer create(CameraSession session)
    {
        return new CameraOpenedConsumer(session);
    }

    @Override
    public final void accept(Object value)
    {
        // Unboxing a null value here would throw a NullPointerException, so only true and false
        // are handled.
        Boolean opened = (Boolean)value;
        if (opened) {
            // The front camera turns the orientation sensor off, disables angle tracking and
            // re-announces the capture state; the rear camera turns the sensor back on.
            if (session.cameraController.isFrontCamera())
            {
                session.orientationTracker.disable();
                session.cameraModel.setAngleTrackingEnabled(false);
                session.uiController.notifyCaptureState();
            }
            else
            {
                session.orientationTracker.enable();
            }


            session.cameraController.applyParameters();

            session.previewOverlay.hideLoading();

            session.uiController.notifyCameraOpened();
            session.uiController.notifyCameraInfoChanged();

            session.cameraModel.cameraOpened = true;
            session.cameraModel.transitioning = false;
            session.cameraModel.zoom.setValue(0);
        } else {
            CameraException openError = new CameraException();
            if (BuildState.isNonRealBuild()) {
                CameraSession.LOG.error(openError);
            }

            // The post-increment compares the old count. With maxRetryCount at 4, failures seen at
            // counts 0 to 3 retry, and the fifth consecutive failure falls through to release.
            // openCamera resets retryCount to 0.
            if (session.retryCount++ < CameraSession.maxRetryCount)
            {
                if (ActivityUtils.isUnavailable(session.activity)) {
                    CameraSession.LOG.warn("onCameraOpenError: finished " + session.activity);
                } else {
                    CameraSession.LOG.warn("onCameraOpenError retryCount : " + session.retryCount);

                    // call restart
                    new Handler().postDelayed(new CameraOpenErrorHandler(session), 500);
                }
            }
            else
            {
                // 다시 열기에 실패 했다면..
                session.previewOverlay.hideLoading();
                session.releaseCamera();
                CameraSession.LOG.error("onCameraOpenError releaseCamera");

                // The OK listener receives the session, and setCancelable(false) keeps back and
                // outside taps from closing the dialog.
                new AlertDialogBuilder(session.activity)
                        .setMessage(R.string.common_alert_notusecamera)
                        .setPositiveButton(R.string.common_ok, new CameraErrorDialogListener(session))
                        .setCancelable(false)
                        .show();
            }
        }

        session.focusOverlay.clear();
    }
}
