/*
 * Coordinates one camera screen: it owns the camera driver, UI notifier, overlays, sensors,
 * location and recorder, and keeps their shared state in CameraModel. The constructor wires the
 * sensor, location and recorder callbacks. init must run next to create the driver and subscribe
 * the open, focus and zoom consumers, and the overlays and permissionChecker must be set before
 * opening, focusing or resuming. A photo goes from startTakePicture through an optional countdown
 * and focus wait to takePictureInternal; onTakePictureComplete then filters the bitmap, and
 * saveTakenBitmap saves it in the background. Video runs through startVideoRecord, stopVideoRecord
 * and cancelVideoRecord, while onPause and onResume stop and start the sensors, location and a
 * one-second ticker.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.os.Handler;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.FlashMode;
import com.linecorp.foodcam.android.camera.model.TimerMode;
import com.linecorp.foodcam.android.camera.record.model.RecordState;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.camera.utils.ExifLocation;
import com.linecorp.foodcam.android.camera.view.FocusOverlayView;
import com.linecorp.foodcam.android.camera.view.PreviewOverlayView;
import com.linecorp.foodcam.android.utils.DeviceOrientationListener;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;


public final class CameraSession {
    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Number of retries allowed after a failed open before giving up; CameraOpenedConsumer
     * compares retryCount against it.
     */
    static int maxRetryCount = 4;
    final Activity activity;
    final CameraModel cameraModel;
    final VideoRecorder recordController;
    CameraButtonController uiController;
    CameraController cameraController;
    PreviewOverlayView previewOverlay;
    FocusOverlayView focusOverlay;
    public PermissionRequester permissionChecker;
    final OrientationSensor orientationTracker;
    public final LifecycleHelper lifecycleHelper;
    private final DeviceOrientationListener orientationListener;
    private final LocationProvider locationProvider;
    private final LocationFilter locationFilter;
    /**
     * One-second ticker started in onResume and unsubscribed in onPause; it stays null until the
     * first resume.
     */
    Subscription resumeSubscription;
    private volatile CancelableTask autoFocusTask = null;
    private CameraButtonListener cameraEventListener = new SessionButtonListener(this);

    /**
     * Reset to 0 by openCamera and post-incremented by CameraOpenedConsumer on each failed open.
     */
    volatile int retryCount = 0;

    /**
     * Posted on handler 2000 ms after each focus request; onAutoFocusResult removes it when a
     * result arrives first.
     */
    Runnable focusTimeoutTask = new FocusTimeoutRunnable(this);

    Handler handler = new SessionHandler(this);
    /**
     * A single reusable countdown whose captureMode decides whether the final tick takes a photo
     * or starts recording.
     */
    CountdownTask countdownTask = new CountdownTask();

    /**
     * Rotates the bitmap when rotation is non-zero, then draws the watermark at the bottom edge,
     * on a side chosen by region. A rotated input is recycled and replaced, so callers must use
     * the returned bitmap rather than the one they passed in.
     */
    static Bitmap addWatermark(CameraSession session, Bitmap bitmap, int rotation) throws Exception {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Once the pixels themselves are rotated, the model's picture rotation is set to 0.
            session.cameraModel.setPictureRotation(0);
            bitmap.recycle();
            bitmap = rotated;
        }
        Canvas canvas = new Canvas(bitmap);
        Bitmap watermark = BitmapFactory.decodeResource(session.activity.getResources(), R.drawable.watermark_img_01);
        Rect srcRect = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
        // 워터마크 너비는 사진 너비의 1/8, 높이는 비율 유지
        int width = (int) (bitmap.getWidth() / 8.0F);
        // The height keeps the watermark's aspect ratio. A 4000-pixel-wide photo gives width 500,
        // and a 400x100 watermark then gets height 100*500/400 = 125. Multiplying before dividing
        // keeps integer precision.
        int height = (int) ((float) (watermark.getHeight() * width) / watermark.getWidth());
        Rect dstRect = new Rect();
        // GLOBAL 은 오른쪽 아래, CHINA 는 왼쪽 아래
        switch (RegionConfig.region) {
            case GLOBAL:
                dstRect.left = bitmap.getWidth() - width;
                dstRect.top = bitmap.getHeight() - height;
                dstRect.right = dstRect.left + width;
                dstRect.bottom = dstRect.top + height;
                break;
            case CHINA:
                dstRect.left = 0;
                dstRect.top = bitmap.getHeight() - height;
                dstRect.right = dstRect.left + width;
                dstRect.bottom = dstRect.top + height;
                break;
            // Any other region leaves dstRect at all zeros, so the watermark is drawn into an
            // empty rectangle.
            default:
                break;
        }
        Paint paint = new Paint(7);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFlags(7);
        canvas.drawBitmap(watermark, srcRect, dstRect, paint);
        watermark.recycle();
        return bitmap;
    }

    /**
     * Tells the UI that saving started, then clears the capture flag and pending picture so the
     * shutter can be used again. Both bitmaps then go to SaveTakenPictureTask on a background
     * runner.
     */
    static void saveTakenBitmap(CameraSession session, Bitmap sourceBitmap, Bitmap resultBitmap) {
        session.uiController.notifySaveStarted();
        session.cameraModel.capturing = false;
        session.cameraModel.pendingPicture = null;
        session.cameraModel.profiler.logElapsed("takePicture:saveTakenBitmap start");
        new BackgroundTaskRunner(new SaveTakenPictureTask(session, resultBitmap, sourceBitmap)).execute();
    }

    /** Ends a capture: the next shutter press may take a picture again. */
    static void setCapturing(CameraSession session, boolean capturing) {
        session.cameraModel.capturing = capturing;
        session.cameraModel.takingPicture = capturing;
        session.cameraModel.pictureTaking = capturing;
    }

    /**
     * Always reports the event with MT:0, because sendSaveAnalytics gets false.
     */
    static void sendPhotoSaveAnalytics(CameraSession session, boolean isVideo) {
        session.sendSaveAnalytics(false);
    }

    /**
     * Fills the model's shared ExifInfo in place and returns that same object. Location is set
     * only when the save-location setting is on and the model has a fix; otherwise it is null.
     * Orientation comes from the model, and the filter name from its string resource. The make is
     * chosen by region and left as it was for other regions.
     */
    static ExifInfo buildExifInfo(CameraSession session) {
        ExifInfo exifInfo = session.cameraModel.exifInfo;
        if (SettingsManager.getInstance().isSaveLocationInfo()) {
            exifInfo.location = session.cameraModel.location != null ? new ExifLocation(session.cameraModel.location) : null;
        } else {
            exifInfo.location = null;
        }
        exifInfo.setOrientation(session.cameraModel.getExifOrientation());
        exifInfo.filterName = session.activity.getString(session.cameraModel.getSelectedFilter().filter.nameResId);
        switch (RegionConfig.region) {
            case GLOBAL:
                exifInfo.make = "ExampleMaker";
                break;
            case CHINA:
                exifInfo.make = "SampleMaker";
                break;
            default:
                break;
        }
        exifInfo.model = "Foodie";
        return exifInfo;
    }

    /**
     * Wires the sensor, location and recorder callbacks but creates no camera driver, so
     * cameraController stays null until init runs. The lifecycle helper starts inactive, and
     * onResume activates it.
     */
    public CameraSession(Activity context, CameraModel model, VideoRecorder recordController) {
        activity = context;
        cameraModel = model;

        this.recordController = recordController;
        uiController = new CameraButtonController(activity, this, cameraModel);

        orientationListener = new DeviceOrientationListener(
                activity,
                new OrientationListener(this));

        orientationTracker = new OrientationSensor(activity, new SensorListener(this));

        locationProvider = new LocationProvider(activity);
        // Geo-marks for this screen: the first list is asked for now, later ones at most every 30 minutes on resume.
        (locationFilter = new LocationFilter(cameraModel, this)).requestLocation(false);

        lifecycleHelper = new LifecycleHelper(cameraModel, this);
        lifecycleHelper.setActive(false);

        // VideoMuxer is reached through its shared instance, and this session's save callback is
        // registered on it.
        VideoMuxer.getInstance().setListener(new VideoSaveCallback(this, recordController));
        this.recordController.setListener(new RecorderListener(this));

    }

    /**
     * Creates the driver and subscribes to it. Preview-state values reach CameraOpenedConsumer on
     * the main thread, focus-moving and focus-result callbacks reach FocusStateConsumer and
     * AutoFocusResultConsumer, and every zoom value set on the model goes through
     * ZoomValueConsumer to the driver.
     */
    public final void init() {
        cameraController = new DefaultCameraDriver(activity, this);
        cameraController.previewStateSubject
                .observeOn(UiSchedulers.mainThread())
                .subscribe(CameraOpenedConsumer.create(this));

        cameraController
                .setAutoFocusCallbacks(FocusStateConsumer.create(this),
                        AutoFocusResultConsumer.create(this));

        uiController.addListener(cameraEventListener);

        cameraModel.zoom.observe()
                .subscribe(ZoomValueConsumer.create(this));

    }

    /**
     * Handles a finished focus. It stops the driver's focus and the pending timeout, posts
     * FocusCompleteRunnable only when the camera reports autofocus support, and records success or
     * failure. If takePictureNow deferred a capture, it clears that flag before capturing, so a
     * second result does not capture again.
     */
    static void onAutoFocusResult(CameraSession session, Boolean success) {
        session.cameraController.cancelAutoFocus();
        session.handler.removeCallbacks(session.focusTimeoutTask);
        if (session.cameraController.getCameraInfo() != null && session.cameraController.getCameraInfo().autoFocusSupported) {
            MainThreadRunner.post(new FocusCompleteRunnable(session));
        }
        session.cameraModel.focusStatus = success.booleanValue() ? CameraModel.FocusStatus.FOCUS_SUCCESS
                : CameraModel.FocusStatus.FOCUS_FAILED;
        if (session.cameraModel.pendingTakePicture) {
            session.cameraModel.pendingTakePicture = false;
            session.takePictureInternal();
        }
    }

    /**
     * Values outside 0 to maxZoom never reach the driver, but the model keeps them; for example,
     * with maxZoom 10 a value of 11 is ignored here. zoomIn and zoomOut clamp, so only setZoom can
     * send such a value.
     */
    static void onZoomValueChanged(CameraSession session, Integer zoom) {
        if (zoom.intValue() >= 0 && zoom.intValue() <= session.cameraModel.maxZoom.getValue().intValue()) {
            session.cameraController.setZoom(zoom);
        }
    }

    public final CameraButtonController getUiController() {
        return uiController;
    }

    public final PreviewOverlayView getPreviewOverlay() {
        return previewOverlay;
    }

    public final void setPreviewOverlay(PreviewOverlayView previewOverlay) {
        this.previewOverlay = previewOverlay;
    }

    public final void setFocusOverlay(FocusOverlayView focusOverlay) {
        this.focusOverlay = focusOverlay;
    }

    public final CameraSpec getCameraInfo() {
        return cameraController.getCameraInfo();
    }

    public final CameraState getCameraDevice() {
        return cameraController.getCameraDevice();
    }

    public final CameraModel getCameraModel() {
        return cameraModel;
    }

    public final void setPreviewActive(boolean active) {
        cameraController.setPreviewing(true);
    }

    public final void setPreviewTexture(SurfaceTexture texture) {
        cameraController.setPreviewTexture(texture);
    }

    /**
     * Cycles to the next camera index and wraps to 0. With two cameras, index 1 becomes 2, which
     * is not below 2, so camera 0 opens. The choice is saved to preferences before the open.
     */
    public final void switchCamera() {
        if (!CameraController.hasMultipleCameras()) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }

        int cameraId = cameraController.cameraIndex + 1;
        if (cameraId >= CameraState.getNumberOfCameras()) {
            cameraId = 0;
        }

        CameraPrefs.getInstance().setCameraId(cameraId);
        openCamera(cameraId);
    }

    /**
     * Updates the model, the saved preference and the UI, in that order. Asking for the current
     * mode changes nothing.
     */
    public final void setAspectRatio(CropMode cropMode) {

        if (cameraModel.getCropMode() == cropMode) {
            return;
        }

        cameraModel.setCropMode(cropMode);
        CameraPrefs.getInstance().setAspectRatio(cropMode);
        uiController.notifyCropModeChanged();
    }

    /**
     * Ignored while the driver is still opening, so a second request cannot start a parallel open.
     * UNSPECIFIED is replaced by the default id, and the overlay shows its opening state.
     * retryCount restarts at 0, which gives CameraOpenedConsumer a fresh retry budget.
     */
    public final void openCamera(int cameraId) {
        if (cameraController.getCameraDevice().state.getValue() == CameraState.Phase.OPENING) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }

        if (cameraId == CameraIds.UNSPECIFIED) {
            cameraId = CameraIds.getDefaultId();
        }

        previewOverlay.onCameraOpening();

        retryCount = 0;

        openCameraById(cameraId);

    }

    /**
     * Unlike openCamera, this skips the opening check, the overlay update and the retry reset.
     */
    final void openCameraById(int cameraId) {
        cameraController.openCamera(cameraId);
    }

    public final boolean isReadyToPreview() {
        return cameraController.isPreviewReady();
    }

    public final void stopPreview() {
        cameraController.stopPreview();
        previewOverlay.onPreviewStopped();
    }

    /**
     * The start result is delivered to PreviewStartedConsumer. The model's zoom ratio, read before
     * the start, must lie between -1 and 1.
     */
    public final void startPreview() {
        final float zoom = cameraModel.zoomRatio;
        cameraController.startPreview(PreviewStartedConsumer.create(this));

        Assertions.assertTrue(-1.0f <= zoom && zoom <= 1.0f);
    }

    static void onPreviewStarted(CameraSession session) {
        session.previewOverlay.onPreviewStarted();
        session.uiController.notifyPreviewStart();
    }

    /**
     * Tears down in order: the pending focus task, the focus overlay, the UI and the model's
     * opened flag, then the driver. Focus status ends as FOCUS_FAILED, so takePictureNow focuses
     * again before the next capture unless the focus mode is MANUAL.
     */
    public final void releaseCamera() {
        LOG.info("=== releaseCamera reserved");

        cancelAutoFocusTask();

        focusOverlay.clear();

        uiController.notifyPreviewStopped();
        cameraModel.cameraOpened = false;

        cameraController.release();

        // focus 상태 초기화
        cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
    }

    /**
     * Cancel errors are logged and swallowed, and on such an error the field keeps its old value.
     */
    private void cancelAutoFocusTask() {
        if (autoFocusTask != null) {
            try {
                autoFocusTask.cancel(true);
                autoFocusTask = null;
            } catch (Exception ex) {
                LOG.error(ex);
            }
        }
    }

    /**
     * Tap-to-focus returns early when the driver is not ready, when the camera explicitly reports
     * no autofocus, or when a focus is already running. A null camera info counts as supported. It
     * then switches to MANUAL focus, marks FOCUSING, focuses on the overlay's rectangle and
     * re-arms the 2000 ms timeout. Any exception cancels the focus and clears the overlay.
     */
    public final void runAutoFocus(Point point, boolean isContinue) {
        LOG.info("=== runAutoFocus BEGIN ===");

        if (!cameraController.isReadyToFocus()) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }

        if (cameraController.getCameraInfo() == null || cameraController.getCameraInfo().autoFocusSupported) {

        } else {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            return;
        }

        if (cameraModel.focusStatus == CameraModel.FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }

        focusOverlay.showFocus(point);

        try {

            // MANUAL makes takePictureNow capture at once without waiting for focus.
            cameraModel.focusMode = CameraModel.FocusMode.MANUAL;
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUSING;

            cameraController.setFocusArea(focusOverlay.getFocusRect()); cameraController.autoFocus(null);

            // Removing the timeout first keeps only one pending when taps repeat.
            handler.removeCallbacks(focusTimeoutTask);
            handler.postDelayed(focusTimeoutTask, 2000);

            LOG.info("=== runAutoFocus call : autoFocus ===");
        } catch (Exception e) {
            cameraController.cancelAutoFocus();
            focusOverlay.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", e);
        }
    }

    /**
     * Checks run in order: photo-only launches, device video support (with a dialog), microphone
     * permission (no dialog) and at least 300 MB of free storage (with a dialog). For example,
     * 250.5 MB available returns false after the storage alert.
     */
    public final boolean canRecordVideo() {
        if (cameraModel.mediaType == CameraModel.MediaType.PHOTO_ONLY) {
            return false;
        }

        if (!VideoRecorder.isVideoSupported()) {
            new AlertDialogBuilder(activity)
                    .setMessage(R.string.common_alert_notsupportvideo)
                    .setPositiveButton(R.string.common_ok, new VideoUnsupportedDialogListener(this))
                    .setCancelable(false)
                    .show();
            return false;
        }

        if (!permissionChecker.isGranted(Manifest.permission.RECORD_AUDIO)) {
            return false;
        }

        float size = StorageChecker.getAvailableSpaceMb();
        if (size < 300) {
            new AlertDialogBuilder(activity)
                    .setMessage(R.string.common_alert_inavailetousecamerabecauseofstorage)
                    .setPositiveButton(R.string.common_ok, new LowStorageDialogListener(this))
                    .setCancelable(false)
                    .show();
            return false;
        }

        return true;
    }

    /**
     * Acts as a toggle: while recording it stops instead. Otherwise it saves the selected filter,
     * then starts a countdown, cancels a running one, or records at once when the timer is off.
     */
    public final void startVideoRecord() {
        if (BuildState.isNonRealBuild()) {
            LOG.debug("startVideoRecord");
        }

        if (cameraModel.recording || recordController.isRecording()) {
            stopVideoRecord();
        } else {

            CameraPrefs prefs = CameraPrefs.getInstance();
            prefs.setFilter(cameraModel.getSelectedFilter());

            if (CameraModel.getTimerMode() != TimerMode.OFF) {
                // Pressing again during a countdown cancels it rather than restarting it.
                if (cameraModel.countdown > 0) {
                    cancelCountdown();
                } else {
                    cameraModel.countdown = CameraModel.getTimerMode().second;

                    uiController.notifyCountdownStarted();
                    uiController.notifyTimerTick(cameraModel.countdown);

                    countdownTask.captureMode = CameraModel.CaptureMode.VIDEO;
                    MainThreadRunner.postDelayed(countdownTask, 1000);
                }
            } else {
                startVideoRecordNow();
            }

            StorageChecker.setRecording(activity, true);
        }
    }

    /**
     * Refocuses on the default rectangle and copies location (when allowed), sensor angle and
     * device orientation into the model. It then plays the record sound and passes the orientation
     * to the recorder. recordCanceled is cleared so the new recording starts unmarked.
     */
    private void startVideoRecordNow() {
        cameraController.setFocusArea(focusOverlay.getDefaultFocusRect()); cameraController.autoFocus(null);
        cameraModel.capturing = true;
        cameraModel.recordCanceled = false;

        if (SettingsManager.getInstance().isSaveLocationInfo()) {
            cameraModel.location = locationProvider.getLocation();
        } else {
            cameraModel.location = null;
        }

        cameraModel.angle = orientationTracker.getOrientationDegrees();
        cameraModel.recording = true;
        uiController.notifyVideoRecordStarted();

        SoundEffects.getInstance().playRecordSound(false);
        int degree = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(degree);

        recordController.startRecording(degree);
    }

    public final void stopVideoRecord() {
        if (BuildState.isNonRealBuild()) {
            LOG.debug("stopVideoRecord");
        }

        if (CameraModel.getTimerMode() != TimerMode.OFF) {
            uiController.notifyCountdownCancelled();
        }

        if (recordController.isRecording()) {

            // 녹화 시간이 500ms 이하이면 저장하지 않고 취소한다.
            long lapse = recordController.getVideoModel().getTotalDuration();
            // Exactly 500 ms is cancelled and 501 ms is saved. A saved recording is set to SAVE on
            // the recorder and reported with MT:1.
            if (lapse > 500) {

                cameraModel.recordCanceled = false;

                recordController.setStatus(RecordState.SAVE);
                if (BuildState.isNonRealBuild()) {
                    LOG.debug("call stop");
                }

                sendSaveAnalytics(true);

            } else {
                if (BuildState.isNonRealBuild()) {
                    LOG.debug("call cancelForce before");
                }

                cancelVideoRecord();
            }
        }

    }

    /**
     * 동영상 촬영을 취소한다.
     */

    public final void cancelVideoRecord() {
        // Acts only while the model says recording, so the calls from onPause and short stops do
        // nothing when idle. It cancels the recorder, marks the model cancelled and not recording,
        // reapplies camera parameters and notifies the UI with false.
        if (cameraModel.recording) {
            recordController.cancelRecording(true);
            cameraModel.recordCanceled = true;
            cameraModel.recording = false;
            cameraController.applyParameters();
            uiController.notifyVideoRecordFinished(false);
            MainThreadRunner.post(new RecordCancelRunnable(this));
        }
    }

    public final boolean isFrontCamera() {
        return cameraController.isFrontCamera();
    }

    /**
     * capturing is set before the timer check, so it stays true through a countdown;
     * cancelCountdown clears it.
     */
    public final void startTakePicture() {
        cameraModel.capturing = true;

        if (CameraModel.getTimerMode() != TimerMode.OFF) {
            if (cameraModel.countdown > 0) {
                cancelCountdown();
            } else {
                cameraModel.countdown = CameraModel.getTimerMode().second;

                uiController.notifyCountdownStarted();
                uiController.notifyTimerTick(cameraModel.countdown);

                countdownTask.captureMode = CameraModel.CaptureMode.PHOTO;
                MainThreadRunner.postDelayed(countdownTask, 1000);
            }
        } else {
            takePictureNow();
        }
    }

    /**
     * Also called from onPause and onResume, so it must work when no countdown is pending.
     */
    public final void cancelCountdown() {
        cameraModel.countdown = 0;
        cameraModel.capturing = false;
        MainThreadRunner.removeCallbacks(countdownTask);
        uiController.notifyCountdownCancelled();
    }

    /**
     * Plays the shutter sound and records angle, orientation and location in the model before
     * deciding whether to capture now or wait for focus.
     */
    private void takePictureNow() {
        SoundEffects.getInstance().playShutterSound();

        cameraModel.angle = orientationTracker.getOrientationDegrees();

        int degree = orientationListener.getOrientation();
        cameraModel.setDeviceOrientation(degree);

        if (SettingsManager.getInstance().isSaveLocationInfo()) {
            cameraModel.location = locationProvider.getLocation();
        } else {
            cameraModel.location = null;
        }

        // The first two branches take the picture now. The last one marks it as pending and focuses
        // first; onAutoFocusResult (or the focus timeout) takes it when focus completes.
        if (cameraModel.focusMode == CameraModel.FocusMode.MANUAL) {
            takePictureInternal();
        } else if (cameraModel.focusStatus == CameraModel.FocusStatus.FOCUS_SUCCESS ||
                (cameraController.getCameraInfo() != null && !cameraController.getCameraInfo().autoFocusSupported)) {
            takePictureInternal();
        } else {
            cameraModel.pendingTakePicture = true;
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUSING;
            cameraController.setFocusArea(focusOverlay.getDefaultFocusRect()); cameraController.autoFocus(null);
            handler.postDelayed(focusTimeoutTask, 2000);
        }

    }

    /**
     * 실제 사진 촬영 처리
     */

    final void takePictureInternal() {

        // Without a ready preview, nothing is taken and no model flags change.
        if (!cameraController.isPreviewReady()) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
            return;
        }

        LOG.info("=== takePicture ===");

        cameraModel.profiler.start();

        try {
            CameraStarter.prepare(activity, cameraModel, this);
            // Focus state is reset so that the next capture focuses again.
            cameraModel.pendingTakePicture = false;
            cameraModel.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
            focusOverlay.clear();

            cameraModel.takingPicture = true;

            // In silent mode, a device that can mute the shutter takes a normal picture. Otherwise
            // a frame is taken from the preview, with rotation set to 0 and a fresh ExifInfo.
            if (SettingsManager.getInstance().isSilentMode()) {
                if (DeviceCapabilities.canDisableShutterSound) {
                    cameraController.takePicture();
                } else {
                    cameraModel.setPictureRotation(0);
                    cameraModel.exifInfo = new ExifInfo();

                    cameraController.takePreviewPicture();
                }
            } else {
                cameraController.takePicture();
            }

        } catch (Exception e) {
            // Any failure restarts the preview instead of propagating.
            LOG.error("cannot_connect_camera : takePictureInternal");
            LOG.error(e);
            restartPreview();
        }
    }

    /**
     * 촬영된 사진 이미지가 확보되었을 경우 호출됨.
     *
     * @param bitmap
     * @param matrix
     */
    public final void onTakePictureComplete(Bitmap bitmap, Matrix matrix) {
        // Receives the captured bitmap. When the picture needs rotation it rebuilds a small
        // rotated thumbnail, from the previous thumbnail or else from this bitmap. It then hands
        // the bitmap to the filter renderer, whose FilterResultCallback continues the save.
        cameraModel.profiler.logElapsed("takePicture:onCompleteTakePicture");

        new CaptureTimer(LOG);

        if (CameraModel.getTimerMode() != TimerMode.OFF) {
            uiController.notifyCountdownCancelled();
        }

        if (cameraModel.getPictureRotation() != 0) {
            Bitmap tempBmp = cameraModel.thumbnail;
            if (tempBmp == null) {
                tempBmp = bitmap;
            }

            int thumbnailSize = DisplayUtil.dpToPx(32.0F);
            // The height is 4/3 of the width; if dpToPx(32) returns 96, the thumbnail is 96x128
            // before rotation.
            tempBmp = Bitmap.createScaledBitmap(tempBmp, thumbnailSize, thumbnailSize * 4 / 3, false);
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(cameraModel.getPictureRotation());
            tempBmp = Bitmap.createBitmap(tempBmp, 0, 0, tempBmp.getWidth(), tempBmp.getHeight(), rotationMatrix, false);
            cameraModel.thumbnail = tempBmp;
        }

        uiController.notifyPreviewRefresh();
        System.gc();

        cameraModel.profiler.logElapsed("takePicture:applyFilter start");
        previewOverlay.getFilterRenderer().applyFilter(
                bitmap,
                !SettingsManager.getInstance().isOriginalSave(),
                matrix,
                new FilterResultCallback(this, bitmap));
    }

    public final Location getLocation() {
        return locationProvider.getLocation();
    }

    /**
     * Builds one comma-separated string of key:value pairs and sends it as a single
     * Camera/take/save event. The pairs cover filter name, torch, blur, crop, angle, filter
     * strength for the active camera, camera facing, original-save, grid and the isVideo flag.
     */
    final void sendSaveAnalytics(boolean isVideo) {
        StringBuilder builder = new StringBuilder();
        builder
                .append(String.format(
                        "FN:%s",
                        activity.getString(
                                cameraModel.getSelectedFilter().filter.nameResId))).append(",");

        builder
                .append(String.format(
                        "TC:%s",
                        cameraModel.getFlashMode() == FlashMode.TORCH ? "on" : "off")).append(",");

        builder
                .append(String.format(
                        "BL:%s",
                        (BlurType.OFF.equals(cameraModel.getBlurInfo().blurType)) ? "o" : "c")).append(",");

        builder
                .append(String.format(
                        "FM:%s",
                        cameraModel.getCropMode() == CropMode.ONE_TO_ONE ? "1" : "3")).append(",");

        builder
                .append(String.format(
                        "AG:%d",
                        cameraModel.angle)).append(",");

        // Strength is the front or back power as a percentage truncated toward zero; for example,
        // a power of 0.756 becomes 75.
        if (cameraController.isFrontCamera()) {
            builder
                    .append(String.format(
                            "FS:%d",
                            (int) (cameraModel.getSelectedFilter().filter.frontPower * 100))).append(",");
        } else {
            builder
                    .append(String.format(
                            "FS:%d",
                            (int) (cameraModel.getSelectedFilter().filter.power * 100))).append(",");
        }

        builder
                .append(String.format(
                        "CV:%s",
                        cameraController.isFrontCamera() ? "f" : "b")).append(",");

        builder
                .append(String.format(
                        "OS:%s",
                        SettingsManager.getInstance().isOriginalSave() ? "on" : "off")).append(",");

        builder
                .append(String.format(
                        "GR:%s",
                        SettingsManager.getInstance().isCameraGrid() ? "on" : "off")).append(",");

        builder
                .append(String.format(
                        "MT:%s",
                        isVideo ? "1" : "0"));

        Analytics.sendEvent(
                "Camera",
                "take",
                "save",
                builder.toString());
    }

    /**
     * Resets the driver's preview state and cancels focus, then hides loading and runs a full stop
     * and start of the preview.
     */
    public final void restartPreview() {
        cameraController.resetPreviewState();
        cameraController.cancelAutoFocus();

        previewOverlay.hideLoading();
        stopPreview();
        startPreview();
    }

    /**
     * Stops the sensors and location, cancels any recording and countdown, and ends the one-second
     * ticker.
     */
    public final void onPause() {
        orientationListener.disable();
        orientationTracker.disable();

        locationProvider.disconnect();
        cancelVideoRecord();
        cancelCountdown();

        if (resumeSubscription != null) {
            resumeSubscription.unsubscribe();
        }
    }

    /**
     * Location starts only with fine-location permission. The countdown is cleared, so a countdown
     * cut off by a pause cannot continue. The ticker emits on a computation thread, drops ticks
     * that the main thread cannot keep up with, and delivers the rest to ResumeTickAction.
     */
    public final void onResume() {
        orientationListener.enable();
        orientationTracker.enable();

        if (permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationProvider.connect();
            locationFilter.requestLocation(true);
        }

        cancelCountdown();

        resumeSubscription = Observable.interval(1L, 1L, TimeUnit.SECONDS, Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new ResumeTickAction(this));

        lifecycleHelper.setActive(true);
    }

    public final void resetPreviewState() {
        cameraController.resetPreviewState();
    }

    public final void setZoom(int value) {
        cameraModel.zoom.setValue(value);
    }

    /**
     * Steps by one and is capped at maxZoom; for example, zoom 10 with max 10 stays at 10.
     */
    public final void zoomIn() {
        int oldZoom = cameraModel.zoom.getValue();
        int maxZoom = cameraModel.maxZoom.getValue();
        int newZoom = Math.min(oldZoom + 1, maxZoom);

        cameraModel.zoom.setValue(newZoom);
    }

    /**
     * Steps down by one and is floored at 0.
     */
    public final void zoomOut() {
        int oldZoom = cameraModel.zoom.getValue();
        int newZoom = Math.max(oldZoom - 1, 0);

        cameraModel.zoom.setValue(newZoom);
    }

    /**
     * Only OFF and TORCH alternate, so any mode other than OFF turns flash off. An unsupported
     * target is logged and leaves the model unchanged. Otherwise the driver is set before the
     * model and the UI.
     */
    public final void toggleFlash() {
        FlashMode newFlash = FlashMode.OFF;
        if (cameraModel.getFlashMode() == FlashMode.OFF) {
            newFlash = FlashMode.TORCH;
        }

        if (!cameraController.isSupported(newFlash)) {
            LOG.error("is not supported flashType:" + newFlash);
        } else {
            cameraController.applySettings(newFlash);
            cameraModel.setFlashMode(newFlash);
            uiController.notifyFlashChanged();
        }
    }

    /**
     * A CameraException from the driver's query counts as unsupported.
     */
    public final boolean isTorchSupported() {
        try {
            return cameraController.isSupported(FlashMode.TORCH);
        } catch (CameraException ex) {
            return false;
        }
    }

    /**
     * Requires device video support, no recording or countdown in progress, and either the front
     * camera or a model without a video restriction.
     */
    private boolean isVideoRecordAllowed() {
        return VideoRecorder.isVideoSupported()
                && !cameraModel.recording
                && cameraModel.countdown <= 0
                && (cameraController.isFrontCamera() || !cameraModel.isVideoRestricted());
    }

    /** A photo-only launch (another app asked for a picture) stays in photo mode. */
    public final void onVideoShutterPressed() {
        if (isVideoRecordAllowed() && cameraModel.mediaType != CameraModel.MediaType.PHOTO_ONLY) {
            cameraModel.captureMode.setValue(CameraModel.CaptureMode.VIDEO);

            requestRecordAudio();
        }
    }

    /** Asks for the microphone; a refusal shows the denied dialog. */
    public final void requestRecordAudio() {
        permissionChecker.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(RecordAudioPermissionConsumer.create(this));
    }

    /**
     * Only a refusal has an effect; a grant leaves the capture mode as onVideoShutterPressed set
     * it.
     */
    static void onRecordAudioPermissionResult(CameraSession session, Boolean granted) {
        if (!granted) {
            PermissionUtils.showDeniedDialog(session.activity, Manifest.permission.RECORD_AUDIO, false);
        }
    }

    /**
     * Uses the same gate as video, so switching to photo is refused while recording or counting
     * down.
     */
    public final void onPhotoShutterPressed() {
        if (isVideoRecordAllowed()) {
            cameraModel.captureMode.setValue(CameraModel.CaptureMode.PHOTO);
        }
    }

    /**
     * OFF becomes CIRCLE, and CIRCLE or LINEAR becomes OFF, so LINEAR is never reached from here.
     * The BlurInfo is edited in place, stored back, saved to preferences and announced to the UI.
     */
    public final void cycleBlurType() {
        BlurInfo gridInfo = cameraModel.getBlurInfo();

        if (BlurType.OFF.equals(gridInfo.blurType)) {
            gridInfo.blurType = BlurType.CIRCLE;
        } else if (BlurType.CIRCLE.equals(gridInfo.blurType)) {
            gridInfo.blurType = BlurType.OFF;
        } else if (BlurType.LINEAR.equals(gridInfo.blurType)) {
            gridInfo.blurType = BlurType.OFF;
        }

        cameraModel.setBlurInfo(gridInfo);
        CameraPrefs analytics = CameraPrefs.getInstance();
        analytics.setBlurType(gridInfo.blurType);

        uiController.notifyBlurChanged();
    }

    /**
     * Runs once per second on the main thread. With a 3-second timer the UI shows 3 at once, then
     * 2, 1 and 0 a second apart. The capture runs on the next tick, one second after 0 and four
     * seconds after the press. cancelCountdown removes the pending post.
     */
    final class CountdownTask implements Runnable {
        CameraModel.CaptureMode captureMode;

        @Override
        public final void run() {
            if (cameraModel.countdown == 0) {
                uiController.notifyTimerTick(cameraModel.countdown);

                if (captureMode == CameraModel.CaptureMode.PHOTO) {
                    takePictureNow();
                } else {
                    startVideoRecordNow();
                }
            } else {
                cameraModel.countdown--;
                uiController.notifyTimerTick(cameraModel.countdown);
                MainThreadRunner.postDelayed(countdownTask, 1000);
            }
        }
    }
}
