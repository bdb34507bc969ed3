/*
 * Starts the .dat to .png conversion of the filter folder on a fresh BackgroundTaskRunner each
 * time the debug button is clicked, so the file work stays off the click handler.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

import unnamed.BackgroundTaskRunner;

final class FilterDatToPngListener implements View.OnClickListener {
    final SettingDebugActivity activity;

    FilterDatToPngListener(SettingDebugActivity settingDebugActivity) {
        this.activity = settingDebugActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new BackgroundTaskRunner(new FilterDatToPngTask(this)).execute();
    }
}
