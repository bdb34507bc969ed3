package unnamed;

import android.app.Fragment;

/**
 * Stand-in for the outside image-loading library (called in Glide 4's shape), which can't be had.
 * Entry point of the image loader: loads made through a fragment's request manager are delivered
 * to views only while the fragment is added.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static ImageRequestManager with(Fragment fragment) {
        return new ImageRequestManager(fragment);
    }
}
