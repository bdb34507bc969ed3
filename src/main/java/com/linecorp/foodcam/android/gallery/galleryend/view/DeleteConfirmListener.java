/*
 * Positive button of the delete dialog: it asks the panel's bound EditCallbacks to delete the
 * current item and does not re-enable the buttons itself.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoEndPanel panel;

    DeleteConfirmListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.panel.actions.deleteCurrent();
    }
}
