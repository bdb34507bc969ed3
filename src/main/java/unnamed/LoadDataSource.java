package unnamed;

/**
 * Where a loaded image came from.
 */
public enum LoadDataSource {
    LOCAL,
    REMOTE,
    DISK_CACHE,
    MEMORY_CACHE
}
