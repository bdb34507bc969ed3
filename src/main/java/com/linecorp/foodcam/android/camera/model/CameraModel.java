package com.linecorp.foodcam.android.camera.model;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import com.linecorp.foodcam.android.camera.utils.ExifInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraPrefs;
import unnamed.BlurInfo;
import unnamed.CaptureTimer;
import unnamed.DeviceInfo;
import unnamed.FilterItem;
import unnamed.FilterItemList;
import unnamed.FilterSelectionSource;
import unnamed.LoggerFactory;
import unnamed.ObservableValue;

/**
 * The state of the camera screen: what the session, the driver and the panels share. Observable
 * fields tell their subscribers each change.
 */
public final class CameraModel implements FilterSelectionSource {
    public enum CaptureMode {PHOTO, VIDEO}

    /** How the app was started: by the user, or by another app as its camera or for one capture. */
    public enum LaunchType {NORMAL, OTHER_APP_FOR_CAMERA, OTHER_APP_FOR_CAPTURE}

    /** Which media this launch may take. */
    public enum MediaType {BOTH, PHOTO_ONLY, VIDEO_ONLY}

    /** AUTO until the user taps a focus point. */
    public enum FocusMode {AUTO, MANUAL}

    public enum FocusStatus {FOCUSING, FOCUS_SUCCESS, FOCUS_FAILED, MOVING}

    public enum ShotState {NONE, TAKING}

    /**
     * Static, so every CameraModel instance shares the timer choice. getTimerMode reads it without
     * an instance.
     */
    private static TimerMode timerMode = TimerMode.OFF;

    public final ObservableValue<Boolean> moreMenuVisible = new ObservableValue<>(false);
    public final ObservableValue<Integer> zoom = new ObservableValue<>(0);
    /** The driver's largest zoom step for the open camera (0 when it cannot zoom). */
    public final ObservableValue<Integer> maxZoom = new ObservableValue<>(0);
    public final ObservableValue<Boolean> gridEnabled = new ObservableValue<>(false);
    public final ObservableValue<CaptureMode> captureMode = new ObservableValue<>(CaptureMode.PHOTO);

    public LaunchType launchType = LaunchType.NORMAL;
    public MediaType mediaType = MediaType.BOTH;
    /** The filter strip's rows. */
    public final FilterItemList filterItems = new FilterItemList(true);

    public boolean busy;
    public boolean paused;
    public boolean loading;
    public boolean cameraOpened;
    public boolean capturing;
    public boolean takingPicture;
    public boolean pictureTaking;
    public boolean pendingTakePicture;
    public Bitmap pendingPicture;
    public boolean recording;
    public boolean recordCanceled;
    public boolean transitioning;
    public boolean isRestarting;
    public boolean movingForward;
    public boolean filterNavigated;
    public boolean userFilterPicked;
    public boolean powerBarEnabled = true;
    public boolean skipAnimation;
    public boolean suppressRefresh;
    public boolean mirrored;
    public boolean pinchZoomEnabled = true;
    public boolean geoDisabled;
    public boolean geoGuideVisible;

    public FocusMode focusMode = FocusMode.AUTO;
    public FocusStatus focusStatus = FocusStatus.FOCUS_FAILED;
    public ShotState shotState = ShotState.NONE;
    public int countdown;
    /** Tilt of the device from level, in degrees, sampled at capture. */
    public int angle;
    /** Device orientation for the UI (0, 90, 180, 270). */
    public int orientation;
    public float zoomRatio;
    public float brightness;
    public Location location;
    public ExifInfo exifInfo = new ExifInfo();
    public Bitmap thumbnail;
    public Uri savedUri;
    public long recordDuration;
    public long recordedLength;
    public final CaptureTimer profiler = new CaptureTimer(LoggerFactory.CAPTURE);

