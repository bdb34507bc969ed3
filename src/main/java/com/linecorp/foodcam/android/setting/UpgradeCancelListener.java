/*
 * Does nothing when the cancel button is pressed, so the platform's own alert button handling,
 * which dismisses the dialog, is the whole response.
 */
package com.linecorp.foodcam.android.setting;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    UpgradeCancelListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
