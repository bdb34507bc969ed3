/*
 * Shows the current save directory and lets the user open SetSaveRouteActivity to change it. The
 * close view finishes the screen. The confirm view sends an analytics event and starts the chooser
 * for a result. onActivityResult refreshes the directory text only when that chooser comes back
 * with RESULT_OK.
 */
package com.linecorp.foodcam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.BaseActivity;

public class SaveRouteActivity extends BaseActivity {

    private TextView locationText;
    private ImageView closeButton;
    private TextView confirmText;

    public static void start(final Activity from) {
        Intent intent = new Intent(from, SaveRouteActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_route_activity_layout);
        locationText = (TextView) findViewById(R.id.location_textview);
        closeButton = (ImageView) findViewById(R.id.close_imageview);
        closeButton.setOnClickListener(FinishSaveRouteListener.create(this));
        confirmText = (TextView) findViewById(R.id.confirm_textview);
        confirmText.setOnClickListener(OpenSetSaveRouteListener.create(this));

        refreshLocationText();
    }

    /**
     * Static and package-visible so the click listener built in onCreate can call it with this
     * activity. The event is sent before the chooser is launched.
     */
    static void startSetSaveRoute(final SaveRouteActivity activity) {
        Analytics.sendEvent("Settings", "camra", "storageRouteChange");
        SetSaveRouteActivity.startForResult(activity, SetSaveRouteActivity.SET_SAVE_ROUTE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser, or any other request code, leaves the label as it was.
        if (resultCode == RESULT_OK && requestCode == SetSaveRouteActivity.SET_SAVE_ROUTE_REQUEST_CODE) {
            refreshLocationText();
        }
    }

    /**
     * Reads the directory from SaveRouteDirectories again on every call instead of keeping a
     * cached copy.
     */
    private void refreshLocationText() {
        locationText.setText(SaveRouteDirectories.getSaveDirectory());
    }
}
