/*
 * Handles the license screen's back button by calling the activity's onBackPressed, which in
 * SettingOpenSourceLicenseActivity simply finishes the screen.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

final class CloseLicenseListener implements View.OnClickListener {
    final SettingOpenSourceLicenseActivity activity;

    CloseLicenseListener(SettingOpenSourceLicenseActivity settingOpenSourceLicenseActivity) {
        this.activity = settingOpenSourceLicenseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
