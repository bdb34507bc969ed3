package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

import unnamed.AnimationChecker;

/**
 * Click handler for the PhotoEndEditor lux button; it defers the work through CallbackRunner
 * instead of doing it inline.
 */
final class LuxClickListener implements View.OnClickListener {
    private final PhotoEndEditor owner;

    @Override
    public final void onClick(View view) {
        // Clicks that land while an animation is running are dropped, not queued.
        if (!AnimationChecker.isAnimating()) {
            // A fresh action per click; the lux handling runs when CallbackRunner calls it, not
            // inside onClick.
            CallbackRunner.run(LuxButtonAction.create(this.owner));
        }
    }

    private LuxClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(PhotoEndEditor photoEndEditor) {
        return new LuxClickListener(photoEndEditor);
    }
}
