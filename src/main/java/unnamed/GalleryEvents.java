package unnamed;

import rx.subjects.PublishSubject;

/** The gallery's change stream: imagesChanged fires on the main thread after each load. */
public final class GalleryEvents {
    private static final GalleryEvents INSTANCE = new GalleryEvents();

    /**
     * A PublishSubject replays nothing: a subscriber sees only loads that finish after it
     * subscribes.
     */
    public final PublishSubject<Object> imagesChanged = PublishSubject.create();

    public static GalleryEvents getInstance() {
        return INSTANCE;
    }
}
