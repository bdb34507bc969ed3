/*
 * Connects the camera screen's bottom bar to the camera model and the camera session. The
 * constructor finds the views, attaches the listeners and builds the filter strip from the model's
 * filter items, then subscribes to the model's capture mode. setController supplies the session
 * and registers stateListener on its UI controller. Until setController runs, cameraController is
 * null, so the shutter, zoom and filter-management handlers need it to run first. Tap handlers
 * read the model's capture mode and filter-list flag and pass the work to the session. The strip's
 * visibility is kept in the model, and the strip view follows it.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.widget.TakeButtonView;
import com.linecorp.foodcam.android.infra.widget.CenterLayoutManager;
import com.linecorp.foodcam.android.utils.ClickHandler;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.CameraPrefs;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.FilterListAdapter;
import unnamed.FilterItems;
import unnamed.VisibilityAnimator;

/**
 * The bottom bar: shutter button, gallery button, filter button and the filter strip. A tap on the
 * shutter takes a photo or starts/stops a recording by the capture mode; a swipe on the bar
 * switches the mode. Camera events reach it through CameraStateListener.
 */
public final class ShutterPanel {
    final Activity activity;
    final View bottomLayout;
    final CameraModel cameraModel;
    /**
     * Null until setController; resetZoom, both shutter handlers, the filter-button handlers and a
     * granted onRecordAudioResult all dereference it.
     */
    CameraSession cameraController;
    final RecyclerView filterListView;
    final FilterListAdapter filterAdapter;
    final View guideView;
    final TakeButtonView takeButton;
    final View galleryButton;
    final ImageView filterButton;
    final View overlayView;
    /**
     * Made clickable when the bar's controls are disabled, so it then takes taps over the bar
     * instead of the buttons.
     */
    final View touchLayer;
    /** Top bar and more menu buttons, hidden with the bar's own while a shot is taken. */
    final View cameraSwitchButton;
    final View ratioButton;
    final View flashButton;
    View touchBlockingView;
    /**
     * Created with the panel but only attached to a session in setController.
     */
    private final CameraButtonListener stateListener = new CameraStateListener(this);

