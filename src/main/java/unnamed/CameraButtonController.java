package unnamed;

import android.app.Activity;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns user actions into model changes and sends them to the listeners. Some notifications go
 * through the UI thread, others run on the caller's thread.
 */
public class CameraButtonController {
    private static final Logger LOG = LoggerFactory.DEFAULT;

    /**
     * Listeners are only ever added, and each notification walks the list in the order they were
     * added.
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


    public final void addListener(CameraButtonListener l) {
        listeners.add(l);
    }



    /**
     * Returns false when busy, animating or when the preview is not ready. A low-storage alert
     * returns true because the tap has been handled.
     */
    public final boolean tryTakePicture() {
        if (model.busy || AnimationChecker.isAnimating()) {
            return false;
        } else if (StorageChecker.getAvailableSpaceMb() < 10.0f) {
            new AlertDialogBuilder(activity).setMessage(R.string.common_alert_inavailetousecamerabecauseofstorage).setPositiveButton(R.string.common_ok, new StorageAlertDialogListener(this)).setCancelable(false).show();
            return true;
        } else if (!presenter.isReadyToPreview()) {
            LOG.info(String.format("%s.onClickShutter(): camera preview is not ready", new Object[]{CameraButtonController.class.getSimpleName()}));
            return false;
        } else {
            // Saves the current filter before the capture starts, so it is kept even if the
            // capture fails.
            PreferenceHelper.getInstance().saveCurrentFilter(model.getCurrentFilter());
            presenter.startTakePicture();
            return true;
        }
    }

    public final void toggleFilterStrength() {
        // The new visibility is the inverse of strength mode. When strength becomes hidden,
        // strength mode is turned off first and listeners are told.
        boolean preStrengthVisible = !model.isStrengthMode();
        if (!preStrengthVisible) {
            model.setStrengthMode(false);
            notifyFilterStrength();
        }
        model.setStrengthVisible(preStrengthVisible);
        notifyFilterChanged();
    }

    public final void selectFilterType(FoodFilters.FilterType type) {
        model.setFilterType(type);
        refreshFilterView();
    }

    /**
     * The selected filter is saved only while strength mode is on.
     */
    private void applyFilter(FilterItem filterItem) {
        model.setFilter(filterItem);
        refreshFilterView();
        notifyFilterStrength();
        if (model.isStrengthMode()) {
            PreferenceHelper.getInstance().saveSelectedFilter(filterItem);
        }
    }

    public final void notifyRefresh() {
        for (CameraButtonListener listener : listeners) {
            listener.onRefresh();
        }
    }

    public final void onFilterClicked(FilterItem filterItem, boolean z) {
        LOG.debug("onClickFilter:" + filterItem);
        // Tapping the filter that is already active, other than no-filter, toggles strength mode
        // instead of applying it again.
        if (filterItem.filter != FoodFilters.FilterType._FILTER_no_filter && model.getCurrentFilter().filter == filterItem.filter && model.getCurrentFilter().type == filterItem.type) {
            model.setStrengthMode(!model.isStrengthVisible());
            notifyFilterStrength();
            if (model.isStrengthVisible()) {
                Analytics.logEvent("Camera", "filterlist", "strengthShow");
            }
        } else {
            // The boolean argument records whether the selection came from a swipe or a click.
            Analytics.logEvent("Camera", "filterlist", z ? "selectSwipe" : "selectClick");
            applyFilter(filterItem);
        }
    }

    public final void moveToNextFilter() {
        // Filter navigation is blocked during recording or a transition. Direction and the
        // navigated flag are set before the click is handled.
        if (!this.model.recording && !this.model.transitioning) {
            FilterItem current = this.model.getCurrentFilter();
            FilterItem next = this.model.filterList.getNext(current);

            this.model.movingForward = true;
            this.model.filterNavigated = true;
            onFilterClicked(next, true);
        }
    }

    public final void moveToPreviousFilter() {
        if (!this.model.recording && !this.model.transitioning) {
            FilterItem current = this.model.getCurrentFilter();
            FilterItem prev = this.model.filterList.getPrevious(current);

            this.model.movingForward = false;
            this.model.filterNavigated = true;
            onFilterClicked(prev, true);
        }
    }

    public final void openGallery() {
        GalleryActivity.start(activity);
        activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }

    public final void toggleMirror() {
        // The new mirror setting is saved before listeners are told.
        model.mirrored = !model.mirrored;
        PreferenceHelper.getInstance().saveMirror(model.mirrored);
        notifyMirrorChanged();
    }

    /**
     * Listeners are called on the UI thread, because this may be invoked from a background thread.
     */
    public final void notifyShutterStart() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onShutterStart();
            }
        });
    }
    public final void notifyRecordStart() {
        for (CameraButtonListener listener: listeners) {
            listener.onRecordStart();
        }
    }

    public final void notifyRecordStop() {
        for (CameraButtonListener listener: listeners) {
            listener.onRecordStop();
        }
    }

    public final void notifyPreviewReady() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onPreviewReady();
            }
        });
    }

    public final void notifyCaptureDone() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onCaptureDone();
            }
        });
    }

    private void refreshFilterView() {
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener : listeners) {
                listener.refreshFilter();
            }
        });
    }

    public final void notifyFilterChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onFilterChanged();
        }
    }

    public final void notifyFilterStrength(){
        for (CameraButtonListener listener: listeners) {
            listener.onFilterStrength();
        }
    }

    public final void notifyFocusStart(){
        for (CameraButtonListener listener: listeners) {
            listener.onFocusStart();
        }
    }

    public final void notifyFocusEnd(){
        for (CameraButtonListener listener: listeners) {
            listener.onFocusEnd();
        }
    }
    public final void onZoomChanged(int zoomLevel){
        for (CameraButtonListener listener: listeners) {
            listener.onZoomChanged(zoomLevel);
        }
    }
    public final void notifyCameraError(){
        activity.runOnUiThread(new CameraErrorNotifier(this));
    }
    public final void notifyOrientationUi(){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onOrientationUi();
            }
        });
    }
    public final void notifyPhotoSaved(){
        for (CameraButtonListener listener: listeners) {
            listener.onPhotoSaved();
        }
    }

    public final void notifyCaptureState(){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener: listeners) {
                listener.onCaptureState();
            }
        });
    }
    public final void notifyPreviewStart(){
        for (CameraButtonListener listener: listeners) {
            listener.onPreviewStart();
        }
    }
    /**
     * Loops over the listeners without calling them, so no listener hears this event.
     */
    public final void notifyDurationTick(){
        for (CameraButtonListener listener: listeners) {
        }
    }
    public final void notifyPreviewStop(){
        for (CameraButtonListener listener: listeners) {
            listener.onPreviewStop();
        }
    }
    /**
     * The elapsed time is not passed to any listener.
     */
    public final void notifyElapsed(long elapsedTime){
        for (CameraButtonListener listener: listeners) {
        }
    }
    /**
     * The flag is captured by the lambda and delivered on the UI thread.
     */
    public final void setLoading(boolean z){
        activity.runOnUiThread(()->{
            for (CameraButtonListener listener : listeners) {
                listener.setLoading(z);
            }
        });

    }
    public final void notifyVideoSaved(){
        for (CameraButtonListener listener: listeners) {
            listener.onVideoSaved();
        }
    }
    public final void notifyOrientation(){
        for (CameraButtonListener listener: listeners) {
            listener.onOrientation();
        }
    }
    public final void notifyMirrorChanged(){
        for (CameraButtonListener listener: listeners) {
            listener.onMirrorChanged();
        }
    }
}
