/*
 * Closes SaveRouteActivity when its button is clicked; the constructor is private, so instances
 * come only from create, which hands them out typed as a plain OnClickListener.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

final class FinishSaveRouteListener implements View.OnClickListener {
    private final SaveRouteActivity activity;

    private FinishSaveRouteListener(SaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SaveRouteActivity activity) {
        return new FinishSaveRouteListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
