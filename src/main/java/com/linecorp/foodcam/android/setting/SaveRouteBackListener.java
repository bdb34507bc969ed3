package com.linecorp.foodcam.android.setting;

import android.view.View;

/**
 * Back button on SaveRouteActivity. Instances come only from create().
 */
final class SaveRouteBackListener implements View.OnClickListener {
    private final SaveRouteActivity activity;

    private SaveRouteBackListener(SaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SaveRouteActivity activity) {
        return new SaveRouteBackListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SaveRouteActivity.startSetSaveRoute(this.activity);
    }
}
