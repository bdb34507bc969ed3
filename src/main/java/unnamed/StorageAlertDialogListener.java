/*
 * Closing the low-space dialog is all this click does; the held controller is not touched.
 */
package unnamed;

import android.content.DialogInterface;

/** OK on the low-space dialog of the shutter. */
final class StorageAlertDialogListener implements DialogInterface.OnClickListener {
    final CameraButtonController owner;

    StorageAlertDialogListener(CameraButtonController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
