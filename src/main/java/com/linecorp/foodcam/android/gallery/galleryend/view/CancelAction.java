/*
 * Callback for the edit cancel button. It logs an analytics event, then cancels the edit through
 * the editor's EditCallbacks, which is set only by PhotoEndEditor.attach and so must have been
 * attached first.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.Analytics;
import unnamed.Callback;

final class CancelAction implements Callback {
    private final PhotoEndEditor controller;

    private CancelAction(PhotoEndEditor photoEndEditor) {
        this.controller = photoEndEditor;
    }

    public static Callback create(PhotoEndEditor controller) {
        return new CancelAction(controller);
    }

    @Override
    public final void call() {
        Analytics.sendEvent("Edit", "bottom", "cancelBtn");
        this.controller.controller.getEditActions().cancelEdit();
    }
}
