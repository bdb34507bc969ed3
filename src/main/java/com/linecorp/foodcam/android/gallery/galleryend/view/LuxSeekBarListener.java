/*
 * Drives the lux adjustment from a centered seek bar. It shows the effective progress in a popup,
 * stores it in the model, maps it to the shared LuxSettings offset and scale, applies the result,
 * and logs an event once tracking stops.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.LuxSettings;

final class LuxSeekBarListener implements CenterSeekBar.OnSeekBarListener {
    final PhotoEndEditor owner;

    LuxSeekBarListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void updatePopupView(CenterSeekBar centerSeekBar, View view) {
        ((TextView) view).setText(String.format("%d", centerSeekBar.getEffectiveProgress()));
    }

    @Override
    public final View createPopupView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
    }

    @Override
    public final void onProgressChanged(CenterSeekBar centerSeekBar) {
        int effectiveProgress = centerSeekBar.getEffectiveProgress();
        this.owner.model.setLuxProgress(effectiveProgress);
        // Worked mapping: progress 50 gives f=0.5, offset -0.125 and scale 1.4; progress -30 gives
        // f=-0.3, offset -0.1 and scale 1.0; progress 0 takes the else branch, giving offset 0 and
        // scale 1.
        float f = effectiveProgress / 100.0f;
        if (effectiveProgress > 0) {
            LuxSettings.offset = (-0.25f * f);
            LuxSettings.scale = (f * 0.8f) + 1.0f;
        } else {
            LuxSettings.offset = f / 3.0f;
            LuxSettings.scale = 1.0f;
        }
        this.owner.controller.getEditActions().applyLux();
    }

    @Override
    public final void onTrackingStopped() {
        Analytics.sendEvent("Edit", "lux", "change");
    }
}