    /**
     * Overwritten by init with the saved aspect ratio.
     */
    private CropMode cropMode = CropMode.TREE_TO_FOUR;
    private FlashMode flashMode = FlashMode.OFF;
    private BlurInfo blurInfo = new BlurInfo();
    private FilterItem selectedFilter = new FilterItem();
    private boolean strengthMode;
    private boolean filterPowerVisible;
    private boolean filterListVisible;
    private boolean filterChangeSilent;
    private boolean frontCamera;
    private boolean focusAreaSupported;
    private boolean flatLocked;
    private int pictureRotation;
    private int deviceOrientation;
    private final ArrayList<GeoMark> geoMarks = new ArrayList<>();
    /**
     * The marks valid at the current place. Index 0 is the one shown.
     */
    private final ArrayList<GeoMark> activeGeoMarks = new ArrayList<>();

    /** Loads the saved camera choices: crop, blur, timer and filter. */
    public final void init() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        // init does not touch flash, strength mode or the panels; they keep their defaults.
        cropMode = prefs.getAspectRatio();
        blurInfo.blurType = prefs.getBlurType();
        timerMode = prefs.getTimerType();
        mirrored = prefs.isMirrored();
        geoDisabled = prefs.isGeoMarkOff();
        // The strip is reloaded before the saved filter is looked up, so the lookup sees current
        // rows.
        filterItems.reload();
        FilterItem saved = filterItems.findItem(prefs.getFilterModelType(), prefs.getFilter());
        // A saved filter not in the strip, for example a removed favourite, still gets selected as
        // a plain filter row of that type.
        selectedFilter = saved != null ? saved : new FilterItem(FilterItem.ItemType.Filter, prefs.getFilter());
    }

    public static TimerMode getTimerMode() {
        return timerMode;
    }

    /** The timer choice lasts across launches. */
    public final void setTimerMode(TimerMode mode) {
        timerMode = mode;
        // Saved immediately, so the choice holds even if the app is killed before any other save.
        CameraPrefs.getInstance().setTimerType(mode);
    }

    /**
     * Height of each band that hides the 3:4 preview down to a square in 1:1: a 3:4 preview of
     * screen width W is 4W/3 high, so each band is (4W/3 - W) / 2 = W/6.
     */
    public static int getHideRegionHeight() {
        // Integer division truncates: W = 1080 gives 180 per band, since 1440 - 1080 = 360 split
        // over two bands.
        return DeviceInfo.getScreenWidth() / 6;
    }

    public final FilterItem getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public final FilterItem getSelected() {
        return selectedFilter;
    }

    public final void setFilterItem(FilterItem item) {
        // A null item is ignored and the current filter stays selected, so selectedFilter is never
        // null after init.
        if (item != null) {
            selectedFilter = item;
        }
    }

    /** Selects the strip's row of the given filter (a new row when the strip lacks it). */
    public final void setFilterType(FoodFilters.FilterType type) {
        FilterItem item = filterItems.findItem(FilterItem.ItemType.Filter, type);
        setFilterItem(item != null ? item : new FilterItem(FilterItem.ItemType.Filter, type));
    }

    /** A filter whose strength can be changed: any real filter (a favourite too), not the no-filter row. */
    public final boolean isFilterAdjustable() {
        // A favourite row holding the no-filter entry is not adjustable either.
        return (selectedFilter.type == FilterItem.ItemType.Filter || selectedFilter.type == FilterItem.ItemType.Favorite)
                && selectedFilter.filter != FoodFilters.FilterType._FILTER_no_filter;
    }

    /** The strength bar stays locked until the user taps the active filter (strength mode). */
    public final boolean isStrengthLocked() {
        return !strengthMode;
    }

    public final boolean isStrengthMode() {
        return strengthMode;
    }

    public final void setStrengthMode(boolean strengthMode) {
        this.strengthMode = strengthMode;
    }

    public final boolean isFilterPowerVisible() {
        return filterPowerVisible;
    }

    public final void setFilterPowerVisible(boolean visible) {
        filterPowerVisible = visible;
    }

    public final boolean isFilterListVisible() {
        return filterListVisible;
    }

    public final void setFilterListVisible(boolean visible) {
        filterListVisible = visible;
    }

    public final boolean isFilterChangeSilent() {
        return filterChangeSilent;
    }

    public final void setFilterChangeSilent(boolean silent) {
        filterChangeSilent = silent;
    }

    public final CropMode getCropMode() {
        return cropMode;
    }

    public final void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public final FlashMode getFlashMode() {
        return flashMode;
    }

    public final void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public final BlurInfo getBlurInfo() {
        return blurInfo;
    }

    public final void setBlurInfo(BlurInfo blurInfo) {
        this.blurInfo = blurInfo;
    }

    public final boolean isFrontCamera() {
        return frontCamera;
    }

    public final void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public final boolean isFocusAreaSupported() {
        return focusAreaSupported;
    }

    public final void setFocusAreaSupported(boolean supported) {
        focusAreaSupported = supported;
    }

    /** The back camera held flat (an overhead shot) takes photos only. */
    public final boolean isVideoRestricted() {
        // The same flag as isFlatLocked: while the back camera is flat-locked, video is
        // unavailable.
        return flatLocked;
    }

    /** Without angle tracking (front camera) the camera cannot be flat-locked. */
    public final void setAngleTrackingEnabled(boolean enabled) {
        // Enabling does not set the lock; only setFlatLocked does that, once the angle shows the
        // device is flat.
        if (!enabled) {
            flatLocked = false;
        }
    }

    public final boolean isFlatLocked() {
        return flatLocked;
    }

    public final void setFlatLocked(boolean flatLocked) {
        this.flatLocked = flatLocked;
    }

    /** Rotation still to apply to the saved picture (degrees); 0 once it is in the pixels. */
    public final int getPictureRotation() {
        return pictureRotation;
    }

    public final void setPictureRotation(int rotation) {
        // Any angle maps into 0..359: -90 becomes 270, and 450 becomes 90.
        pictureRotation = ((rotation % 360) + 360) % 360;
    }

    /** The EXIF orientation of the saved picture, in degrees. */
    public final int getExifOrientation() {
        return pictureRotation;
    }

    /** The device orientation sampled at the shot (0, 90, 180, 270). */
    public final void setDeviceOrientation(int degree) {
        // Same wrap as the picture rotation: -90 is stored as 270.
        deviceOrientation = ((degree % 360) + 360) % 360;
    }

    /** How far the upright picture must turn to match how the device was held at the shot. */
    public final int getImageOrientation() {
        return deviceOrientation;
    }

    /**
     * Turn to add to the image orientation. None: the decode already flips a front shot, so it
     * turns the same way as a back shot.
     */
    public final int getExtraRotation() {
        return 0;
    }

    public final ArrayList<GeoMark> getGeoMarks() {
        // The live list, not a copy; changes by callers change the model.
        return geoMarks;
    }

    public final void setActiveGeoMarks(List<GeoMark> marks) {
        // Copies the given marks, so later changes to the caller's list do not change which mark
        // is shown.
        activeGeoMarks.clear();
        activeGeoMarks.addAll(marks);
    }

    /** The geo-mark shown now: the first one valid here, or null. */
    public final GeoMark getGeoMark() {
        return activeGeoMarks.isEmpty() ? null : activeGeoMarks.get(0);
    }

    /** A geo-mark is active here: its button shows, also while the user has switched it off. */
    public final boolean isGeoMarkMode() {
        return getGeoMark() != null;
    }

    /** The active geo-mark is on, not switched off by the user: its guide shows, the bottom bar is in overlay mode. */
    public final boolean isOverlayMode() {
        // The user's switch (geoDisabled) hides the guide but not the button, which isGeoMarkMode
        // alone decides.
        return !geoDisabled && isGeoMarkMode();
    }
}
