/*
 * Starts the .png to .dat conversion of the filter folder on a fresh BackgroundTaskRunner each
 * time the debug button is clicked, keeping the file work out of the click handler.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

import unnamed.BackgroundTaskRunner;

final class FilterPngToDatListener implements View.OnClickListener {
    final SettingDebugActivity activity;

    FilterPngToDatListener(SettingDebugActivity settingDebugActivity) {
        this.activity = settingDebugActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new BackgroundTaskRunner(new FilterPngToDatTask(this)).execute();
    }
}
