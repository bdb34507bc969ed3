package unnamed;

import rx.functions.Action1;

/** The once-a-second tick of a resumed camera screen, handed to the duration listeners. */
final class ResumeTickAction implements Action1<Long> {
    private final CameraSession session;

    ResumeTickAction(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void call(Long tick) {
        // The tick count is dropped; every emission counts as one more tick.
        session.uiController.notifyDurationTick();
    }
}
