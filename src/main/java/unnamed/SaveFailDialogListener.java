package unnamed;

import android.content.DialogInterface;

/**
 * OK on the save-failed dialog: the progress goes away and the edit stays open to retry or cancel.
 */
final class SaveFailDialogListener implements DialogInterface.OnClickListener {
    final SaveEditedTask task;

    SaveFailDialogListener(SaveEditedTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The edit controller sits two owners up: the failed task's owner, then that owner's
        // owner.
        EditController editor = this.task.owner.owner;
        editor.editView.hideProgress(true);
        // Re-enables confirm.
        editor.callbacks.changeMode(editor.model.getEditMode(), false);
        dialog.dismiss();
    }
}
