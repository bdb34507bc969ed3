package unnamed;

/** The camera could not be opened or driven. */
public class CameraException extends RuntimeException {
    /**
     * Unchecked, so camera calls need not declare it.
     */
    public CameraException() {
    }

    public CameraException(Throwable cause) {
        super(cause);
    }
}
