package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * Where a loaded image came from.
 */
public enum LoadDataSource {
    LOCAL,
    REMOTE,
    DISK_CACHE,
    MEMORY_CACHE
}
