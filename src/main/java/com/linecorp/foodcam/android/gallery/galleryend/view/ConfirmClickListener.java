/*
 * Click listener for the edit confirm button. Each click builds a new ConfirmAction for the editor
 * and hands it to CallbackRunner.run.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

final class ConfirmClickListener implements View.OnClickListener {
    private final PhotoEndEditor controller;

    @Override
    public final void onClick(View v) {
        CallbackRunner.run(ConfirmAction.create(this.controller));
    }

    private ConfirmClickListener(PhotoEndEditor editor) {
        this.controller = editor;
    }

    public static View.OnClickListener create(PhotoEndEditor controller) {
        return new ConfirmClickListener(controller);
    }
}
