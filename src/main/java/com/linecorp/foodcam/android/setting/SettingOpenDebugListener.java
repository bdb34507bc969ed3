/*
 * Opens SettingDebugActivity through its static start helper, using SettingActivity as the
 * launching context, when the debug entry is clicked.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

final class SettingOpenDebugListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingOpenDebugListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingDebugActivity.start(this.activity);
    }
}
