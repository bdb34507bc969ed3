/*
 * Click listener for the edit cancel button. Each click wraps the editor in a fresh CancelAction
 * and hands that action to CallbackRunner.run.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

final class CancelClickListener implements View.OnClickListener {
    private final PhotoEndEditor controller;

    @Override
    public final void onClick(View v) {
        CallbackRunner.run(CancelAction.create(this.controller));
    }

    private CancelClickListener(PhotoEndEditor editor) {
        this.controller = editor;
    }

    public static View.OnClickListener create(PhotoEndEditor controller) {
        return new CancelClickListener(controller);
    }
}
