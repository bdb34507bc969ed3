package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

/**
 * Deferred callback scheduled by the lux button; it calls back into its PhotoEndEditor.
 */
final class LuxButtonAction implements Callback {
    private final PhotoEndEditor owner;

    private LuxButtonAction(PhotoEndEditor owner) {
        this.owner = owner;
    }

    /**
     * Each call makes a new action, which holds the editor until the callback runs.
     */
    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new LuxButtonAction(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onLuxButtonClick(this.owner);
    }
}
