/*
 * Keeps the bottom panel's visibility and button states in step with edit-model events. It hides
 * the panel while editing or when loading fails, shows it again after editing or a restore, and
 * re-enables the buttons on refresh and on list updates.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.EditListenerAdapter;

final class PhotoEndModeListener extends EditListenerAdapter {
    final PhotoEndPanel panel;

    PhotoEndModeListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemChanged() {
        this.panel.updateEditButton();
    }

    @Override
    public final void onEditStateChanged() {
        if (this.panel.model.isEditing()) {
            this.panel.panel.setVisibility(View.GONE);
            return;
        }
        this.panel.setButtonsEnabled(true);
        this.panel.updateEditButton();
        // In full mode the panel stays hidden, which matches the fade-out driven by fullMode.
        if (!this.panel.model.fullMode.getValue().booleanValue()) {
            this.panel.panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRefreshed() {
        // This is skipped in share mode, so buttons that were disabled there stay disabled.
        if (!this.panel.model.isShareMode()) {
            this.panel.setButtonsEnabled(true);
            this.panel.updateEditButton();
        }
    }

    @Override
    public final void onLoaded() {
        if (this.panel.model.loaded) {
            this.panel.setButtonsEnabled(true);
        } else {
            this.panel.panel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRestored() {
        this.panel.setButtonsEnabled(true);
        this.panel.updateEditButton();
        this.panel.panel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onListUpdated(boolean updateControls) {
        if (updateControls) {
            // An empty list leaves all three buttons disabled, and updateEditButton then does
            // nothing because it needs a non-empty list.
            this.panel.setButtonsEnabled(this.panel.model.getItems().size() > 0);
            this.panel.updateEditButton();
        }
    }
}
