/*
 * Handles taps on the save-route list. On a single tap, it finds the row under the touch point,
 * stores that row's route in SettingsManager and marks the save-route device check done. It then
 * sets the activity result by comparing with the route the screen opened with, and refreshes the
 * adapter so the check mark moves.
 */
package com.linecorp.foodcam.android.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SettingsManager;

final class SaveRouteTapListener extends GestureDetector.SimpleOnGestureListener {
    final SetSaveRouteActivity activity;
    final SaveRoute initialRoute;

    SaveRouteTapListener(SetSaveRouteActivity setSaveRouteActivity, SaveRoute saveRoute) {
        this.activity = setSaveRouteActivity;
        this.initialRoute = saveRoute;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        View child = this.activity.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        int position = this.activity.recyclerView.getChildAdapterPosition(child);
        // A tap between or beyond rows has no adapter position and changes nothing.
        if (position != RecyclerView.NO_POSITION) {
            SaveRoute route = this.activity.adapter.getRoute(position);
            if (route != null) {
                SettingsManager.getInstance().markSaveRouteMeizuCheckDone();
                SettingsManager.getInstance().setSaveRoute(route);
                // Example: opened on CAMERA, tapping DCIM gives RESULT_OK, and tapping CAMERA
                // again afterward resets it to RESULT_CANCELED; the last tap decides.
                if (this.initialRoute != route) {
                    this.activity.setResult(Activity.RESULT_OK);
                } else {
                    this.activity.setResult(Activity.RESULT_CANCELED);
                }
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        // The tap is always reported as consumed, even when no row was hit.
        return true;
    }
}
