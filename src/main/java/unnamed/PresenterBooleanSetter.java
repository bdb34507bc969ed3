package unnamed;

/**
 * Adapts a value callback to CameraSession.setBooleanValue; the value must be a Boolean or the
 * cast throws.
 */
final class PresenterBooleanSetter implements ValueConsumer {

    private final CameraSession presenter;

    private PresenterBooleanSetter(CameraSession presenter) {
        this.presenter = presenter;
    }

    public static ValueConsumer create(CameraSession presenter) {
        return new PresenterBooleanSetter(presenter);
    }

    @Override
    public final void accept(Object value) {
        CameraSession.onAutoFocusResult(presenter, (Boolean) value);
    }
}
