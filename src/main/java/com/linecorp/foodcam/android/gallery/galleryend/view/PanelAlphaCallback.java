package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

/**
 * Deferred callback scheduled by the first action button; it calls back into its PhotoEndEditor.
 */
final class PanelAlphaCallback implements Callback {
    private final PhotoEndEditor owner;

    private PanelAlphaCallback(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new PanelAlphaCallback(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onLuxButtonClick(this.owner);
    }
}
