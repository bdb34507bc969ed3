package unnamed;

/** The camera thread was interrupted while waiting for the preview surface. */
public final class CameraInterruptedException extends CameraException {
}
