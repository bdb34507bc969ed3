package unnamed;

/** What the open camera's hardware allows; the driver fills it in when a camera opens. */
public final class DeviceCapabilities {
    /** The camera can take a picture without the system shutter sound. */
    public static volatile boolean canDisableShutterSound;

    private DeviceCapabilities() {
    }
}
