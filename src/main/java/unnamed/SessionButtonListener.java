package unnamed;

/** The session's own listener: a finished recording clears the storage checker's recording mark. */
final class SessionButtonListener extends CameraButtonListener {
    final CameraSession session;

    SessionButtonListener(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void onVideoRecordFinished(boolean saved) {
        // Clears the mark whatever saved is, so an unsaved recording clears it too.
        StorageChecker.setRecording(session.activity, false);
    }
}
