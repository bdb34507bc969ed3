/*
 * Passes video-recorder events to the session. Each frame's duration goes into the model and to
 * listeners through notifyElapsed. On finish it starts the camera again, stores the recorded
 * length, clears the recording and transition flags, resets focus, reports a finished recording
 * and posts a RecordFinishedTask through MainThreadRunner.
 */
package unnamed;

final class RecorderListener implements VideoRecorder.RecordListener {

    final CameraSession presenter;

    RecorderListener(CameraSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFrame(long duration) {
        presenter.cameraModel.recordDuration = duration;
        presenter.uiController.notifyElapsed(presenter.cameraModel.recordDuration);
    }

    @Override
    public void onRecordFinish() {
        // The camera is started again before the flags are cleared, and listeners learn of the
        // finish only after both flags are false.
        CameraStarter.start(presenter.activity, presenter.cameraModel, presenter);
        presenter.cameraModel.recordedLength = presenter.recordController.getVideoModel().getDuration();
        presenter.cameraModel.recording = false;
        presenter.cameraModel.transitioning = false;
        presenter.cameraController.resetFocus();
        presenter.uiController.notifyVideoRecordFinished(true);
        MainThreadRunner.post(new RecordFinishedTask(this));
    }
}
