/*
 * Sets up process-wide state when the app starts. It hands the application context to the settings
 * stores, restores each filter's saved strength, ties the analytics session to whether any
 * activity is started, and starts push handling unless the region config disables it. CameraPrefs
 * gets its context before loadFilterPower runs.
 */
package com.linecorp.foodcam.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.push.BasePushManager;

import unnamed.CameraPrefs;
import unnamed.DeviceInfoPrefs;
import unnamed.RegionConfig;
import unnamed.SettingsManager;

public class FoodApplication extends Application {

    /**
     * Null until onCreate runs, so getContext returns null if called before then.
     */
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
        CameraPrefs.setContext(context);
        // Each filter's strength, back and front, as last saved.
        for (FoodFilters.FilterType filter : FoodFilters.FilterType.values()) {
            CameraPrefs.loadFilterPower(filter);
        }
        // The analytics session runs while any of the app's activities is started.
        registerActivityLifecycleCallbacks(new ForegroundTracker(GrowthyManager.getInstance(context)));
        if (!RegionConfig.pushNotificationDisabled) {
            BasePushManager.manager.init();
        }
    }

    /** Starts the analytics session when the first activity starts, stops it when the last one stops. */
    private static final class ForegroundTracker implements ActivityLifecycleCallbacks {
        private final GrowthyManager growthy;
        /**
         * Count of activities currently between onActivityStarted and onActivityStopped.
         */
        private int started;

        ForegroundTracker(GrowthyManager growthy) {
            this.growthy = growthy;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the old value, so only the step from 0 to 1 starts the
            // session; a second activity starting takes it from 1 to 2 with no call.
            if (started++ == 0) {
                growthy.start();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The pre-decrement tests the new value, so only the step from 1 to 0 stops the
            // session; when one activity starts before the previous one stops, the count goes 1,
            // 2, 1 and the session keeps running.
            if (--started == 0) {
                growthy.stop();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
