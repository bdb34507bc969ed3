package com.linecorp.foodcam.android;

import android.app.Application;
import android.content.Context;

public class FoodApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
