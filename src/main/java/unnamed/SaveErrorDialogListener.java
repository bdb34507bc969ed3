package unnamed;

import android.content.DialogInterface;

/** OK on the save-failed dialog: the next shot may start. */
final class SaveErrorDialogListener implements DialogInterface.OnClickListener {
    final SaveTakenPictureTask owner;

    SaveErrorDialogListener(SaveTakenPictureTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clears the flag on the owning task's presenter, which is read at click time.
        CameraSession.setCapturing(owner.presenter, false);
    }
}
