/*
 * Turns camera-screen button actions into changes on the shared CameraModel and passes each change
 * to every registered CameraButtonListener. Action methods such as the filter, geo, mirror and
 * shutter handlers first update the model, and for some also CameraPrefs, and only then call a
 * notify method, so listeners read the new state when they are called. Some notify methods post
 * their loop to the UI thread with runOnUiThread, while the rest call listeners on whichever
 * thread calls them. The shutter path checks the busy state, free storage and preview readiness
 * before asking CameraSession to take the picture.
 */
package unnamed;

import android.app.Activity;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.activity.FilterManagementActivity;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.util.ArrayList;
import java.util.List;

public class CameraButtonController {
    private static final Logger LOG = LoggerFactory.DEFAULT;

    /**
     * Listeners in the order they were added; the notify loops iterate this list directly, so
     * adding or removing a listener from inside a callback can make the running loop throw
     * ConcurrentModificationException.
     */
    List<CameraButtonListener> listeners = new ArrayList<CameraButtonListener>();

    private final Activity activity;
    private final CameraSession presenter;
    private final CameraModel model;

    public CameraButtonController(Activity activity, CameraSession presenter, CameraModel cameraModel) {
        this.activity = activity;
        this.presenter = presenter;
        this.model = cameraModel;
    }


