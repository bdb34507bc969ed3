package unnamed;

import android.content.DialogInterface;

/** OK on the low-space dialog of video recording. */
final class LowStorageDialogListener implements DialogInterface.OnClickListener {
    final CameraSession owner;

    LowStorageDialogListener(CameraSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // OK only dismisses the dialog; the owner is not touched.
        dialog.dismiss();
    }
}
