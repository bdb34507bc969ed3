package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.utils.DeviceUtils;
import com.linecorp.haiio.android.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** Geo-marks as the camera screen fetches them from the server for the device's location. */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterTest {

    @Test
    public void cameraDownloadsTheMarkNearItAndNotTheFarOne() throws Exception {
        Context app = FoodApplication.getContext();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.0);
        here.setLongitude(20.0);
        here.setTime(System.currentTimeMillis());
        locations.simulateLocation(here);
        // The far mark lies where the device would be with latitude and longitude swapped.
        GeoMark near = serve("near", 3, 10.001, 20.001);
        GeoMark far = serve("far", 1, 20.0, 10.0);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        assertTrue(TestSupport.waitFor(near::hasAllGuideImages, 20000));
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.take_camera_geo_btn).getVisibility() == View.VISIBLE, 5000));
        assertTrue(new File(DeviceUtils.getBaseDir(), "gm/near/3/gm_4x3.png").isFile());
        assertFalse(new File(far.getLocalDirUri()).exists());
    }

    /** A mark valid now whose one point has a 500 m radius, its zip (three guide images, with the app's password) in the server's data folder. */
    private static GeoMark serve(String id, int version, double latitude, double longitude) throws Exception {
        File dir = new File(TestSupport.dataDir(), "foodie/geomark/" + id);
        dir.mkdirs();
        long now = System.currentTimeMillis();
        String json = "{\"geomarkId\":\"" + id + "\",\"version\":" + version + ",\"thumbnail\":\"thumb.png\","
                + "\"validFrom\":" + (now - 86400000L) + ",\"validTo\":" + (now + 86400000L)
                + ",\"points\":[{\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"radius\":500}]}";
        Files.write(new File(dir, "geomark.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        ArrayList<File> images = new ArrayList<>();
        for (GeoMark.GuideImageType type : GeoMark.GuideImageType.values()) {
            File image = new File(dir, type.fileName);
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            images.add(image);
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("!F@@DIE#_" + version + "_" + id);
        int level = DeviceInfoPrefs.getInstance().getDeviceLevel().level;
        new ZipFile(new File(dir, version + "_" + level + "0.zip")).addFiles(images, parameters);
        GeoMark mark = new GeoMark();
        mark.geomarkId = id;
        mark.version = version;
        return mark;
    }
}