    /**
     * Duplicates are detected with equals and ignored, so each listener is called at most once per
     * notification.
     */
    public final void addListener(CameraButtonListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public final void removeListener(CameraButtonListener l) {
        listeners.remove(l);
    }

    /** The picture is being saved: the shutter panel may take the next shot. */
    public final void notifySaveStarted() {
        // Listeners are called on the UI thread, through runOnUiThread, whatever thread reports
        // the save.
        activity.runOnUiThread(() -> {
            for (CameraButtonListener listener : listeners) {
                listener.onTakePhotoFinished();
            }
        });
    }

    public final void notifyAgreementHidden() {
        for (CameraButtonListener listener : listeners) {
            listener.onAgreementHidden();
        }
    }

    public final void showFilterInfo() {
        for (CameraButtonListener listener : listeners) {
            listener.onShowFilterInfo();
        }
    }

    /** The strip has opened: the strength bar and the zoom bar make room for it. */
    public final void notifyFilterListOpened() {
        // Each listener gets onFilterListOpened before onPanelOpened.
        for (CameraButtonListener listener : listeners) {
            listener.onFilterListOpened();
            listener.onPanelOpened();
        }
    }

    public final void hideFilterList() {
        // The model flag is cleared before listeners are told, so onFilterListClosed sees the list
        // as hidden.
        model.setFilterListVisible(false);
        for (CameraButtonListener listener : listeners) {
            listener.onFilterListClosed();
        }
    }

    public final void hideFilterPower() {
        // Both the strength bar's visibility and strength mode are switched off, but only
        // onFilterChanged is sent, not onCameraInfoChanged.
        model.setFilterPowerVisible(false);
        model.setStrengthMode(false);
        notifyFilterChanged();
    }

    /** A tap on the preview closes the strength bar. */
    public final void onPreviewTapped() {
        // When the strength bar is not showing, a tap does nothing here.
        if (model.isFilterPowerVisible()) {
            hideFilterPower();
        }
    }

    /** A tap on the preview that no second tap followed shows the brightness slider for a while. */
    public final void onPreviewTapConfirmed() {
        for (CameraButtonListener listener : listeners) {
            listener.onBrightnessRequested();
        }
    }

    /** The geo button: switches the active geo-mark off, or on again (its guide layer and the button's icon follow). */
    public final void onOverlayClick() {
        // The flipped flag is stored through CameraPrefs as well as in the model, and then
        // updateGeoMarks refreshes the UI from the model.
        model.geoDisabled = !model.geoDisabled;
        CameraPrefs.getInstance().setGeoMarkOff(model.geoDisabled);
        updateGeoMarks();
    }

    public final void openFilterManagement() {
        // Android applies overridePendingTransition to the activity start just before it, so this
        // call must come right after start.
        FilterManagementActivity.start(activity, "Camera");
        activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }

    /** The active geo-marks changed, or the user switched the mark: the guide layer (while the mark is on) and the geo button follow. */
    public final void updateGeoMarks() {
        activity.runOnUiThread(() -> {
            // geoGuideVisible is recomputed from overlay mode inside the posted block, so the flag
            // and the listener calls both change on the UI thread.
            model.geoGuideVisible = model.isOverlayMode();
            for (CameraButtonListener listener : listeners) {
                // Each listener gets exactly one of opened or closed, chosen by geo-mark mode, and
                // then always gets onOverlayUpdated.
                if (model.isGeoMarkMode()) {
                    listener.onGeoMarkOpened();
                } else {
                    listener.onGeoMarkClosed();
                }
                listener.onOverlayUpdated();
            }
        });
    }



    /**
     * Returns whether the tap was consumed. It returns false when the camera is busy, animating or
     * not ready to preview, and true when the storage alert is shown or the capture starts.
     */
    public final boolean tryTakePicture() {
        if (model.busy || AnimationChecker.isAnimating()) {
            return false;
        } else if (StorageChecker.getAvailableSpaceMb() < 10.0f) {
            // Below 10 MB of free space no picture is taken. For example, 9.5 shows this
            // non-cancelable alert and the method still returns true.
            new AlertDialogBuilder(activity).setMessage(R.string.common_alert_inavailetousecamerabecauseofstorage).setPositiveButton(R.string.common_ok, new StorageAlertDialogListener(this)).setCancelable(false).show();
            return true;
        } else if (!presenter.isReadyToPreview()) {
            // The preview is not ready, so the tap is logged and reported as not consumed.
            LOG.info(String.format("%s.onClickShutter(): camera preview is not ready", new Object[]{CameraButtonController.class.getSimpleName()}));
            return false;
        } else {
            // The current filter is saved to prefs before the capture starts.
            CameraPrefs.getInstance().setFilter(model.getSelectedFilter());
            presenter.startTakePicture();
            return true;
        }
    }

    /**
     * Trace: if strength mode was on, it is switched off, onCameraInfoChanged is sent and the bar
     * is hidden. If it was off, the bar is shown and strength mode stays off. In both cases
     * onFilterChanged follows.
     */
    public final void toggleFilterStrength() {
        boolean preStrengthVisible = !model.isStrengthMode();
        if (!preStrengthVisible) {
            model.setStrengthMode(false);
            notifyCameraInfoChanged();
        }
        model.setFilterPowerVisible(preStrengthVisible);
        notifyFilterChanged();
    }

    /**
     * Sets the filter type, then posts onFilterChanged and onFilterListChanged to the UI thread.
     */
    public final void selectFilterType(FoodFilters.FilterType type) {
        model.setFilterType(type);
        refreshFilterView();
    }

    /**
     * The selected filter is saved, to come back at the next start.
     */
    private void applyFilter(FilterItem filterItem) {
        // The model takes the item first so that both refresh paths read it. refreshFilterView is
        // posted to the UI thread, but onCameraInfoChanged runs at once on the calling thread, so
        // camera-info listeners can be called before the filter views refresh.
        model.setFilterItem(filterItem);
        refreshFilterView();
        notifyCameraInfoChanged();
        CameraPrefs.getInstance().setFilter(filterItem);
    }

    /**
     * Sends four callbacks to each listener in a fixed order: state, crop mode, filter, then
     * layout mode.
     */
    public final void notifyRefresh() {
        for (CameraButtonListener listener : listeners) {
            listener.onStateUpdated(); listener.onCropModeChanged(); listener.onFilterChanged(); listener.onLayoutModeChanged();
        }
    }

    /**
     * z is true for a swipe, as the next and previous methods pass true; it only picks the
     * analytics label.
     */
    public final void onFilterClicked(FilterItem filterItem, boolean z) {
        LOG.debug("onClickFilter:" + filterItem);
        // Tapping the filter that is already selected (same filter and same type), other than the
        // no-filter entry, toggles the strength bar instead of selecting the filter again.
        if (filterItem.filter != FoodFilters.FilterType._FILTER_no_filter && model.getSelectedFilter().filter == filterItem.filter && model.getSelectedFilter().type == filterItem.type) {
            // Strength mode and the bar both become the opposite of the bar's previous visibility.
            // A hidden bar becomes shown with strength mode on, and a shown bar becomes hidden
            // with strength mode off.
            model.setStrengthMode(!model.isFilterPowerVisible());
            model.setFilterPowerVisible(model.isStrengthMode());
            notifyCameraInfoChanged();
            notifyFilterChanged();
            if (model.isFilterPowerVisible()) {
                Analytics.logEvent("Camera", "filterlist", "strengthShow");
            }
        } else {
            // Any other item is logged as selectSwipe or selectClick and applied, which also saves
            // it to prefs.
            Analytics.logEvent("Camera", "filterlist", z ? "selectSwipe" : "selectClick");
            applyFilter(filterItem);
        }
    }

    public final void moveToNextFilter() {
        // Navigation is ignored while recording or during a transition.
        if (!this.model.recording && !this.model.transitioning) {
            FilterItem current = this.model.getSelectedFilter();
            FilterItem next = this.model.filterItems.nextItem(current);

            // The direction and navigation flags are in the model before onFilterClicked runs, so
            // listeners it notifies can read them.
            this.model.movingForward = true;
            this.model.filterNavigated = true;
            // Passes true, so a change is logged as selectSwipe; if the neighbour is the filter
            // already selected, the strength toggle runs instead.
            onFilterClicked(next, true);
        }
    }

    public final void moveToPreviousFilter() {
        if (!this.model.recording && !this.model.transitioning) {
            FilterItem current = this.model.getSelectedFilter();
            FilterItem prev = this.model.filterItems.previousItem(current);

            this.model.movingForward = false;
            this.model.filterNavigated = true;
            onFilterClicked(prev, true);
        }
    }

    public final void openGallery() {
        GalleryActivity.start(activity);
        activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }

    /**
     * Mirroring is flipped, stored with saveMirror and announced through onSettingChanged, the
     * same callback that notifyFlashChanged sends.
     */
    public final void toggleMirror() {
        model.mirrored = !model.mirrored;
        CameraPrefs.getInstance().saveMirror(model.mirrored);
        notifyMirrorChanged();
    }

    public final void notifyShutterStart() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onTakePhotoStarted();
            }
        });
    }
    public final void notifyCameraOpened() {
        for (CameraButtonListener listener: listeners) {
            listener.onCameraOpened();
        }
    }

    public final void notifyPreviewStopped() {
        for (CameraButtonListener listener: listeners) {
            listener.onPreviewStopped();
        }
    }

    public final void notifyCropModeChanged() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onCropModeChanged();
            }
        });
    }

    public final void notifyBlurChanged() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onBlurChanged();
            }
        });
    }

    private void refreshFilterView() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener : listeners) {
                listener.onFilterChanged();
                listener.onFilterListChanged();
            }
        });
    }

    public final void notifyFilterChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onFilterChanged();
        }
    }

    public final void notifyCameraInfoChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onCameraInfoChanged();
        }
    }

    public final void notifyCountdownStarted(){
        for (CameraButtonListener listener: listeners) {
            listener.onCountdownStarted();
        }
    }

    public final void notifyCountdownCancelled(){
        for (CameraButtonListener listener: listeners) {
            // A cancelled countdown reaches each listener as onTimerCancelled followed by
            // onCountdownFinished(true).
            listener.onTimerCancelled(); listener.onCountdownFinished(true);
        }
    }
    public final void notifyTimerTick(int second){
        for (CameraButtonListener listener: listeners) {
            listener.onTimerTick(second);
        }
    }
    public final void notifyCameraError(){
        // The work is done by a CameraErrorNotifier that is given this controller and run on the
        // UI thread.
        activity.runOnUiThread(new CameraErrorNotifier(this));
    }
    public final void notifyPreviewRefresh(){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onPreviewRefresh();
            }
        });
    }
    public final void notifyFlashChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onSettingChanged();
        }
    }

    public final void notifyCaptureState(){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onStateUpdated();
            }
        });
    }
    public final void notifyPreviewStart(){
        for (CameraButtonListener listener: listeners) {
            // Three callbacks go to each listener in order (preview started, frame received,
            // camera ready), on the caller's thread.
            listener.onPreviewStarted(); listener.onPreviewFrameReceived(); listener.onCameraReady();
        }
    }
    public final void notifyDurationTick(){
        for (CameraButtonListener listener: listeners) {
        }
    }
    public final void notifyVideoRecordStarted(){
        // Each listener hears about the recording start and then about the change in UI
        // visibility.
        for (CameraButtonListener listener: listeners) {
            listener.onVideoRecordStarted();
            listener.onUiHiddenChanged();
        }
    }
    /**
     * The elapsed time, from the recording thread, reaches the listeners on the UI thread.
     */
    public final void notifyElapsed(long elapsedTime){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onRecordElapsed(elapsedTime);
            }
        });
    }
    public final void notifyVideoRecordFinished(boolean finished){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener : listeners) {
                // finished is passed on unchanged: RecorderListener sends true and
                // VideoSaveCallback sends false.
                listener.onVideoRecordFinished(finished);
                listener.onUiHiddenChanged();
            }
        });

    }
    public final void notifyVideoSaved(){
        for (CameraButtonListener listener: listeners) {
            listener.onCaptureDone();
        }
    }
    public final void notifyOrientation(){
        for (CameraButtonListener listener: listeners) {
            listener.onLayoutModeChanged();
        }
    }
    public final void notifyMirrorChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onSettingChanged();
        }
    }
}
