package unnamed;

/** No focus answer within the timeout counts as a failed focus (a waiting shot is then taken). */
final class FocusTimeoutRunnable implements Runnable {
    final CameraSession session;

    FocusTimeoutRunnable(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // Takes the same path as a real focus failure, so a waiting shot is not left pending.
        CameraSession.onAutoFocusResult(session, false);
    }
}
