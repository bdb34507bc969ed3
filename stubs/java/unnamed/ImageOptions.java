package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * Options of one image load: disk and memory caching, a fixed size and how the image is fitted to
 * the size.
 */
public final class ImageOptions {
    CacheStrategy cacheStrategy = CacheStrategy.DEFAULT;
    boolean skipMemoryCache;
    int overrideWidth;
    int overrideHeight;
    DownsampleStrategy downsample = DownsampleStrategy.CENTER_OUTSIDE;

    public static ImageOptions cacheStrategyOf(CacheStrategy strategy) {
        return new ImageOptions().cacheStrategy(strategy);
    }

    public static ImageOptions skipMemoryCacheOf(boolean skip) {
        ImageOptions options = new ImageOptions();
        options.skipMemoryCache = skip;
        return options;
    }

    public ImageOptions cacheStrategy(CacheStrategy strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    /** A size that wins over the one the target asks for. */
    public ImageOptions override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public ImageOptions downsample(DownsampleStrategy strategy) {
        this.downsample = strategy;
        return this;
    }
}
