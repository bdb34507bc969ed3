package com.linecorp.foodcam.android.utils;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.foodcam.android.FoodApplication;

/** Short toasts with an icon beside the text. */
public final class ToastUtils {
    private ToastUtils() {
    }

    /**
     * iconRes 0 shows no icon. Uses the application context, so no activity is needed, but the
     * calling thread must have a Looper.
     */
    public static void show(String text, int iconRes) {
        TextView view = new TextView(FoodApplication.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(FoodApplication.getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
