/*
 * Forwards each checked-state change of a debug-screen switch into the DebugSettings singleton
 * through setWaterMarkDate, so the flag follows the box immediately with no save step.
 */
package com.linecorp.foodcam.android.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

final class WaterMarkDateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebugActivity activity;

    WaterMarkDateCheckListener(SettingDebugActivity settingDebugActivity) {
        this.activity = settingDebugActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setWaterMarkDate(z);
    }
}
