/*
 * Gson model of a response whose items array is read into a list of GeoMark objects.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.linecorp.foodcam.android.camera.model.GeoMark;

import java.util.ArrayList;

public final class ItemListResponse {
    @SerializedName("items")
    public ArrayList<GeoMark> items;
}
