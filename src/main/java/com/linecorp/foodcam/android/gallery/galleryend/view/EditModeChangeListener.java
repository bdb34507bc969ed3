/*
 * Relays edit-model events to its PhotoEndEditor: a state change refreshes edit visibility, a mode
 * change refreshes the controls of the mode entered, a blur type change refreshes blur state, and
 * a detail request opens the detail panel.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.BlurType;
import unnamed.EditListenerAdapter;
import unnamed.EditModel;

final class EditModeChangeListener extends EditListenerAdapter {
    final PhotoEndEditor owner;

    EditModeChangeListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onEditStateChanged() {
        PhotoEndEditor.updateEditVisibility(this.owner);
    }

    @Override
    public final void onEditModeChanged(EditModel.EditMode editMode, boolean byUser) {
        if (editMode == EditModel.EditMode.FILTER_MODE) {
            this.owner.filterAdapter.notifyDataSetChanged();
            this.owner.scrollToSelected(true);
        } else if (editMode == EditModel.EditMode.LUX_MODE) {
            this.owner.updateLuxProgress();
        } else if (editMode == EditModel.EditMode.BLUR_MODE) {
            this.owner.updateBlurState();
        }
        // This runs after every mode change, including modes that have no branch above.
        this.owner.updateConfirmState();
    }

    @Override
    public final void onBlurTypeChanged(BlurType oldType, BlurType newType) {
        // The refresh is skipped when the blur type did not actually change.
        if (oldType != newType) {
            this.owner.updateBlurState();
            this.owner.updateConfirmState();
        }
    }

    @Override
    public final void onDetailRequested() {
        this.owner.showDetailPanel();
    }
}
