package unnamed;

import android.content.DialogInterface;

/** OK on the camera-unusable dialog: the camera screen closes. */
final class CameraErrorDialogListener implements DialogInterface.OnClickListener {
    final CameraSession owner;

    CameraErrorDialogListener(CameraSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first so the dialog's window does not outlive the finishing activity.
        dialog.dismiss();
        owner.activity.finish();
    }
}
