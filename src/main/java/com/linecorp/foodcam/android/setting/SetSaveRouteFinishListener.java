/*
 * Closes SetSaveRouteActivity on click; instances come only from create, since the constructor is
 * private, and are returned typed as a plain OnClickListener.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

final class SetSaveRouteFinishListener implements View.OnClickListener {
    private final SetSaveRouteActivity activity;

    private SetSaveRouteFinishListener(SetSaveRouteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SetSaveRouteActivity activity) {
        return new SetSaveRouteFinishListener(activity);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
