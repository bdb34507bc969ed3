/*
 * Handles the dialog button that turns off saving location info: it writes false to
 * SettingsManager, then asks SettingActivity to refresh its location toggle so the screen reflects
 * the new stored value.
 */
package com.linecorp.foodcam.android.setting;

import android.content.DialogInterface;

import unnamed.SettingsManager;

final class DisableSaveLocationListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DisableSaveLocationListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsManager.getInstance().setSaveLocationInfo(false);
        this.activity.updateLocationToggle();
    }
}
