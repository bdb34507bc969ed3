package com.linecorp.foodcam.android;

import com.linecorp.common.android.growthy.GrowthyManager;

import org.robolectric.util.ReflectionHelpers;

import unnamed.SettingsManager;

/**
 * Robolectric runs the app as this (Test + the manifest's application class): every start talks to
 * TestSupport's LocalServer on 127.0.0.1 and, like a new process, makes a new analytics SDK and
 * reads its settings anew.
 */
public class TestFoodApplication extends FoodApplication {
    @Override
    public void onCreate() {
        // The server and its properties come first, so the app's own onCreate already points at
        // 127.0.0.1.
        TestSupport.server();
        // Both resets come before super.onCreate, which would otherwise reuse what an earlier
        // test's app left behind.
        ReflectionHelpers.setStaticField(GrowthyManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", ReflectionHelpers.callConstructor(SettingsManager.class));
        super.onCreate();
    }
}
