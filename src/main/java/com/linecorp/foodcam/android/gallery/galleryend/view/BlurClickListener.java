package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

import unnamed.AnimationChecker;

/**
 * Twin of the lux button listener, but it schedules the blur button action instead of the lux
 * one.
 */
final class BlurClickListener implements View.OnClickListener {
    private final PhotoEndEditor owner;

    @Override
    public final void onClick(View view) {
        // Ignores the tap while an animation is running, so overlapping transitions cannot start.
        if (!AnimationChecker.isAnimating()) {
            // A new action for each tap; CallbackRunner decides when it runs.
            CallbackRunner.run(BlurButtonAction.create(this.owner));
        }
    }

    private BlurClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PhotoEndEditor photoEndEditor) {
        return new BlurClickListener(photoEndEditor);
    }
}
