/*
 * Delete button handler: unless an animation is running, it logs the click, disables the panel's
 * buttons, calls prepareDelete, and shows a confirm dialog whose buttons lead to
 * DeleteCancelListener or DeleteConfirmListener.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.AlertDialog;
import android.view.View;

import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.AnimationChecker;

final class DeleteClickListener implements View.OnClickListener {
    final PhotoEndPanel panel;

    DeleteClickListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (!AnimationChecker.isAnimating()) {
            Analytics.sendEvent("Photo", "bottom", "deleteBtn");
            this.panel.setButtonsEnabled(false);
            this.panel.actions.prepareDelete();
            // The message uses the video or photo wording depending on the current item, which
            // must not be null here.
            AlertDialog.Builder builder = new AlertDialogBuilder(this.panel.activity).setMessage(this.panel.model.getCurrentItem().isVideo() ? R.string.photoend_alert_videodelete : R.string.photoend_alert_delete);
            // setCancelable(false) means back or outside taps cannot dismiss the dialog, so the
            // buttons are not left disabled without one of the two listeners running.
            builder.setNegativeButton(R.string.common_cancel, new DeleteCancelListener(this.panel)).setPositiveButton(R.string.common_delete, new DeleteConfirmListener(this.panel)).setCancelable(false).show();
        }
    }
}
