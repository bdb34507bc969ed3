package com.linecorp.foodcam.android.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

/**
 * Mirrors a debug checkbox into DebugSettings.
 */
final class DebugOption5Listener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebugActivity activity;

    DebugOption5Listener(SettingDebugActivity settingDebugActivity) {
        this.activity = settingDebugActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setDebugOption5(z);
    }
}
