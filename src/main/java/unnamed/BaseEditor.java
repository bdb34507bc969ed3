package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.linecorp.foodcam.android.gallery.galleryend.view.EditorView;
import com.linecorp.foodcam.android.gallery.galleryend.view.PhotoEndRenderer;

/**
 * The editor of the photo-end screen (photo or video): filter, lux and blur changes go into the
 * model and out to the edit view through EditCallbacks; save exports, cancel leaves.
 */
public abstract class BaseEditor implements PhotoEndRenderer.RenderCallback {
    public static final Logger LOG = LoggerFactory.GALLERY;

    final Activity activity;
    final EditModel model;
    final EditorView editView;
    final EditCallbacks callbacks;

    BaseEditor(Activity activity, EditModel model, EditorView editView, EditCallbacks callbacks) {
        this.activity = activity;
        this.model = model;
        this.editView = editView;
        this.callbacks = callbacks;
    }

    public abstract void startEdit();

    public abstract void onPause();

    /** Renders the edit into a new file (a photo or a video). */
    public abstract void exportVideo();

    public abstract void cancelExport();

    /**
     * Saving only exports; the editor stays open.
     */
    public void saveEdit() {
        exportVideo();
    }

    public void cancelEdit() {
        // The export is cancelled before the editor closes.
        cancelExport();
        closeEditor();
    }

    public void closeEditor() {
        this.callbacks.closeEdit();
    }

    /** The photo is on the edit view: apply the current filter to it. */
    @Override
    public void onComplete() {
        this.callbacks.changeMode(this.model.getEditMode(), true);
    }

    public void selectFilter(FilterItem item) {
        FilterItem previous = this.model.getSelected();
        // Computed before setSelectedFilter replaces the previous selection. True with no previous
        // filter or a same-or-later index: 3 to 5 gives true, 5 to 3 false.
        this.model.ascending = previous == null || this.model.filters.indexOfFilter(item) >= this.model.filters.indexOfFilter(previous);
        this.model.setSelectedFilter(item);
        this.callbacks.changeMode(EditModel.EditMode.FILTER_MODE, true);
    }

    /** A swipe over the photo steps through the filters. */
    public void showNext() {
        // null at the end of the list: nothing changes.
        FilterItem next = this.model.filters.nextItem(this.model.getSelected());
        if (next != null) {
            selectFilter(next);
        }
    }

    public void showPrevious() {
        FilterItem previous = this.model.filters.previousItem(this.model.getSelected());
        if (previous != null) {
            selectFilter(previous);
        }
    }

    /** The lux level changed: draw again in the current mode. */
    public void applyLux() {
        this.callbacks.changeMode(this.model.getEditMode(), false);
    }

    public void setBlurType(BlurType type) {
        // Kept so the callback gets both the old and the new type.
        BlurType previous = this.model.getBlurState().blurType;
        this.model.getBlurState().blurType = type;
        this.callbacks.notifyBlurTypeChanged(previous, type);
    }

    /** Scales so that the long side is size px. */
    static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Same size or an empty bitmap: no scaling, only a mutable copy if needed.
        if (longSide == size || longSide == 0) {
            return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // E.g. 4000x3000 to 1080: scale 0.27, giving 1080x810; Math.max keeps a thin side at least
        // 1 px.
        float scale = size / (float) longSide;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The result is always mutable; the input bitmap is not recycled.
        return scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
    }
}
