package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

/**
 * Deferred callback that forwards to its PhotoEndEditor each time it is called.
 */
final class PanelAlphaUpdateCallback implements Callback {
    private final PhotoEndEditor owner;

    private PanelAlphaUpdateCallback(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new PanelAlphaUpdateCallback(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onConfirmClick(this.owner);
    }
}
