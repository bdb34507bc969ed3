package unnamed;

/** After a cancelled recording, runs the same after-capture hook as a finished one. */
final class RecordCancelRunnable implements Runnable {
    private final CameraSession session;

    RecordCancelRunnable(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // The session's fields are read when this runs, not when it is created.
        CameraStarter.start(session.activity, session.cameraModel, session);
    }
}
