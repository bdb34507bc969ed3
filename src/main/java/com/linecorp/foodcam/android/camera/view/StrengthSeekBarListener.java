/*
 * Drives the filter-strength seek bar on the capture screen. Each progress change is stored on the
 * selected filter, under frontPower for the front camera and power otherwise, and copied to
 * LuxSettings.filterIntensity for the renderer. The listener also supplies the popup that shows
 * the numeric progress while dragging, and it logs an analytics event when a drag starts.
 */
package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.LuxSettings;
import unnamed.FilterItem;

final class StrengthSeekBarListener implements PopupSeekBar.OnPopupSeekBarChangeListener {
    final CameraTakeFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        float progress = i;
        // Progress is cast to float first, so 37 becomes 0.37 instead of 0 from integer division.
        float f = progress / 100.0f;
        FilterItem filterItem = this.fragment.cameraModel.getSelectedFilter();
        if (!this.fragment.cameraController.isFrontCamera()) {
            filterItem.filter.power = f;
        } else {
            filterItem.filter.frontPower = f;
        }
        // The renderer's strength follows every change, including programmatic setProgress calls.
        LuxSettings.filterIntensity = progress / 100.0f;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Fires once per touch gesture, not once per progress step.
        Analytics.sendEvent("Camera", "filterlist", "strengthChange");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // com.linecorp.foodcam.android.infra.widget.PopupSeekBar.OnPopupSeekBarChangeListener
    public final View createPopupView(Context context) {
        // Inflated without a parent, so the view is not attached here. updatePopupView casts this
        // layout's root to TextView and writes the raw progress, for example "37", into it.
        return LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
    }

    @Override
    public final void updatePopupView(View view, PopupSeekBar popupSeekBar) {
        ((TextView) view).setText(Integer.toString(popupSeekBar.getProgress()));
    }

    StrengthSeekBarListener(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

}
