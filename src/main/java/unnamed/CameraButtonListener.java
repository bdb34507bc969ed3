/*
 * Declares the camera screen's callbacks: the camera's life (preparing, opening, errors,
 * switching), the preview, crop, layout and UI state, panels, blur and filters, the self-timer,
 * photo capture and video recording. Only four of them carry data: onTimerTick,
 * onCountdownFinished, onVideoRecordFinished and onRecordElapsed; every other method is a bare
 * signal with no arguments, so a listener must get any details it needs from its own references.
 */
package unnamed;

/**
 * Camera screen events sent by CameraButtonController to the panels. Every method is a no-op, so a
 * listener overrides only the events it reacts to.
 */
public abstract class CameraButtonListener {

    public void onCameraPreparing() {
    }

    public void onCameraOpened() {
    }

    /**
     * CameraErrorNotifier calls this on every listener in CameraButtonController.listeners, in
     * list order.
     */
    public void onCameraError() {
    }

    public void onCameraSwitched() {
    }

    public void onCameraRestarted() {
    }

    public void onCameraReady() {
    }

    public void onCameraInfoChanged() {
    }

    public void onFlashUnsupported() {
    }

    public void onPreviewStarted() {
    }

    public void onPreviewStopped() {
    }

    public void onPreviewFrameReceived() {
    }

    public void onPreviewRefresh() {
    }

    public void onPreviewRestored() {
    }

    public void onStateUpdated() {
    }

    public void onCropModeChanged() {
    }

    public void onLayoutModeChanged() {
    }

    public void onUiHiddenChanged() {
    }

    public void onScreenModeChanged() {
    }

    public void onPanelOpened() {
    }

    public void onBlurChanged() {
    }

    public void onBrightnessRequested() {
    }

    public void onSettingChanged() {
    }

    public void onFilterChanged() {
    }

    public void onFilterListChanged() {
    }

    public void onFilterListOpened() {
    }

    public void onFilterListClosed() {
    }

    public void onShowFilterInfo() {
    }

    public void onGeoMarkOpened() {
    }

    public void onGeoMarkClosed() {
    }

    public void onOverlayUpdated() {
    }

    public void onAgreementHidden() {
    }

    public void onCountdownStarted() {
    }

    /**
     * second is passed through as the caller gives it; this class sets no range for it.
     */
    public void onTimerTick(int second) {
    }

    public void onTimerCancelled() {
    }

    public void onCountdownFinished(boolean cancelled) {
    }

    public void onTakePhotoStarted() {
    }

    public void onTakePhotoFinished() {
    }

    public void onCaptureDone() {
    }

    public void onCaptureCancelled() {
    }

    public void onVideoRecordStarted() {
    }

    public void onVideoRecordFinished(boolean finished) {
    }

    public void onRecordElapsed(long elapsedMs) {
    }
}
