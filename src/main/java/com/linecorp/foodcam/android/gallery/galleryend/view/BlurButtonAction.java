/*
 * Deferred callback that, when run, calls the static PhotoEndEditor.onBlurButtonClick with the
 * editor it was created for; BlurClickListener schedules it through CallbackRunner.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Callback;

final class BlurButtonAction implements Callback {
    private final PhotoEndEditor owner;

    private BlurButtonAction(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static Callback create(PhotoEndEditor photoEndEditor) {
        return new BlurButtonAction(photoEndEditor);
    }

    @Override
    public final void call() {
        PhotoEndEditor.onBlurButtonClick(this.owner);
    }
}
