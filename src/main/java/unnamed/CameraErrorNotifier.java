package unnamed;

/** Tells the panels, on the UI thread, that the camera failed. */
final class CameraErrorNotifier implements Runnable {
    private final CameraButtonController controller;

    CameraErrorNotifier(CameraButtonController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Each listener in list order, on the thread that runs this.
        for (CameraButtonListener listener : controller.listeners) {
            listener.onCameraError();
        }
    }
}