    public ShutterPanel(Activity activity, View rootView, CameraModel cameraModel, CameraEffectPanel effectPanel) {
        this.activity = activity;
        this.bottomLayout = rootView;
        this.cameraModel = cameraModel;
        this.guideView = rootView.findViewById(R.id.take_shutter_guide_view);
        this.takeButton = (TakeButtonView) rootView.findViewById(R.id.take_shutter_btn);
        this.takeButton.setOnClickListener(ClickListener.create(this));
        this.takeButton.setOnLongClickListener(LongPressListener.create(this));
        this.galleryButton = rootView.findViewById(R.id.take_gallery_btn);
        this.galleryButton.setOnClickListener(new GalleryClickListener(this));
        this.filterButton = (ImageView) rootView.findViewById(R.id.take_filter_btn);
        this.filterButton.setOnClickListener(FilterButtonClickListener.create(this));
        this.filterButton.setOnLongClickListener(FilterButtonLongPressListener.create(this));
        this.overlayView = rootView.findViewById(R.id.take_bottom_overlay_view);
        this.touchLayer = rootView.findViewById(R.id.take_bottom_touch_layer);
        // Starts unclickable so taps reach the buttons until setControlsEnabled(false) or
        // enableTouchLayer turns it on.
        this.touchLayer.setClickable(false);
        this.bottomLayout.setOnTouchListener(new ModeSwipeAndClickListener(this));
        // These three are looked up on the whole activity rather than rootView, since they sit
        // outside the bottom bar.
        this.cameraSwitchButton = activity.findViewById(R.id.take_switch_btn);
        this.ratioButton = activity.findViewById(R.id.take_aspect_ratio_btn);
        this.flashButton = activity.findViewById(R.id.take_more_flash);

        this.filterListView = (RecyclerView) rootView.findViewById(R.id.take_filter_list);
        this.filterListView.setLayoutManager(new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter's list is made by FilterItems.toItems from the model's filter items;
        // onResume rebuilds it in the same way after reloading them.
        this.filterAdapter = new FilterListAdapter(activity, FilterItems.toItems(cameraModel.filterItems), cameraModel, new FilterListListener(this));
        this.filterListView.setAdapter(this.filterAdapter);

        // Subscribed after every view is found, so a consumer run during subscribe already finds
        // takeButton and the strip set.
        cameraModel.captureMode.subscribe(ModeChangeConsumer.create(this));
    }

    public final void setController(CameraSession cameraController) {
        this.cameraController = cameraController;
        // Must run before any handler that calls through cameraController.
        cameraController.getUiController().addListener(this.stateListener);
    }

    /** The favourites may have changed in filter management. */
    public final void onResume() {
        // Reloads before rebuilding so the new list and the scroll target reflect the current
        // favourites; notifyDataSetChanged then rebinds the whole strip.
        this.cameraModel.filterItems.reload();
        this.filterAdapter.setItems(FilterItems.toItems(this.cameraModel.filterItems));
        this.filterAdapter.notifyDataSetChanged();
        // Posted so the scroll waits until the new items are laid out; the flag passed is true
        // when the strip is hidden.
        this.filterListView.post(new ScrollToSelectedRunnable(this, !this.cameraModel.isFilterListVisible()));
    }

    public final void onPause() {
        this.takeButton.clearAnimation();
    }

    /** A disabled bar lets the touch layer take every tap. */
    public final void setControlsEnabled(boolean enabled) {
        this.takeButton.setEnabled(enabled);
        this.galleryButton.setEnabled(enabled);
        this.filterButton.setEnabled(enabled);
        this.touchLayer.setClickable(!enabled);
    }

    public final void showFilterList(boolean animated) {
        // The model is updated first; then the new-mark preference is cleared and the button gets
        // its plain icon, so the mark goes once the strip has opened.
        this.cameraModel.setFilterListVisible(true);
        CameraPrefs.getInstance().setFilterButtonNewMark(false);
        this.filterButton.setImageResource(R.drawable.take_btn_filter);
        VisibilityAnimator.setVisibility(this.filterListView, View.VISIBLE, animated, VisibilityAnimator.Direction.TO_UP, null);
        // Posted so the scroll to the selected filter happens after the now-visible strip is laid
        // out.
        this.filterListView.post(new ScrollToSelectedRunnable(this, false));
    }

    final void hideFilterList(boolean animated) {
        this.cameraModel.setFilterListVisible(false);
        VisibilityAnimator.setVisibility(this.filterListView, View.GONE, animated, VisibilityAnimator.Direction.TO_DOWN, null);
    }

    /** The shutter button sinks while the shot is taken. */
    public final void startShutter() {
        // Shrinks the whole button to 85% over 100 ms and keeps the inner disc at full size;
        // endShutter's resetScale(100) restores it.
        this.takeButton.animateScale(0.85f, 1f, 100);
    }

    public final void updateOverlay() {
        this.overlayView.setVisibility(this.cameraModel.isOverlayMode() ? View.VISIBLE : View.GONE);
    }

    static int getDefaultBackgroundColor() {
        // Opaque black.
        return 0xFF000000;
    }

    static int getOverlayBackgroundColor() {
        // Black with alpha 0x99, about 60% opaque.
        return 0x99000000;
    }

    /**
     * Always unanimated; onFilterListVisibleChanged routes model changes here, while taps go
     * through toggleFilterList.
     */
    static void setFilterListVisible(ShutterPanel p, boolean filterListVisible) {
        if (filterListVisible) {
            p.showFilterList(false);
        } else {
            p.hideFilterList(false);
        }
    }

    /** The bar is off while the camera opens, and back on when its preview starts. */
    static void setControlsEnabled(ShutterPanel p, boolean enabled) {
        p.setControlsEnabled(enabled);
    }

    static void closeFilterList(ShutterPanel p, boolean animated) {
        p.hideFilterList(animated);
    }

    /** RECORD_AUDIO was granted: the pending recording may start. */
    static void onRecordAudioResult(ShutterPanel p, boolean granted) {
        // On denial nothing happens, and no recording starts.
        if (granted) {
            p.cameraController.startVideoRecord();
        }
    }

    static void scrollToSelectedFilter(ShutterPanel p) {
        p.filterListView.post(new ScrollToSelectedRunnable(p, false));
    }

    static void disableControls(ShutterPanel p) {
        p.setControlsEnabled(false);
    }

    /** The shutter button shows the model's capture mode. */
    static void showModelCaptureMode(ShutterPanel p) {
        showCaptureMode(p, p.cameraModel.captureMode.getValue());
    }

    static void refreshCaptureModeAndStrip(ShutterPanel p) {
        showModelCaptureMode(p);
        scrollToSelectedFilter(p);
    }

    static void enableTouchLayer(ShutterPanel p) {
        p.touchLayer.setClickable(true);
    }

    static void resetZoom(ShutterPanel p) {
        p.cameraController.setZoom(0);
    }

    static void endShutter(ShutterPanel p) {
        // Undoes startShutter, scaling the button and the disc back to 1 over 100 ms.
        p.takeButton.resetScale(100);
    }

    /** A long press on the shutter switches between photo and video. */
    static boolean onShutterLongClick(ShutterPanel p) {
        // Photo mode hands over to the video shutter path and every other mode to the photo path;
        // true is the handled result for the long-press callback.
        if (p.cameraModel.captureMode.getValue() == CameraModel.CaptureMode.PHOTO) {
            p.cameraController.onVideoShutterPressed();
        } else {
            p.cameraController.onPhotoShutterPressed();
        }
        return true;
    }

    /** Shutter tap: a photo, or in video mode start (after the volume key's checks), stop or cancel the countdown. */
    static void onShutterClick(ShutterPanel p) {
        if (p.cameraModel.captureMode.getValue() == CameraModel.CaptureMode.PHOTO) {
            Analytics.sendEvent("Camera", "bottom", "takeBtn");
            // The shrink and its reset run only when tryTakePicture accepts the shot;
            // ShutterEndCallback is posted 150 ms later, 50 ms after the 100 ms shrink ends.
            if (p.cameraController.getUiController().tryTakePicture()) {
                p.startShutter();
                p.takeButton.postDelayed(() -> ShutterEndCallback.create(p).call(), 150);
            }
        } else {
            Analytics.sendEvent("Camera", "bottom", "recordBtn");
            // A running recording or a countdown above 0 goes straight to startVideoRecord,
            // without the permission or space checks.
            if (p.cameraModel.recording || p.cameraModel.countdown > 0) {
                p.cameraController.startVideoRecord();
            } else {
                // As the volume key: the microphone is asked for, and a recording starts only with it and enough space.
                p.cameraController.requestRecordAudio();
                if (p.cameraController.canRecordVideo()) {
                    p.cameraController.startVideoRecord();
                }
            }
        }
    }

    /** Long press on the filter button opens filter management. */
    static boolean onFilterButtonLongClick(ShutterPanel p) {
        p.cameraController.getUiController().openFilterManagement();
        return true;
    }

    static void onFilterButtonClick(ShutterPanel p) {
        ClickHandler.handle(FilterButtonAction.create(p));
    }

    /** Filter button: the strip opens or closes. */
    static void toggleFilterList(ShutterPanel p) {
        Analytics.sendEvent("Camera", "bottom", "filterBtn");
        // Closing goes through the UI controller, but opening is done here and then reported to
        // it, so the two directions take different paths.
        if (p.cameraModel.isFilterListVisible()) {
            p.cameraController.getUiController().hideFilterList();
        } else {
            p.showFilterList(true);
            p.cameraController.getUiController().notifyFilterListOpened();
        }
    }

    static void showCaptureMode(ShutterPanel p, CameraModel.CaptureMode mode) {
        // Only VIDEO gets the video look; every other value, null included, shows photo.
        p.takeButton.setMode(mode == CameraModel.CaptureMode.VIDEO ? TakeButtonView.Mode.VIDEO : TakeButtonView.Mode.PHOTO);
    }

    static void onFilterListVisibleChanged(ShutterPanel p, Boolean filterListVisible) {
        // Unboxing throws NullPointerException if the value is null; the same holds for
        // onControlsEnabledChanged.
        setFilterListVisible(p, filterListVisible.booleanValue());
    }

    static void onControlsEnabledChanged(ShutterPanel p, Boolean enabled) {
        p.setControlsEnabled(enabled.booleanValue());
    }
}
