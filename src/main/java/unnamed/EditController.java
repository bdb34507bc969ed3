package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.linecorp.foodcam.android.gallery.galleryend.view.BitmapExporter;
import com.linecorp.foodcam.android.gallery.galleryend.view.EditorView;

/**
 * The photo editor: loads the photo for the edit view, and on save loads it at screen size,
 * renders it through the edit's filter, lux and blur and saves the result (EditedBitmapCallback).
 */
public final class EditController extends BaseEditor {
    private final BitmapExporter exporter;

    public EditController(Activity activity, EditModel model, EditorView editView, EditCallbacks callbacks, BitmapExporter exporter) {
        super(activity, model, editView, callbacks);
        this.exporter = exporter;
    }

    @Override
    public void startEdit() {
        // With no current item nothing is loaded, and the mode and edit state are left as they
        // were.
        if (this.model.getCurrentItem() == null) {
            return;
        }
        // Video mode is cleared before resetState, which does not touch it.
        this.model.setVideoMode(false);
        this.model.resetState();
        // Passes false because the mode is set by code, not by the user.
        this.callbacks.changeMode(EditModel.EditMode.FILTER_MODE, false);
        this.editView.showProgress(true);
        new BackgroundTaskRunner(new ThumbnailLoadTask(this, DeviceInfo.getScreenWidth())).execute();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void exportVideo() {
        this.editView.showProgress(true);
        // This is the photo save: the current item is loaded at screen size in the background, and
        // startEditing renders it.
        new BackgroundTaskRunner(new ScreenSizeLoadTask(this, this.model.getCurrentItem())).execute();
    }

    @Override
    public void cancelExport() {
    }

    /** The screen-size photo is loaded: render the edit on it and save. */
    static void startEditing(EditController controller, Bitmap bitmap) {
        controller.exporter.export(bitmap, controller.model, new EditedBitmapCallback(controller));
    }

    /** The saved photo gets the overlay (watermark) drawn on it. */
    static Bitmap processBitmapForSave(EditController controller, Bitmap bitmap) {
        // A Canvas needs a mutable bitmap, so an immutable one is copied as ARGB_8888; the caller
        // may get back a different bitmap than it passed.
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageSaver.drawOverlay(new Canvas(result));
        return result;
    }
}
