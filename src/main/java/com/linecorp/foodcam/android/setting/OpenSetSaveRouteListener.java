package com.linecorp.foodcam.android.setting;

import android.view.View;

/**
 * OK button on SaveRouteActivity: opens the save-route picker. Instances come only from create().
 */
final class OpenSetSaveRouteListener implements View.OnClickListener {
    private final SaveRouteActivity activity;

    private OpenSetSaveRouteListener(SaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SaveRouteActivity activity) {
        return new OpenSetSaveRouteListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SaveRouteActivity.startSetSaveRoute(this.activity);
    }
}
