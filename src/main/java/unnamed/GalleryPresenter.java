/*
 * Subscribes to GalleryEvents.imagesChanged when constructed. On each event it replaces
 * model.items with ImageRepository's list and tells the linked list controller to redraw. release
 * ends the subscription.
 */
package unnamed;

import android.app.Activity;

import rx.Subscription;
import rx.functions.Action1;

/** Feeds the list from ImageRepository whenever GalleryMediaLoader has loaded. */
public final class GalleryPresenter {
    private final Activity activity;
    private final GalleryModel model;
    private final Subscription subscription;
    GalleryListController listController;

    public GalleryPresenter(Activity activity, GalleryModel model) {
        this.activity = activity;
        this.model = model;
        this.subscription = GalleryEvents.getInstance().imagesChanged.subscribe(new Action1<Object>() {
            @Override
            public void call(Object images) {
                refresh();
            }
        });
    }

    /** Shows what the loader last loaded. */
    public void refresh() {
        // getImages returns a fresh copy, so the adapter's list does not change under it until the
        // next refresh.
        model.items = ImageRepository.getImages();
        // Until setPresenter links a controller, only the model is updated.
        if (listController != null) {
            listController.notifyItemsChanged();
        }
    }

    public void closeAlbumList() {
        model.albumListVisible = false;
    }

    /** The close button: back to the camera. */
    void close() {
        activity.finish();
    }

    public void release() {
        subscription.unsubscribe();
    }
}
