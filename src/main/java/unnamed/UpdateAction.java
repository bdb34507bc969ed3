package unnamed;

import com.linecorp.foodcam.android.camera.model.GeoMark;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the geo-mark list request: the model takes the server's marks, and the filter picks the
 * active ones for the camera's current location.
 */
final class UpdateAction implements Callback<ItemListResponse> {
    final LocationFilter owner;

    UpdateAction(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
        ItemListResponse body = response.body();
        // A failed status, missing body or missing item list leaves the current marks and the
        // update time as they were.
        if (!response.isSuccessful() || body == null || body.items == null) {
            LocationFilter.LOG.warn("geomark list failed: " + response.code());
            return;
        }
        // Stamped only for a usable answer.
        LocationFilter.lastUpdateTime = System.currentTimeMillis();
        ArrayList<GeoMark> geoMarks = this.owner.cameraModel.getGeoMarks();
        // The model's own list is refilled in place, so the new marks replace the old ones rather
        // than add to them.
        geoMarks.clear();
        geoMarks.addAll(body.items);
        // The location is applied again so the active marks are picked from the new list.
        this.owner.setLocation(this.owner.cameraSession.getLocation());
        this.owner.refreshItems();
    }

    @Override
    public final void onFailure(Call<ItemListResponse> call, Throwable t) {
        LocationFilter.LOG.warn(t);
    }
}
