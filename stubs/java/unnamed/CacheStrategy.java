package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * What the image loader keeps on disk: NONE nothing, PREVIEW each decoded result at its requested
 * size, DEFAULT the downloaded bytes of remote images.
 */
public enum CacheStrategy {
    NONE,
    PREVIEW,
    DEFAULT
}
