/*
 * Updates the owning shutter panel in response to camera lifecycle callbacks. It enables or
 * disables controls, closes or reopens the filter strip, and hides the side buttons during a
 * capture, then restores them afterwards. Each handler reads flags from the owner's camera model
 * (launch type, overlay mode, strip visibility, skipAnimation) and acts on the owner's views and
 * static helpers. The only state it keeps is the owner reference. Capture handlers come in
 * start/finish pairs: a start hides buttons as INVISIBLE, and the matching finish picks a layout
 * from the launch type and overlay mode.
 */
package com.linecorp.foodcam.android.camera.view;

import android.os.SystemClock;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CameraModel.CaptureMode;
import com.linecorp.foodcam.android.camera.widget.TakeButtonView;
import com.linecorp.haiio.android.R;

import unnamed.CameraPrefs;
import unnamed.ViewUtils;
import unnamed.UiSchedulers;
import rx.schedulers.Schedulers;
import unnamed.CameraButtonListener;
import unnamed.FilterItem;

/**
 * The owner field is package-visible because the helper Runnable and consumer reach the panel
 * through it rather than holding the panel themselves.
 */
final class CameraStateListener extends CameraButtonListener {
    final ShutterPanel owner;

    CameraStateListener(ShutterPanel owner) {
        this.owner = owner;
    }

    @java.lang.Override
    public final void onCameraOpened() {
        // Opening the camera restores strip visibility from the model but leaves controls
        // disabled. Handlers such as onPreviewStarted, onCameraRestarted and onPreviewRestored
        // enable them again later.
        ShutterPanel.setFilterListVisible(this.owner, this.owner.cameraModel.isFilterListVisible());
        ShutterPanel.setControlsEnabled(this.owner, false);
        // The filter button shows its marked icon only while the preference flag is set.
        if (CameraPrefs.getInstance().isFilterButtonNewMark()) {
            this.owner.filterButton.setImageResource(R.drawable.take_btn_filter_new);
        }
    }

    @java.lang.Override
    public final void onFilterListChanged() {
        // The adapter is refreshed before the index lookup so that the scroll position refers to
        // the list's current contents.
        this.owner.filterAdapter.notifyDataSetChanged();
        FilterItem selectedFilter = this.owner.cameraModel.getSelectedFilter();
        // indexOf gives -1 when the selected filter is not in the list: then the list stays put.
        int i = this.owner.cameraModel.filterItems.indexOfFilter(selectedFilter);
        if (i >= 0) {
            this.owner.filterListView.smoothScrollToPosition(i);
        }
    }

    /** Back closed the strip. */
    @java.lang.Override
    public final void onFilterListClosed() {
        // Every call to closeFilterList in this listener passes true.
        ShutterPanel.closeFilterList(this.owner, true);
    }

    @java.lang.Override
    public final void onPreviewStarted() {
        // Controls are enabled first, then the strip scrolls so the selected filter is in view
        // once the preview is running.
        ShutterPanel.setControlsEnabled(this.owner, true);
        ShutterPanel.scrollToSelectedFilter(this.owner);
    }

    @java.lang.Override
    public final void onPreviewStopped() {
        ShutterPanel.disableControls(this.owner);
    }

    @java.lang.Override
    public final void onSettingChanged() {
        ShutterPanel.showModelCaptureMode(this.owner);
    }

    @java.lang.Override
    public final void onCameraSwitched() {
        // postDelayed on a View runs the Runnable on the UI thread, so the controls are re-enabled
        // there 500 ms after the switch.
        this.owner.takeButton.postDelayed(new ControlsShowRunnable(this), 500);
    }

    @java.lang.Override
    public final void onCameraRestarted() {
        // If the controller can already preview, controls are enabled at once. Otherwise enabling
        // waits for the camera state stream to reach PREVIEW_READY.
        if (this.owner.cameraController.isReadyToPreview()) {
            this.owner.setControlsEnabled(true);
        } else {
            // 等待第一个PREVIEW_READY状态后在主线程重新启用控件
            this.owner.cameraController.getCameraDevice().state.filter(PreviewReadyPredicate.getInstance()).take(1).subscribeOn(Schedulers.computation()).observeOn(UiSchedulers.mainThread()).subscribe(ControlsShowConsumer.create(this));
        }
        // The restarting flag is cleared synchronously, which can happen before the deferred
        // enabling in the else branch has run.
        this.owner.cameraModel.isRestarting = false;
        ShutterPanel.refreshCaptureModeAndStrip(this.owner);
    }

