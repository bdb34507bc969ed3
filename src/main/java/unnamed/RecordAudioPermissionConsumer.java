package unnamed;

/**
 * Adapts a value callback to CameraSession.onRecordAudioPermissionResult; the value must be a Boolean or the cast
 * throws.
 */
final class RecordAudioPermissionConsumer implements ValueConsumer {

    private final CameraSession presenter;

    private RecordAudioPermissionConsumer(CameraSession presenter) {
        this.presenter = presenter;
    }

    public static ValueConsumer create(CameraSession presenter) {
        return new RecordAudioPermissionConsumer(presenter);
    }

    @Override
    public final void accept(Object value) {
        // Casting null succeeds, so a null value reaches onRecordAudioPermissionResult as null.
        CameraSession.onRecordAudioPermissionResult(presenter, (Boolean) value);
    }
}
