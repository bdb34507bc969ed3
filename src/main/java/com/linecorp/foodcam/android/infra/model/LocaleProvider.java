package com.linecorp.foodcam.android.infra.model;

import com.linecorp.foodcam.android.FoodApplication;

import java.util.Locale;

/** The locale the app's resources are shown in. */
public final class LocaleProvider {
    private LocaleProvider() {
    }

    public static Locale getLocale() {
        return FoodApplication.getContext().getResources().getConfiguration().locale;
    }
}
