/*
 * Timer item handler in the more menu: each click advances the timer mode one step, redraws the
 * item and logs the tap.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.TimerMode;

import unnamed.Analytics;

final class TimerClickListener implements View.OnClickListener {
    private final MoreMenuPanel moreMenu;
    private TimerClickListener(final MoreMenuPanel moreMenu) {
        this.moreMenu = moreMenu;
    }

    public static View.OnClickListener create(final MoreMenuPanel moreMenu) {
        return new TimerClickListener(moreMenu);
    }

    @Override
    public final void onClick(final View view) {
        final TimerMode timerMode = CameraModel.getTimerMode();
        // The cycle is OFF, S_2, S_5, S_10, then back to OFF. S_10 and any mode not listed fall to
        // the last branch and become OFF. Example: S_5 becomes S_10, whose icon and color
        // updateTimerItem then draws.
        if (timerMode == TimerMode.OFF) {
            this.moreMenu.model.setTimerMode(TimerMode.S_2);
        }
        else if (timerMode == TimerMode.S_2) {
            this.moreMenu.model.setTimerMode(TimerMode.S_5);
        }
        else if (timerMode == TimerMode.S_5) {
            this.moreMenu.model.setTimerMode(TimerMode.S_10);
        }
        else {
            this.moreMenu.model.setTimerMode(TimerMode.OFF);
        }
        this.moreMenu.updateTimerItem();
        Analytics.logEvent("Camera", "more", "timerBtn");
    }
}
