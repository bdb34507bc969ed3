package unnamed;

/** Focus has finished: the focus ring goes. */
final class FocusCompleteRunnable implements Runnable {
    final CameraSession session;

    FocusCompleteRunnable(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // Clears the ring only; it reports no focus result.
        session.focusOverlay.clear();
    }
}
