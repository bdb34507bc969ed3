package com.linecorp.foodcam.android.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog builder: the platform builder for the given screen. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    /**
     * The context should be an activity, since a dialog needs its window.
     */
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
