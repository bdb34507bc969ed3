package unnamed;

/**
 * Part of the image-loader stand-in (see ImageLoader).
 * An image that could not be read or decoded.
 */
public final class LoadException extends Exception {
    LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
