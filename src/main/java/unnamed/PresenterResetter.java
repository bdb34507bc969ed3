package unnamed;

/**
 * Adapts a value callback to CameraSession.reset; the value passed in is never read.
 */
final class PresenterResetter implements ValueConsumer {

    private final CameraSession presenter;

    private PresenterResetter(CameraSession presenter) {
        this.presenter = presenter;
    }

    public static ValueConsumer create(CameraSession presenter) {
        return new PresenterResetter(presenter);
    }

    @Override
    public final void accept(Object ignored) {
        CameraSession.onPreviewStarted(presenter);
    }
}
