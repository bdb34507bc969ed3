package com.linecorp.foodcam.android;

import com.linecorp.common.android.growthy.GrowthyManager;

import java.lang.reflect.Field;

/**
 * Robolectric runs the app as this (Test + the manifest's application class): every start talks to
 * TestSupport's LocalServer on 127.0.0.1 and, like a new process, makes a new analytics SDK.
 */
public class TestFoodApplication extends FoodApplication {
    @Override
    public void onCreate() {
        TestSupport.server();
        try {
            Field instance = GrowthyManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
