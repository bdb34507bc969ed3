/*
 * Settings item handler in the more menu: logs the tap, opens SettingActivity from the panel's
 * activity and sets the enter and exit animations.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.setting.SettingActivity;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;

final class SettingsClickListener implements View.OnClickListener {
    private final MoreMenuPanel moreMenu;
    private SettingsClickListener(final MoreMenuPanel moreMenu) {
        this.moreMenu = moreMenu;
    }

    public static View.OnClickListener create(final MoreMenuPanel moreMenu) {
        return new SettingsClickListener(moreMenu);
    }

    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("Camera", "more", "settingsBtn");
        SettingActivity.start(this.moreMenu.activity);
        // overridePendingTransition applies to the activity start just made, so it must stay right
        // after SettingActivity.start.
        this.moreMenu.activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }
}
