package unnamed;

import android.content.DialogInterface;

/** OK of the "video could not be saved" dialog: closes it and clears the saving state. */
final class VideoSaveErrorDialogListener implements DialogInterface.OnClickListener {
    private final VideoSaveCallback callback;

    VideoSaveErrorDialogListener(VideoSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is closed before the controller is told, with false, that recording finished.
        callback.presenter.uiController.notifyVideoRecordFinished(false);
    }
}
