/*
 * openCamera must come first: it closes any previous device, opens the id, records facing and
 * sensor orientation, fills the camera model, sets sizes and focus, and only then publishes
 * OPENED. The later tasks on the camera thread check camera for null and skip their work when no
 * device is open. cameraState.parameters caches the last parameters set or read, so getMaxZoom,
 * getZoom and isSupported answer on the calling thread without touching the device. Focus results
 * and start or done notices are reposted to the main thread, through report or MainThreadRunner.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.FlashMode;

import java.util.Collections;
import java.util.List;

/**
 * The camera driver on android.hardware.Camera. Every camera call runs on the shared camera
 * thread; the open result is told through previewStateSubject, focus results through the
 * callbacks from setAutoFocusCallbacks.
 */
public final class DefaultCameraDriver extends CameraController {
    /**
     * Volatile because the camera thread writes it while other threads read it, for example in
     * isCameraOpened and isReadyToFocus.
     */
    private volatile Camera camera;
    private volatile CameraSpec cameraSpec;
    private volatile boolean frontCamera;
    private volatile int sensorOrientation;
    /**
     * Set just before autoFocus and cleared in its callback, on its failure path, and in
     * cancelAutoFocus; while set, isReadyToFocus is false, so focus requests do not overlap.
     */
    private volatile boolean focusing;
    /**
     * Read when a focus event fires, not when the device callback is installed, so
     * setAutoFocusCallbacks can replace these at any time; a null callback drops the event.
     */
    private ValueConsumer<Boolean> focusMoveCallback;
    private ValueConsumer<Boolean> focusResultCallback;
    /**
     * autoFocus reads this once on the caller's thread, so a later setFocusArea does not change a
     * focus that is already queued.
     */
    private Rect focusArea;

    public DefaultCameraDriver(Activity activity, CameraSession session) {
        super(activity, session);
    }

    @Override
    public final void openCamera(final int cameraId) {
        // Published on the caller's thread before the task is queued, so observers see OPENING
        // even while a previous camera is still being closed.
        cameraState.state.onNext(CameraState.Phase.OPENING);
        runOnCameraThread(() -> {
            // Releases any device this driver still holds before the new one is opened, so
            // switching ids never keeps two open.
            closeCamera();
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                camera = Camera.open(cameraId);
                cameraIndex = cameraId;
                frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                sensorOrientation = info.orientation;
                // A static flag shared with takePicture, which disables the shutter sound only
                // when it is true.
                DeviceCapabilities.canDisableShutterSound = info.canDisableShutterSound;
                Camera.Parameters params = camera.getParameters();
                List<String> focusModes = params.getSupportedFocusModes();
                // Auto focus counts as supported only when FOCUS_MODE_AUTO is listed; a null mode
                // list counts as unsupported.
                cameraSpec = new CameraSpec(focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
                cameraModel.setFrontCamera(frontCamera);
                cameraModel.setFocusAreaSupported(params.getMaxNumFocusAreas() > 0);
                final int maxZoom = params.isZoomSupported() ? params.getMaxZoom() : 0;
                // The value is computed here and posted so that the model is updated on the main
                // thread; it is 0 when the device has no zoom.
                MainThreadRunner.post(() -> cameraModel.maxZoom.setValue(maxZoom));
                camera.setAutoFocusMoveCallback((start, cam) -> report(focusMoveCallback, start));
                setUpParameters();
                // OPENED and true are published only after the parameters are in place, so
                // listeners that react to them find sizes and orientation already set.
                cameraState.state.onNext(CameraState.Phase.OPENED);
                previewStateSubject.onNext(true);
            } catch (RuntimeException e) {
                LOG.error("Camera.open failed: " + cameraId, e);
                closeCamera();
                cameraState.state.onNext(CameraState.Phase.CLOSED);
                previewStateSubject.onNext(false);
            }
        });
    }

    /** Picture and preview sizes from PictureSizeChooser, continuous focus, display orientation. */
    private void setUpParameters() {
        Camera.Parameters params = camera.getParameters();
        CameraSize picture = PictureSizeChooser.getProperPictureSizeForPicture(params.getSupportedPictureSizes(), cameraModel.getCropMode(), frontCamera);
        // A null choice leaves the device's default size in place.
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
        CameraSize preview = PictureSizeChooser.getProperPictureSizeForPreview(params.getSupportedPreviewSizes(), cameraModel.getCropMode());
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        // 100 is the top JPEG quality the API accepts.
        params.setJpegQuality(100);
        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous-picture focus is set only when the device lists it; otherwise the device
        // keeps its default focus mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
        camera.setDisplayOrientation(displayOrientation());
        // Read back from the device rather than taken from params, so the cache holds the values
        // the device accepted.
        cameraState.parameters = camera.getParameters();
    }

