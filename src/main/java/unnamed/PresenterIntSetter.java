package unnamed;

/**
 * Adapts a value callback to CameraSession.setIntValue; the value must be an Integer or the cast
 * throws.
 */
final class PresenterIntSetter implements ValueConsumer {

    private final CameraSession presenter;

    private PresenterIntSetter(CameraSession presenter) {
        this.presenter = presenter;
    }

    public static ValueConsumer create(CameraSession presenter) {
        return new PresenterIntSetter(presenter);
    }

    @Override
    public final void accept(Object value) {
        CameraSession.onZoomValueChanged(presenter, (Integer) value);
    }
}
