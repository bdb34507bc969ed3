/*
 * Finishes a recorded video once muxing succeeds. The final temp file is copied to a new video
 * path, added to the media store with the recording's duration, and muxer temp files are cleared
 * before listeners hear that the video was saved and the recording finished. A copy failure, like
 * a muxer error, shows a non-cancelable save-failed alert, and a cancel does nothing.
 */
package unnamed;

import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SavePathUtils;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.File;
import java.io.IOException;

final class VideoSaveCallback implements MuxerTask.VideoListener {

    final CameraSession presenter;

    final VideoRecorder recorder;

    VideoSaveCallback(CameraSession presenter, VideoRecorder recorder) {
        this.presenter = presenter;
        this.recorder = recorder;
    }

    @Override
    public void onSuccess() {
        File tempVideoFile = presenter.recordController.getVideoModel().getFinalFile();
        String destination = SavePathUtils.createVideoPath();
        try {
            // If the copy fails, the error alert is shown and the method returns, so no
            // media-store entry is made and no listener is notified.
            FileUtils.copyFile(tempVideoFile, destination);
        } catch (IOException e) {
            onError();
            return;
        }
        long duration = recorder.getVideoModel().getDuration();
        // The duration comes from the recorder given to this callback, while the source file comes
        // from the session's record controller.
        MediaStoreUtils.addVideo(destination, 0, presenter.cameraModel.location, duration);
        // The saved copy is in place, so this and any earlier recording's temp files go.
        VideoMuxer.getInstance().cancel();
        VideoMuxer.getInstance().clearTempFilesOlderThan(System.currentTimeMillis());
        presenter.uiController.notifyVideoSaved();
        presenter.uiController.notifyVideoRecordFinished(false);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
        // This is also reached from onSuccess when copying the file fails.
        new AlertDialogBuilder(presenter.activity)
                .setMessage(R.string.common_alert_savevideofailed)
                .setPositiveButton(R.string.common_ok, new VideoSaveErrorDialogListener(this))
                .setCancelable(false).show();
    }
}
