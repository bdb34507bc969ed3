package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The gallery's items as GalleryMediaLoader last loaded them, newest first. */
public final class ImageRepository {
    private static volatile List<MediaItem> images = new ArrayList<>();

    private ImageRepository() {
    }

    public static List<MediaItem> getImages() {
        // Callers get a copy, so changing it leaves the stored list as it is.
        return new ArrayList<>(images);
    }

    static void setImages(List<MediaItem> loaded) {
        // The list is stored as given, and the volatile write makes it visible to other threads.
        images = loaded;
    }
}
