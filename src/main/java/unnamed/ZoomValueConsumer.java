package unnamed;

/**
 * Adapts a value callback to CameraSession.onZoomValueChanged; the value must be an Integer or the cast
 * throws.
 */
final class ZoomValueConsumer implements ValueConsumer {

    private final CameraSession presenter;

    private ZoomValueConsumer(CameraSession presenter) {
        this.presenter = presenter;
    }

    /**
     * The constructor is private, so outside code gets only the ValueConsumer type from here.
     */
    public static ValueConsumer create(CameraSession presenter) {
        return new ZoomValueConsumer(presenter);
    }

    @Override
    public final void accept(Object value) {
        CameraSession.onZoomValueChanged(presenter, (Integer) value);
    }
}
