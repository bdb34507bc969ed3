package unnamed;

/** Posted on GalleryActivity.eventBus after a photo or video is saved or deleted. */
public class MediaContentsChangedEvent {
}
