package unnamed;

import android.content.DialogInterface;

/**
 * OK on the load-failed dialog: the editor closes, as there is no photo to edit.
 */
final class LoadFailDialogListener implements DialogInterface.OnClickListener {
    final ThumbnailLoadTask task;

    LoadFailDialogListener(ThumbnailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The editor closes first, then the dialog is dismissed, whichever button was pressed.
        this.task.owner.closeEditor();
        dialog.dismiss();
    }
}
