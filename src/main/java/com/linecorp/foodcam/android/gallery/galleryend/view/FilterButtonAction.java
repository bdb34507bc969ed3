/*
 * Deferred callback that, when run, calls the static PhotoEndEditor.onFilterButtonClick with the
 * editor it was created for.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

final class FilterButtonAction implements Callback {
    private final PhotoEndEditor owner;

    private FilterButtonAction(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new FilterButtonAction(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onFilterButtonClick(this.owner);
    }
}
