package unnamed;

/**
 * Receives the result of an image load.
 */
public interface LoadTarget {
    void onResourceReady(Object resource);

    void onLoadFailed(LoadException error);
}
