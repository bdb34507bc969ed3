package unnamed;

/**
 * Main-thread part of a finished recording (the finish itself is seen on the GL thread): the
 * camera gets back the parameters it had before recording.
 */
final class RecordFinishedTask implements Runnable {
    private final RecorderListener listener;

    RecordFinishedTask(RecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Posted from the GL thread so that the camera parameters are applied on the main thread.
        listener.presenter.cameraController.applyParameters();
    }
}