    /** Turns the sensor image upright for the screen's current rotation. */
    private int displayOrientation() {
        // getRotation gives 0 to 3, so degrees is 0, 90, 180 or 270.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Back camera with sensor 90 on an unrotated screen: (90 - 0 + 360) % 360 = 90. Front
        // camera with sensor 270 on an unrotated screen: (360 - 270 % 360) % 360 = 90, which also
        // undoes the preview's mirroring.
        return frontCamera ? (360 - (sensorOrientation + degrees) % 360) % 360 : (sensorOrientation - degrees + 360) % 360;
    }

    /** Re-applies the model's settings (flash, zoom) to the open camera. */
    @Override
    public final void applyParameters() {
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            // Flash is applied only when the device lists the mode; otherwise the current flash
            // stays.
            if (isSupported(params, cameraModel.getFlashMode())) {
                params.setFlashMode(cameraModel.getFlashMode().value);
            }
            if (params.isZoomSupported()) {
                // The model's zoom is clamped to the maximum: a model zoom of 40 with a maximum of
                // 30 sets 30.
                params.setZoom(Math.min(cameraModel.zoom.getValue(), params.getMaxZoom()));
            }
            camera.setParameters(params);
            cameraState.parameters = params;
        });
    }

    @Override
    public final boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    public final boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public final CameraSpec getCameraInfo() {
        return cameraSpec;
    }

    @Override
    public final CameraState getCameraDevice() {
        return cameraState;
    }

    @Override
    public final void setPreviewTexture(final SurfaceTexture texture) {
        runOnCameraThread(() -> {
            try {
                // With no open camera the texture is dropped, and it must be set again after
                // openCamera.
                if (camera != null) {
                    camera.setPreviewTexture(texture);
                    // The surface is marked ready only after the call succeeds; an exception
                    // leaves the flag as it was.
                    setSurfaceReady(true);
                }
            } catch (Exception e) {
                LOG.error("setPreviewTexture failed", e);
            }
        });
    }

    @Override
    public final void startPreview(final ValueConsumer<Void> onStarted) {
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            camera.startPreview();
            // The flags change only after startPreview returns, and onStarted is posted to the
            // main thread; neither happens when no camera is open.
            setPreviewing(true);
            setPreviewState(CameraState.Phase.PREVIEW_READY);
            if (onStarted != null) {
                MainThreadRunner.post(() -> onStarted.accept(null));
            }
        });
    }

    @Override
    public final void stopPreview() {
        // Cleared at once on the caller's thread, before the queued stop runs, so it is cleared
        // even when no camera is open.
        setPreviewing(false);
        runOnCameraThread(() -> {
            if (camera != null) {
                // Clearing the preview callback stops a pending silent shot from getting more
                // frames.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                setPreviewState(CameraState.Phase.OPENED);
            }
        });
    }

    /** After a capture the preview no longer counts as ready until it is started again. */
    @Override
    public final void resetPreviewState() {
        // Runs on the caller's thread, unlike most calls here, so the phase changes immediately.
        if (camera != null && isPreviewReady()) {
            setPreviewState(CameraState.Phase.OPENED);
        }
    }

    @Override
    public final boolean isReadyToFocus() {
        return camera != null && isPreviewReady() && !focusing;
    }

    @Override
    public final void setAutoFocusCallbacks(ValueConsumer<Boolean> onMoving, ValueConsumer<Boolean> onResult) {
        focusMoveCallback = onMoving;
        focusResultCallback = onResult;
    }

    /** The focus (and metering) area for the next autoFocus, in driver space (-1000..1000). */
    @Override
    public final void setFocusArea(Rect area) {
        focusArea = area;
    }

    @Override
    public final void autoFocus(final ValueConsumer<Void> onDone) {
        final Rect area = focusArea;
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters params = camera.getParameters();
                // A null area, or a device without focus areas, keeps the current areas. 1000 is
                // the top weight Camera.Area allows, and metering follows the same area only when
                // the device supports metering areas.
                if (area != null && params.getMaxNumFocusAreas() > 0) {
                    params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                    if (params.getMaxNumMeteringAreas() > 0) {
                        params.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                    }
                }
                if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    // Switches away from the continuous mode that setUpParameters set; resetFocus
                    // is what brings continuous focus back.
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(params);
                // Set before the request so that isReadyToFocus turns false while the focus runs.
                focusing = true;
                camera.autoFocus((success, cam) -> {
                    focusing = false;
                    report(focusResultCallback, success);
                    // onDone runs only when the device reports back; the failure path below
                    // reports false and never calls onDone.
                    if (onDone != null) {
                        MainThreadRunner.post(() -> onDone.accept(null));
                    }
                });
            } catch (RuntimeException e) {
                focusing = false;
                LOG.error("autoFocus failed", e);
                report(focusResultCallback, false);
            }
        });
    }

    @Override
    public final void cancelAutoFocus() {
        runOnCameraThread(() -> {
            // Cleared even when no camera is open, so isReadyToFocus cannot stay blocked by a
            // stale flag.
            focusing = false;
            if (camera != null) {
                camera.cancelAutoFocus();
            }
        });
    }

    /** Back to continuous focus over the whole picture. */
    @Override
    public final void resetFocus() {
        // Cleared at once on the caller's thread, so the next autoFocus uses no area even if this
        // task has not run yet.
        focusArea = null;
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // Null hands the choice of focus areas back to the camera driver.
                params.setFocusAreas(null);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
        });
    }

    /** How far the picture callback turns the sensor image to stand it upright (the front one is then mirrored). */
    private int pictureOrientation() {
        // A back camera with sensor 90 gives 90; a front camera with sensor 270 gives (360 - 270)
        // % 360 = 90.
        return frontCamera ? (360 - sensorOrientation) % 360 : sensorOrientation;
    }

    @Override
    public final void takePicture() {
        // The orientation is taken on the caller's thread when the shot is queued, not when the
        // picture arrives.
        final PictureTakenCallback callback = new PictureTakenCallback(activity, cameraModel, session, pictureOrientation());
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            if (DeviceCapabilities.canDisableShutterSound && SettingsManager.getInstance().isSilentMode()) {
                camera.enableShutterSound(false);
            }
            // The shutter and raw callbacks are null; only the JPEG data goes to
            // PictureTakenCallback.
            camera.takePicture(null, null, callback);
        });
    }

    /** The silent shot: a still from the preview frames. */
    @Override
    public final void takePreviewPicture() {
        final PhotoCapture capture = new PhotoCapture(activity, cameraModel, session, pictureOrientation());
        runOnCameraThread(() -> {
            if (camera != null) {
                // The capture receives every preview frame until the preview callback is cleared,
                // which stopPreview and closeCamera do.
                camera.setPreviewCallback(capture);
            }
        });
    }

    @Override
    public final int getMaxZoom() {
        // Reads the cache, so it gives 0 before an open and after a close.
        Camera.Parameters params = cameraState.parameters;
        return params != null && params.isZoomSupported() ? params.getMaxZoom() : 0;
    }

    @Override
    public final int getZoom() {
        Camera.Parameters params = cameraState.parameters;
        return params != null ? params.getZoom() : 0;
    }

    @Override
    public final void setZoom(final int zoom) {
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            // A zoom above the device maximum is ignored rather than clamped, unlike in
            // applyParameters.
            if (params.isZoomSupported() && zoom <= params.getMaxZoom()) {
                params.setZoom(zoom);
                camera.setParameters(params);
                cameraState.parameters = params;
            }
        });
    }

    @Override
    public final boolean isSupported(FlashMode flashMode) {
        // False while no parameters are cached, that is, before an open and after a close.
        Camera.Parameters params = cameraState.parameters;
        return params != null && isSupported(params, flashMode);
    }

    private static boolean isSupported(Camera.Parameters params, FlashMode flashMode) {
        // A null list, from a device without flash, makes every mode unsupported.
        List<String> modes = params.getSupportedFlashModes();
        return modes != null && modes.contains(flashMode.value);
    }

    @Override
    public final void applySettings(final FlashMode flashMode) {
        runOnCameraThread(() -> {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            if (isSupported(params, flashMode)) {
                params.setFlashMode(flashMode.value);
                camera.setParameters(params);
                cameraState.parameters = params;
            }
        });
    }

    @Override
    public final void setFlashOn(boolean on) {
        // Torch keeps the light on continuously; because this goes through applySettings, a device
        // without torch support keeps its current flash mode.
        applySettings(on ? FlashMode.TORCH : FlashMode.OFF);
    }

    @Override
    public final void lockCamera() {
        runOnCameraThread(() -> {
            if (camera != null) {
                camera.lock();
            }
        });
    }

    @Override
    public final void setDisplayOrientation(final int rotation) {
        runOnCameraThread(() -> {
            if (camera != null) {
                camera.setDisplayOrientation(rotation);
            }
        });
    }

    @Override
    public final void release() {
        // Cleared at once on the caller's thread. After the close, CLOSED is published but
        // previewStateSubject is not updated.
        setPreviewing(false);
        runOnCameraThread(() -> {
            closeCamera();
            cameraState.state.onNext(CameraState.Phase.CLOSED);
        });
    }

    private void closeCamera() {
        Camera old = camera;
        // camera is nulled before the release, so readers on other threads see the device as
        // closed straight away.
        camera = null;
        setSurfaceReady(false);
        if (old != null) {
            // The preview callback is cleared before the stop and release, so no frame reaches a
            // capture after the device is gone.
            old.setPreviewCallback(null);
            old.stopPreview();
            old.release();
        }
        // Clearing the cache makes zoom queries give 0 and flash modes count as unsupported until
        // the next open.
        cameraState.parameters = null;
    }

    private static void report(final ValueConsumer<Boolean> callback, final boolean value) {
        if (callback != null) {
            // The value is handed to the callback on the main thread, never on the camera thread.
            MainThreadRunner.post(() -> callback.accept(value));
        }
    }
}
