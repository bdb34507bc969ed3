package com.linecorp.foodcam.android.setting;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Answers a dialog button by opening the system screen for location sources with the platform's
 * settings intent action, started from SettingActivity so the user returns there afterward.
 */
final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    OpenLocationSettingsListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The action is given as a raw string; it is the value behind the platform's location
        // source settings constant.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivity(intent);
    }
}
