package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * Told on the UI thread how an image load ended. Returning true means the listener handled the
 * result and the target is left alone.
 */
public interface LoadListener {
    boolean onLoaded(Object resource, Object model, LoadTarget target, LoadDataSource dataSource, boolean isFirstResource);

    boolean onFailed(LoadException error);
}
