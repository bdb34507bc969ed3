/*
 * Answers the update dialog's button by asking the shared AppRater instance to open the app's
 * market page, with SettingActivity as the context it launches from.
 */
package com.linecorp.foodcam.android.setting;

import android.content.DialogInterface;

import com.linecorp.foodcam.android.utils.AppRater;

final class UpdateDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    UpdateDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppRater.INSTANCE.openMarket(this.activity);
    }
}
