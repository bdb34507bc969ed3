/*
 * Background task that commits a filter's power and front power to preference_camera under
 * per-filter keys, which loadFilterPower reads back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

final class FilterPowerSaver implements Runnable {
    final CameraPrefs cameraPrefs;
    final FoodFilters.FilterType filter;

    FilterPowerSaver(CameraPrefs cameraPrefs, FoodFilters.FilterType filter) {
        this.cameraPrefs = cameraPrefs;
        this.filter = filter;
    }

    @Override
    public final void run() {
        final SharedPreferences.Editor edit = CameraPrefs.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit();
        // Both values are read from the filter object when the task runs, not when it is created.
        edit.putFloat("filterPower_" + this.filter.id, this.filter.power);
        edit.putFloat("filterPower_front_" + this.filter.id, this.filter.frontPower);
        edit.commit();
    }
}
