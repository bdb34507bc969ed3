/*
 * The OK button of the unsupported-video dialog dismisses it and sets the camera model's capture
 * mode back to PHOTO.
 */
package unnamed;

import android.content.DialogInterface;

/** OK on the no-video dialog: back to photo mode. */
final class VideoUnsupportedDialogListener implements DialogInterface.OnClickListener {
    final CameraSession owner;

    VideoUnsupportedDialogListener(CameraSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cameraModel.captureMode.setValue(com.linecorp.foodcam.android.camera.model.CameraModel.CaptureMode.PHOTO);
    }
}
