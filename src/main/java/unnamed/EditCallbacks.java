package unnamed;

import android.app.Activity;

import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.gallery.galleryend.view.BitmapExporter;
import com.linecorp.foodcam.android.gallery.galleryend.view.EditorView;
import com.linecorp.foodcam.android.gallery.galleryend.view.GalleryEndEditLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo-end presenter: changes the EditModel on the panels' requests and fans the change out to
 * the listeners.
 */
public class EditCallbacks {
    private static final Logger LOG = LoggerFactory.GALLERY;

    final Activity activity;
    final EditModel model;
    /**
     * Every fan-out walks a copy, so a listener can add listeners during a notification without
     * breaking the loop.
     */
    private final ArrayList<EditListenerAdapter> listeners = new ArrayList<>();

    public EditCallbacks(Activity activity, EditModel model) {
        this.activity = activity;
        this.model = model;
    }

    public void addListener(EditListenerAdapter listener) {
        listeners.add(listener);
    }

    /** The screen is up: the bar takes taps once there is an item. */
    public void notifyShown() {
        // False when there is no current item, for example an empty list.
        model.loaded = model.getCurrentItem() != null;
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onLoaded();
        }
    }

    /** The item list was reloaded (ReloadConsumer). */
    public void notifyFocus() {
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onListUpdated(true);
            listener.onItemChanged();
        }
    }

    /** The pager settled on another item. */
    public void showItem(int index) {
        // Same index: nothing changes and no listener fires.
        if (index == model.getCurrentIndex()) {
            return;
        }
        model.setImageIndex(index);
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onItemChanged();
        }
    }

    public void onPause() {
        // Leaving the screen stops a running export (edit).
        if (model.isEditing()) {
            getEditActions().onPause();
        }
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onBackground();
        }
    }

    /** Back to the list at the current item, or out of the app for a send or edit intent. */
    public void openGallery() {
        // Set when the screen serves one outside request, so it closes instead of going back to
        // the list.
        if (model.finishOnExit) {
            activity.finish();
            return;
        }
        // Keeps the list at the last item shown, without resetting its scroll.
        GalleryActivity.eventBus.post(new GalleryActivity.GalleryOptions.Builder()
                .setPosition(model.getCurrentIndex()).setResetScroll(false).build());
    }

    /** Starts the editor for the current item; it enters edit mode (changeMode) once it can edit. */
    public void startEdit() {
        getEditActions().startEdit();
    }

    /** The delete dialog comes up: a playing video stops. */
    public void prepareDelete() {
        onPause();
    }

    /**
     * Removes the current item's file and MediaStore row and shows the next one (the previous one
     * for the last item); with nothing left it goes back to the list.
     */
    public void deleteCurrent() {
        MediaItem item = model.getCurrentItem();
        if (item == null) {
            return;
        }
        // Only content URIs get a MediaStore delete; other items rely on the file delete below.
        if (item.uri != null && "content".equals(item.uri.getScheme())) {
            activity.getContentResolver().delete(item.uri, null, null);
        }
        // A file already gone is skipped. A failed delete is only logged, and the item still
        // leaves the list.
        if (item.path != null && new File(item.path).exists() && !new File(item.path).delete()) {
            LOG.warn("delete failed: " + item.path);
        }
        int index = model.getCurrentIndex();
        ArrayList<MediaItem> rest = new ArrayList<>(model.getItems());
        rest.remove(index);
        model.setImages(rest);
        // Deleting index 4 of 5 leaves 4 items at index 3. Deleting index 1 keeps index 1, which
        // is now the next item. With none left the index is -1 and the screen leaves.
        model.setImageIndex(Math.min(index, rest.size() - 1));
        // Posted before any exit, so the list reloads in either case.
        GalleryActivity.eventBus.post(new MediaContentsChangedEvent());
        if (rest.isEmpty()) {
            openGallery();
            return;
        }
        notifyFocus();
    }

    /** Opens (true) or closes the share strip. */
    public void share(boolean show) {
        model.setShareMode(show);
        notifyShareModeChanged();
    }

    public void notifyShareModeChanged() {
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onShareModeChanged();
            listener.onRefreshed();
        }
    }

    /** OTHERS was picked: the share-etc fragment opens the system chooser. */
    public void notifyShareEtcSelected() {
        model.setShareEtcMode(true);
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onShareEtcModeChanged();
        }
    }

    /** A target app was picked: the strip closes while the app takes over. */
    public void notifyShareStarted() {
        // Goes through share(false), so listeners also refresh.
        share(false);
    }

    // Edit (edit area): the editors, the edit view they draw on and the progress they report.
    private final EditorView tool = new EditorView();
    private GalleryEndEditLayout editLayout;
    private EditController photoEditor;
    private VideoEditPresenter videoEditor;
    /** The mode whose controls (filter strip, lux bar, blur buttons) the edit panel shows. */
    private EditModel.EditMode shownMode;

    public EditorView getTool() {
        return tool;
    }

    /** The center edit view (its host sets it). */
    public void setEditLayout(GalleryEndEditLayout editLayout) {
        this.editLayout = editLayout;
    }

    /** The editor for the current item: the video one for a video. */
    public BaseEditor getEditActions() {
        MediaItem item = model.getCurrentItem();
        if (item != null && item.isVideo()) {
            if (videoEditor == null) {
                // Created once and reused. It may get a null edit layout if setEditLayout has not
                // run yet.
                videoEditor = new VideoEditPresenter(activity, model, tool, this, editLayout == null ? null : editLayout.getEndEditLayoutManager().getEditLayout());
            }
            return videoEditor;
        }
        if (photoEditor == null) {
            // Unlike the video branch, this needs setEditLayout to have run first, or it throws.
            photoEditor = new EditController(activity, model, tool, this, new BitmapExporter(editLayout.getEndEditLayoutManager().getPhotoLayout().renderer));
        }
        return photoEditor;
    }

    /** Swipes over the photo in edit mode step through the filters. */
    public BaseEditor getPhotoNavigator() {
        return getEditActions();
    }

    /** Enters edit mode if needed, then shows mode; filterChanged: the filter was picked. */
    public void changeMode(EditModel.EditMode mode, boolean filterChanged) {
        // Compared before shownMode is overwritten; only a new mode asks listeners for detail.
        boolean newMode = mode != shownMode;
        shownMode = mode;
        model.setEditMode(mode);
        // onEditStateChanged fires only when entering edit mode, not on every mode change.
        if (!model.isEditing()) {
            model.setEditing(true);
            for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
                listener.onEditStateChanged();
            }
        }
        // The layout switches panels before it is told of the change and redraws its progress.
        if (editLayout != null) {
            editLayout.changeMode(mode);
            editLayout.notifyModeChanged(mode, filterChanged);
            editLayout.updateProgress();
        }
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onEditModeChanged(mode, filterChanged);
            if (newMode) {
                listener.onDetailRequested();
            }
        }
    }

    public void notifyBlurTypeChanged(BlurType previous, BlurType type) {
        if (editLayout != null) {
            editLayout.notifyBlurChanged(previous, type);
        }
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onBlurTypeChanged(previous, type);
        }
    }

    /** The photo to edit is loaded (or failed: no bitmap). */
    public void onImageLoaded() {
        tool.hideProgress(true);
        // With no bitmap the progress still hides, but no photo is shown.
        if (editLayout != null && model.getBitmap() != null) {
            editLayout.showPhoto(model, getEditActions());
        }
    }

    /** Leaves edit mode. */
    void closeEdit() {
        model.setEditing(false);
        model.setVideoMode(false);
        model.setBitmap(null);
        if (editLayout != null) {
            editLayout.clearEditView();
        }
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onEditStateChanged();
        }
        refreshLayout();
    }

    /** An edit was saved as item: it becomes the current item. */
    public void onItemSaved(MediaItem item) {
        ArrayList<MediaItem> items = new ArrayList<>(model.getItems());
        // The new item goes first, so index 0 points at it.
        items.add(0, item);
        model.setImages(items);
        model.setImageIndex(0);
        // Tells the list to reload with the new item.
        GalleryActivity.eventBus.post(new MediaContentsChangedEvent());
        notifyFocus();
    }

    public void refreshLayout() {
        for (EditListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onRefreshed();
        }
    }
}
