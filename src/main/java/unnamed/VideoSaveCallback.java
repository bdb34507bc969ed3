package unnamed;

import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SavePathUtils;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.File;

final class VideoSaveCallback implements VideoSaver.VideoListener {

    final CameraSession presenter;

    final VideoRecorder recorder;

    VideoSaveCallback(CameraSession presenter, VideoRecorder recorder) {
        this.presenter = presenter;
        this.recorder = recorder;
    }

    @Override
    public void onSaveSuccess() {
        File tempVideoFile = presenter.recordController.getVideo().getFile();
        String destination = SavePathUtils.createVideoPath();
        FileUtils.copyFile(tempVideoFile, destination);
        long duration = recorder.getVideo().getDuration();
        MediaStoreUtils.addVideo(destination, 0, presenter.cameraModel.location, duration);
        // Restarts the timer from the current time after each saved video.
        TimerUtil.getInstance().cancel();
        TimerUtil.getInstance().setTime(System.currentTimeMillis());
        presenter.uiController.notifyVideoSaved();
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onError() {
        new AlertDialogBuilder(presenter.activity)
                .setMessage(R.string.common_alert_savevideofailed)
                .setPositiveButton(R.string.common_ok, new VideoSaveErrorDialogListener(this))
                .setCancelable(false).show();
    }
}
