/*
 * Turns the user's moves of the strength seek bar into the selected item's filter power and into
 * the shared LuxSettings.filterIntensity, both as progress / 100, then asks the edit layout's GL
 * view to draw again; letting go of the bar sends one analytics event.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.widget.SeekBar;

import unnamed.Analytics;
import unnamed.LuxSettings;

/**
 * The strength bar of the edit view: 0..100 becomes the selected filter's strength 0..1 and the
 * photo is drawn again.
 */
final class FilterPowerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final GalleryEndEditLayout owner;

    FilterPowerSeekBarListener(GalleryEndEditLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code (fromUser false) and moves with nothing selected are ignored; for
        // example, progress 35 sets power 0.35.
        if (fromUser && this.owner.photoEndState.getSelected() != null) {
            this.owner.photoEndState.getSelected().filter.power = progress / 100.0f;
            LuxSettings.filterIntensity = progress / 100.0f;
            this.owner.endEditLayoutManager.getEditLayout().requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Analytics.sendEvent("Edit", "filter", "strength");
    }
}
