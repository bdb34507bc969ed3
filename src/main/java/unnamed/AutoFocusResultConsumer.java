package unnamed;

/**
 * Adapts a value callback to CameraSession.onAutoFocusResult; the value must be a Boolean or the
 * cast throws.
 */
final class AutoFocusResultConsumer implements ValueConsumer {

    private final CameraSession presenter;

    private AutoFocusResultConsumer(CameraSession presenter) {
        this.presenter = presenter;
    }

    /**
     * The only way to build one; the constructor is private.
     */
    public static ValueConsumer create(CameraSession presenter) {
        return new AutoFocusResultConsumer(presenter);
    }

    @Override
    public final void accept(Object value) {
        // A null value passes the cast unchanged.
        CameraSession.onAutoFocusResult(presenter, (Boolean) value);
    }
}
