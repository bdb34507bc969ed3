package unnamed;

import android.app.Fragment;
import android.content.Context;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * Starts image requests for one fragment.
 */
public final class ImageRequestManager {
    private final Fragment fragment;
    final Context context;

    ImageRequestManager(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity().getApplicationContext();
    }

    /** A request whose resource is the decoded Bitmap. */
    public ImageRequest asBitmap() {
        return new ImageRequest(this, true);
    }

    /** A request whose resource is a drawable of the decoded image. */
    public ImageRequest newRequest() {
        return new ImageRequest(this, false);
    }

    boolean isActive() {
        return fragment.isAdded();
    }
}
