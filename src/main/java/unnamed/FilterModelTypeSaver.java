/*
 * Background task that commits a filter item type to preference_camera as its ordinal under
 * selectedFilterModelType.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterModelTypeSaver implements Runnable {
    final CameraPrefs cameraPrefs;
    final FilterItem.ItemType modelType;

    FilterModelTypeSaver(CameraPrefs cameraPrefs, FilterItem.ItemType modelType) {
        this.cameraPrefs = cameraPrefs;
        // The type is captured at construction, so later changes to the preferences' field do not
        // change what this task writes.
        this.modelType = modelType;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor edit = CameraPrefs.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE).edit();
        edit.putInt("selectedFilterModelType", modelType.ordinal());
        edit.commit();
    }
}
