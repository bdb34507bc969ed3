package com.linecorp.foodcam.android;

import android.app.Application;
import android.content.Context;

import unnamed.AnalyticsManager;
import unnamed.DeviceInfoPrefs;
import unnamed.SettingsManager;

public class FoodApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Every settings store reads through this context; nothing else sets it.
        SettingsManager.setContext(context);
        DeviceInfoPrefs.setContext(context);
        AnalyticsManager.setContext(context);
    }
}