    @java.lang.Override
    public final void onTakePhotoStarted() {
        // In simple mode the visible list always triggers closeFilterList; otherwise only outside
        // overlay mode.
        if (this.owner.cameraModel.launchType != CameraModel.LaunchType.NORMAL) {
            if (this.owner.cameraModel.isFilterListVisible()) {
                ShutterPanel.closeFilterList(this.owner, true);
            }
        } else {
                if (!this.owner.cameraModel.isOverlayMode()) {
                    if (this.owner.cameraModel.isFilterListVisible()) {
                        ShutterPanel.closeFilterList(this.owner, true);
                    }
                }
        }
        // The lock holds for the whole photo capture and is released in onTakePhotoFinished.
        this.owner.takeButton.setTakingLocked(true);
        // INVISIBLE keeps each view's space, so the layout does not shift mid-capture; no
        // animation.
        ViewUtils.setVisibility(this.owner.overlayView, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.galleryButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.filterButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.flashButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.ratioButton, View.INVISIBLE, false);
    }

    @java.lang.Override
    public final void onTakePhotoFinished() {
        this.owner.setControlsEnabled(true);
        // When skipAnimation is set in the model, every animated visibility change below happens
        // immediately instead.
        boolean animate = !this.owner.cameraModel.skipAnimation;

        this.owner.takeButton.setTakingLocked(false);
        ViewUtils.setVisibility(this.owner.takeButton, View.VISIBLE, animate);
        // Non-NORMAL launches restore all five side buttons and reopen the strip if the model
        // still marks it visible. NORMAL launches branch on overlay mode.
        if (this.owner.cameraModel.launchType != CameraModel.LaunchType.NORMAL) {
            ViewUtils.setVisibility(this.owner.galleryButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.filterButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.flashButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.ratioButton, View.VISIBLE, animate);
            if (this.owner.cameraModel.isFilterListVisible()) {
                this.owner.showFilterList(animate);
            }
        } else {
            // Overlay mode uses the overlay background and shows and refreshes the overlay view.
            // The side buttons are set GONE without animation, and the touch layer is enabled in
            // their place.
            if (this.owner.cameraModel.isOverlayMode()) {
                int color = ShutterPanel.getOverlayBackgroundColor();
                this.owner.bottomLayout.setBackgroundColor(color);
                this.owner.overlayView.setVisibility(View.VISIBLE);
                this.owner.updateOverlay();
                // Overlay mode uses GONE, which removes these buttons from the layout
                // entirely.
                ViewUtils.setVisibility(this.owner.galleryButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.filterButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.flashButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.ratioButton, View.GONE, false);
                this.owner.cameraController.getPreviewOverlay().refreshTheme();
                ShutterPanel.enableTouchLayer(this.owner);
            } else {
                // Default mode undoes the overlay state: default background, overlay view GONE,
                // touch layer not clickable, and side buttons shown with optional animation.
                int color2 = ShutterPanel.getDefaultBackgroundColor();
                this.owner.bottomLayout.setBackgroundColor(color2);
                this.owner.overlayView.setVisibility(View.GONE);
                this.owner.touchLayer.setClickable(false);
                ViewUtils.setVisibility(this.owner.galleryButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.filterButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.flashButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.ratioButton, View.VISIBLE, animate);
                this.owner.cameraController.getPreviewOverlay().refreshTheme();
                // The overlay branch does not reopen the strip, which matches onTakePhotoStarted
                // leaving the strip open in that mode.
                if (this.owner.cameraModel.isFilterListVisible()) {
                    this.owner.showFilterList(animate);
                }
            }
        }
    }

