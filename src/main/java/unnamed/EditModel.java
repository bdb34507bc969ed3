package unnamed;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.FoodFilters;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the photo-end screen: the items and the current one, full-screen, share and edit
 * modes. EditCallbacks changes it and tells the listeners.
 */
public class EditModel implements FilterSelectionSource {

    public enum EditMode {
        FILTER_MODE, LUX_MODE, BLUR_MODE
    }

    public ImageRequestManager requestManager;
    /** The zoom-in from the list thumbnail runs (or waits for the current image). */
    public boolean zoomAnimation;
    /** Leaving the photo end finishes the activity (a send or edit intent). */
    public boolean finishOnExit;
    public boolean launchedForEdit;
    /** The current page is pinch-zoomed above 1. */
    public boolean zoomed;
    /** notifyShown found an item to show. */
    public boolean loaded;
    /** A bitmap the page at the current index shows before its own load finishes. */
    public Bitmap pendingImage;
    /** Bars hidden: taps on the photo toggle it, the bars fade on it. */
    public final ObservableValue<Boolean> fullMode = new ObservableValue<>(false);

    private final ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * -1 means no current item; getCurrentItem then returns null.
     */
    private int currentIndex = -1;
    private Rect cropRect;
    private boolean shareMode;
    private boolean shareEtcMode;
    private boolean editing;

    /** Keeps the current index when it is still in range, else the last item. */
    public void setImages(List<? extends MediaItem> images) {
        items.clear();
        items.addAll(images);
        // An index still in range is kept even if it now points at another item; an empty list
        // sets it to -1.
        if (currentIndex >= items.size()) {
            currentIndex = items.size() - 1;
        }
    }

    public ArrayList<MediaItem> getItems() {
        // This is the live list, not a copy; changes made through it skip setImages' index check.
        return items;
    }

    public int getImageCount() {
        return items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setImageIndex(int index) {
        currentIndex = index;
    }

    public MediaItem getCurrentItem() {
        // Returns null for -1 or an index past the end, so callers need no range check.
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /** The thumbnail rect the zoom-in starts from (screen coordinates), or null. */
    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect rect) {
        cropRect = rect;
    }

    public boolean isShareMode() {
        return shareMode;
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
        // Leaving share mode always ends share-etc mode too; entering it leaves share-etc as it
        // was.
        if (!shareMode) {
            shareEtcMode = false;
        }
    }

    public boolean isShareEtcMode() {
        return shareEtcMode;
    }

    public void setShareEtcMode(boolean shareEtcMode) {
        this.shareEtcMode = shareEtcMode;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void toggleFullMode() {
        fullMode.setValue(!fullMode.getValue());
    }

    /** The share targets installed on this device, then OTHERS (the system chooser). */
    public List<ShareType> getShareTypes() {
        PackageManager packageManager = FoodApplication.getContext().getPackageManager();
        ArrayList<ShareType> types = new ArrayList<>();
        for (ShareType type : ShareType.values()) {
            // A type with no app (OTHERS) is always listed.
            if (type.shareApp == null) {
                types.add(type);
                continue;
            }
            try {
                // Flag 0 only checks that the package exists; NameNotFoundException leaves the
                // type out.
                packageManager.getPackageInfo(type.shareApp.packageName, 0);
                types.add(type);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: no icon
            }
        }
        return types;
    }

    // Edit (edit area): the filter strip, the photo being edited and the edit's filter, lux, blur.
    public final FilterItemList filters = new FilterItemList(false);
    public boolean filterChanged;
    /** The last filter change went forward in the strip (the label's swipe direction). */
    public boolean ascending;
    /** The loaders do not read the item's EXIF. */
    public boolean skipExifCheck;
    private EditMode editMode = EditMode.FILTER_MODE;
    private Bitmap bitmap;
    private FilterItem selectedFilter;
    private final BlurInfo blurState = new BlurInfo();
    private int luxProgress;
    private boolean videoMode;
    private boolean filterListShown;
    private int rotation;

    {
        filters.reload();
        resetState();
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public void setEditMode(EditMode mode) {
        editMode = mode;
    }

    /** The photo (or video frame) being edited, at screen size. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public FilterItem getSelected() {
        return selectedFilter;
    }

    /** Marks item (an entry of filters) as the selected one. */
    public void setSelectedFilter(FilterItem item) {
        // The old flag is cleared first, so at most one entry is marked selected; passing null
        // clears the selection.
        if (selectedFilter != null) {
            selectedFilter.selected = false;
        }
        selectedFilter = item;
        if (item != null) {
            item.selected = true;
        }
    }

    public BlurInfo getBlurState() {
        return blurState;
    }

    /** Lux -100..100. */
    public int getLightLevel() {
        return luxProgress;
    }

    public void setLuxProgress(int progress) {
        luxProgress = progress;
    }

    /** A filter other than none is selected. */
    public boolean isApplied() {
        // A null selection counts as not applied.
        return selectedFilter != null && selectedFilter.filter != FoodFilters.FilterType._FILTER_no_filter;
    }

    /** Anything to save: a filter, lux or blur. */
    public boolean isModified() {
        // Lux 0 and blur OFF are the neutral values, so an edit holding only these reports nothing
        // to save.
        return isApplied() || luxProgress != 0 || blurState.blurType != BlurType.OFF;
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setFilterListShown(boolean shown) {
        filterListShown = shown;
    }

    /** The video's rotation as its player reports it. */
    public int getRotation() {
        return rotation;
    }

    public void setVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    /** A new edit: no filter, no lux, no blur, filter mode. */
    public void resetState() {
        // This leaves video mode, rotation, the bitmap and filterListShown untouched.
        FilterItem none = filters.findItem(FilterItem.ItemType.Filter, FoodFilters.FilterType._FILTER_no_filter);
        setSelectedFilter(none);
        luxProgress = 0;
        blurState.blurType = BlurType.OFF;
        editMode = EditMode.FILTER_MODE;
        filterChanged = false;
        ascending = true;
    }
}
