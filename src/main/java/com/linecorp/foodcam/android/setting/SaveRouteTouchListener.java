/*
 * Feeds every touch on the save-route list to the activity's gesture detector; whether the
 * detector consumed the event decides whether the list intercepts it.
 */
package com.linecorp.foodcam.android.setting;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

final class SaveRouteTouchListener implements RecyclerView.OnItemTouchListener {
    final SetSaveRouteActivity activity;

    SaveRouteTouchListener(SetSaveRouteActivity setSaveRouteActivity) {
        this.activity = setSaveRouteActivity;
    }

    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Intercepted events need no further work here, because the detector already saw them in
     * onInterceptTouchEvent.
     */
    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }
}
