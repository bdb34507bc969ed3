package unnamed;

/** What the open camera can do. */
public final class CameraSpec {
    /**
     * Set once when the camera opens: true only if its focus modes include FOCUS_MODE_AUTO.
     */
    public final boolean autoFocusSupported;

    public CameraSpec(boolean autoFocusSupported) {
        this.autoFocusSupported = autoFocusSupported;
    }
}
