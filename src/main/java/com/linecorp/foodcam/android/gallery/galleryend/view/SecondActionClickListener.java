package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

import unnamed.AnimationChecker;

/**
 * Twin of the first action listener, but it schedules the background callback instead of the alpha
 * one.
 */
final class SecondActionClickListener implements View.OnClickListener {
    private final PhotoEndEditor owner;

    @Override
    public final void onClick(View view) {
        // Ignores the tap while an animation is running, so overlapping transitions cannot start.
        if (!AnimationChecker.isAnimating()) {
            CallbackRunner.run(BlurButtonAction.create(this.owner));
        }
    }

    private SecondActionClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PhotoEndEditor photoEndEditor) {
        return new SecondActionClickListener(photoEndEditor);
    }
}
