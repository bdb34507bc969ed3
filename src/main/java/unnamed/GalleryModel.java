package unnamed;

import java.util.ArrayList;
import java.util.List;

/** State of the gallery list screen. */
public final class GalleryModel {

    /** What the next onResume applies once: scroll to an item, or back to the top. */
    public static final class LaunchParams {
        /**
         * -1 means no item to scroll to.
         */
        public int photoItemIndex = -1;
        /**
         * True scrolls to the top when no item index applies.
         */
        public boolean photoItemRefresh;
        public boolean photoZoomAnimation;
    }

    public ImageRequestManager requestManager;
    public final LaunchParams launchParams = new LaunchParams();
    public boolean albumListVisible;
    /** The list's items, newest first. */
    public List<MediaItem> items = new ArrayList<>();
    /** First visible cell when the list was left. */
    int scrollPosition;
}