    @java.lang.Override
    public final void onVideoRecordStarted() {
        // The strip is closed under the same launch-type and overlay rule as in
        // onTakePhotoStarted.
        if (this.owner.cameraModel.launchType != CameraModel.LaunchType.NORMAL) {
            if (this.owner.cameraModel.isFilterListVisible()) {
                ShutterPanel.closeFilterList(this.owner, true);
            }
        } else {
            if (!this.owner.cameraModel.isOverlayMode()) {
                if (this.owner.cameraModel.isFilterListVisible()) {
                    ShutterPanel.closeFilterList(this.owner, true);
                }
            }
        }
        // Unlike photo capture, recording leaves the take button unlocked and switches it to the
        // VIDEO mode with RECORDING status.
        this.owner.takeButton.setTakingLocked(false);
        this.owner.takeButton.setMode(TakeButtonView.Mode.VIDEO);
        this.owner.takeButton.setStatus(TakeButtonView.Status.RECORDING);
        // elapsedRealtime is the monotonic boot clock, so the timer's start time is unaffected by
        // wall-clock changes.
        this.owner.takeButton.setTimer(SystemClock.elapsedRealtime(), 60000, 0L);
        // The scale set here is reset by resetScale(300) in onVideoRecordFinished.
        this.owner.takeButton.animateScale(1.3f, 0.0f, 300L);
        ViewUtils.setVisibility(this.owner.overlayView, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.galleryButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.filterButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.flashButton, View.INVISIBLE, false);
        ViewUtils.setVisibility(this.owner.ratioButton, View.INVISIBLE, false);
    }

    @java.lang.Override
    public final void onVideoRecordFinished(boolean finished) {
        boolean animate = !this.owner.cameraModel.skipAnimation;
        // Controls are enabled only when finished is false. Passing true leaves them disabled
        // after the buttons reappear.
        this.owner.setControlsEnabled(!finished);
        // The button mode follows the model's current capture mode rather than staying VIDEO, so a
        // recording that ends with the model in PHOTO mode shows the photo button.
        if (this.owner.cameraModel.captureMode.getValue() == CaptureMode.PHOTO) {
            this.owner.takeButton.setMode(TakeButtonView.Mode.PHOTO);
        } else {
            this.owner.takeButton.setMode(TakeButtonView.Mode.VIDEO);
        }
        this.owner.takeButton.setStatus(TakeButtonView.Status.NORMAL);
        this.owner.takeButton.resetScale(300);
        ViewUtils.setVisibility(this.owner.takeButton, View.VISIBLE, animate);
        // From here to the overlay branches, the restore logic matches onTakePhotoFinished branch
        // for branch.
        if (this.owner.cameraModel.launchType != CameraModel.LaunchType.NORMAL) {
            ViewUtils.setVisibility(this.owner.galleryButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.filterButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.flashButton, View.VISIBLE, animate);
            ViewUtils.setVisibility(this.owner.ratioButton, View.VISIBLE, animate);
            if (this.owner.cameraModel.isFilterListVisible()) {
                this.owner.showFilterList(animate);
            }
        } else {
            if (this.owner.cameraModel.isOverlayMode()) {
                int color = ShutterPanel.getOverlayBackgroundColor();
                this.owner.bottomLayout.setBackgroundColor(color);
                this.owner.overlayView.setVisibility(View.VISIBLE);
                this.owner.updateOverlay();
                ViewUtils.setVisibility(this.owner.galleryButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.filterButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.flashButton, View.GONE, false);
                ViewUtils.setVisibility(this.owner.ratioButton, View.GONE, false);
                this.owner.cameraController.getPreviewOverlay().refreshTheme();
                ShutterPanel.enableTouchLayer(this.owner);
            } else {
                int color2 = ShutterPanel.getDefaultBackgroundColor();
                this.owner.bottomLayout.setBackgroundColor(color2);
                this.owner.overlayView.setVisibility(View.GONE);
                this.owner.touchLayer.setClickable(false);
                ViewUtils.setVisibility(this.owner.galleryButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.cameraSwitchButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.filterButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.flashButton, View.VISIBLE, animate);
                ViewUtils.setVisibility(this.owner.ratioButton, View.VISIBLE, animate);
                this.owner.cameraController.getPreviewOverlay().refreshTheme();
                if (this.owner.cameraModel.isFilterListVisible()) {
                    this.owner.showFilterList(animate);
                }
            }
        }
        // The capture-mode display is refreshed last, and skipped while suppressRefresh is set in
        // the model.
        if (!this.owner.cameraModel.suppressRefresh) {
            ShutterPanel.showModelCaptureMode(this.owner);
        }
    }

    @java.lang.Override
    public final void onPreviewRestored() {
        // This does the same enabling and refresh as the ready path of onCameraRestarted, without
        // touching the restarting flag.
        this.owner.setControlsEnabled(true);
        ShutterPanel.refreshCaptureModeAndStrip(this.owner);
    }
}
