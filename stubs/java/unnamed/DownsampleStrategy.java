package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * How a decoded image is fitted to the requested size: CENTER_OUTSIDE only subsamples, keeping
 * both sides at least the requested size; CENTER_INSIDE then scales it down to fit inside.
 */
public enum DownsampleStrategy {
    CENTER_OUTSIDE,
    CENTER_INSIDE
}
