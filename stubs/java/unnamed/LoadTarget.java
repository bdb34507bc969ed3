package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * Receives the result of an image load.
 */
public interface LoadTarget {
    void onResourceReady(Object resource);

    void onLoadFailed(LoadException error);
}
