package unnamed;

/**
 * Adapts a value callback to CameraSession.setFlag; the value must be a Boolean or the cast
 * throws.
 */
final class PresenterFlagSetter implements ValueConsumer {

    private final CameraSession presenter;

    private PresenterFlagSetter(CameraSession presenter) {
        this.presenter = presenter;
    }

    public static ValueConsumer create(CameraSession presenter) {
        return new PresenterFlagSetter(presenter);
    }

    @Override
    public final void accept(Object value) {
        CameraSession.onRecordAudioPermissionResult(presenter, (Boolean) value);
    }
}
