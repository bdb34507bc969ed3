/*
 * Cancel button of the delete dialog: it re-enables the buttons that DeleteClickListener disabled,
 * then reapplies the edit button's per-item enabled state.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PhotoEndPanel panel;

    DeleteCancelListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.panel.setButtonsEnabled(true);
        this.panel.updateEditButton();
    }
}
