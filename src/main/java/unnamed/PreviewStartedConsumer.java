package unnamed;

/**
 * Adapts a value callback to CameraSession.onPreviewStarted; the value passed in is never read.
 */
final class PreviewStartedConsumer implements ValueConsumer {

    private final CameraSession presenter;

    private PreviewStartedConsumer(CameraSession presenter) {
        this.presenter = presenter;
    }

    /**
     * The only way to get one, since the constructor is private; each call wraps the session in a
     * new consumer.
     */
    public static ValueConsumer create(CameraSession presenter) {
        return new PreviewStartedConsumer(presenter);
    }

    @Override
    public final void accept(Object ignored) {
        CameraSession.onPreviewStarted(presenter);
    }
}
