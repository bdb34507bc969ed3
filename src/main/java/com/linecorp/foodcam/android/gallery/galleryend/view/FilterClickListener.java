/*
 * Click listener for the filter button in the edit bottom menu; it passes a FilterButtonAction
 * built for the editor to CallbackRunner.run.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.CallbackRunner;

import unnamed.AnimationChecker;

final class FilterClickListener implements View.OnClickListener {
    private final PhotoEndEditor controller;

    @Override
    public final void onClick(View v) {
        PhotoEndEditor controller = this.controller;
        // Clicks that arrive while AnimationChecker reports an animation in progress are dropped,
        // not queued for later.
        if (!AnimationChecker.isAnimating()) {
            CallbackRunner.run(FilterButtonAction.create(controller));
        }
    }

    private FilterClickListener(PhotoEndEditor controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(PhotoEndEditor controller) {
        return new FilterClickListener(controller);
    }
}
