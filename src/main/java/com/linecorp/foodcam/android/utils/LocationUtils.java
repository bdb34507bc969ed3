package com.linecorp.foodcam.android.utils;

import android.content.Context;
import android.location.LocationManager;

import com.linecorp.foodcam.android.FoodApplication;

/** Whether the device's location service is switched on. */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** True when the GPS or the network provider is on. */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) FoodApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** True when a location can be asked for: the service is on and the app may read it. */
    public static boolean isLocationAvailable() {
        return isLocationEnabled() && FoodApplication.getContext().checkSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
