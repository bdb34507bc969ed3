/*
 * Deferred callback that, when run, calls the static PhotoEndEditor.onConfirmClick with the editor
 * it was created for.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

final class ConfirmAction implements Callback {
    private final PhotoEndEditor owner;

    private ConfirmAction(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new ConfirmAction(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onConfirmClick(this.owner);
    }
}
