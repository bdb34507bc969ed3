/*
 * Checks that the camera screen downloads only the geo-mark whose point covers the device's
 * location. Also checks that the geo button turns the mark's guide off and on, and that the off
 * state carries over to the next camera screen. locate() places the device at latitude 10,
 * longitude 20. serve() writes each mark's JSON, thumbnail and password-protected zip in the
 * server's data folder. Reflection reads the renderer's guide flag and overlay bitmap for the
 * assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** Geo-marks as the camera screen fetches them from the server for the device's location. */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterTest {

    @Test
    public void cameraDownloadsTheMarkNearItAndNotTheFarOne() throws Exception {
        locate();
        // The far mark lies where the device would be with latitude and longitude swapped.
        GeoMark near = serve("near", 3, 10.001, 20.001);
        GeoMark far = serve("far", 1, 20.0, 10.0);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        // Waits up to 20 s for the near mark's guide images, then up to 5 s for the geo button to
        // appear.
        assertTrue(TestSupport.waitFor(near::hasAllGuideImages, 20000));
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.take_camera_geo_btn).getVisibility() == View.VISIBLE, 5000));
        // The download lands under the base directory as gm/<id>/<version>/, and nothing is
        // created for the far mark.
        assertTrue(new File(DeviceUtils.getBaseDir(), "gm/near/3/gm_4x3.png").isFile());
        assertFalse(new File(far.getLocalDirUri()).exists());
    }

    @Test
    public void theGeoButtonSwitchesTheMarksGuideOffAndOnAgain() throws Exception {
        locate();
        GeoMark near = serve("near", 3, 10.001, 20.001);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AgreementManager.getInstance().setAgreed(true);
        // The 3:4 crop is what makes T_3_4 the expected guide below.
        CameraPrefs.getInstance().setAspectRatio(CropMode.TREE_TO_FOUR); // the prefs singleton outlives other tests' apps
        CameraActivity activity = TestSupport.openCamera(new Intent());
        GLSurfaceRenderer renderer = activity.findViewById(R.id.take_camera_surface_view);
        ImageView button = activity.findViewById(R.id.take_camera_geo_btn);
        // Held upright in 3:4, the preview gets the mark's 3:4 guide, and the button the mark's thumbnail.
        String guide = near.getGuideImagePath(GeoMark.GuideImageType.T_3_4);
        // All of these must hold at the same time: the guide layer is visible, and the overlay
        // bitmap was decoded from the 3:4 guide path. The button must also show a drawable other
        // than the off icon.
        assertTrue(TestSupport.waitFor(() -> guideOn(renderer) && guideOf(renderer) != null
                && guide.equals(shadowOf(guideOf(renderer)).getCreatedFromPath()) && button.getDrawable() != null && !offIcon(button), 20000));
        // Kept to show below that switching the guide back on decodes a new bitmap instead of
        // reusing this one.
        Bitmap first = guideOf(renderer);

        // The tap turns the guide off but leaves the button on screen, showing the off icon.
        TestSupport.tap(activity, button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(offIcon(button));
        assertFalse(guideOn(renderer));

        // The switch-off is kept: the next camera screen starts with the mark off.
        activity.finish();
        CameraActivity again = TestSupport.openCamera(new Intent());
        GLSurfaceRenderer renderer2 = again.findViewById(R.id.take_camera_surface_view);
        ImageView button2 = again.findViewById(R.id.take_camera_geo_btn);
        assertTrue(TestSupport.waitFor(() -> button2.getVisibility() == View.VISIBLE && button2.getDrawable() != null, 20000));
        assertTrue(offIcon(button2));
        assertFalse(guideOn(renderer2));

        TestSupport.tap(again, button2);
        // Switching back on must give the same path but a different Bitmap object from the first
        // one.
        assertTrue(TestSupport.waitFor(() -> guideOn(renderer2) && guideOf(renderer2) != first
                && guide.equals(shadowOf(guideOf(renderer2)).getCreatedFromPath()) && !offIcon(button2), 5000));
    }

    private static boolean guideOn(GLSurfaceRenderer renderer) {
        // Reads the renderer's private flag by its field name.
        return ReflectionHelpers.<Boolean>getField(renderer, "guideLayerVisible");
    }

    /** The bitmap the renderer's last BitmapFilterTask handed to its bitmap filter. */
    private static Bitmap guideOf(GLSurfaceRenderer renderer) {
        // Follows the chain renderer.bitmapFilter.overlay.bitmap by field names.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "bitmapFilter"), "overlay"), "bitmap");
    }

    private static boolean offIcon(ImageView button) {
        // The off state is recognised by the resource the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.take_btn_geo_off;
    }

    /** The device's fix: latitude 10, longitude 20, from GPS, with location allowed. */
    private static void locate() {
        Context app = FoodApplication.getContext();
        // The camera permission is granted here too, so the camera screen opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.0);
        here.setLongitude(20.0);
        // The location's time is set to now, so it reads as a current position.
        here.setTime(System.currentTimeMillis());
        locations.simulateLocation(here);
    }

    /** A mark valid now whose one point has a 500 m radius, its thumbnail and its zip (three guide images, with the app's password) in the server's data folder. */
    private static GeoMark serve(String id, int version, double latitude, double longitude) throws Exception {
        File dir = new File(TestSupport.dataDir(), "foodie/geomark/" + id);
        dir.mkdirs();
        long now = System.currentTimeMillis();
        // The validity window spans one day on either side of now; 86,400,000 ms is 24 hours.
        String json = "{\"geomarkId\":\"" + id + "\",\"version\":" + version + ",\"thumbnail\":\"thumb.png\","
                + "\"validFrom\":" + (now - 86400000L) + ",\"validTo\":" + (now + 86400000L)
                + ",\"points\":[{\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"radius\":500}]}";
        Files.write(new File(dir, "geomark.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "thumb.png").toPath(), new byte[]{1, 2, 3});
        ArrayList<File> images = new ArrayList<>();
        for (GeoMark.GuideImageType type : GeoMark.GuideImageType.values()) {
            File image = new File(dir, type.fileName);
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            images.add(image);
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        // The password joins a fixed prefix with the version and the id, so each mark and version
        // gets its own password.
        parameters.setPassword("!F@@DIE#_" + version + "_" + id);
        int level = DeviceInfoPrefs.getInstance().getDeviceLevel().level;
        // The zip name joins the version and the device level, followed by a 0. For example,
        // version 3 at level 2 gives 3_20.zip.
        File zip = new File(dir, version + "_" + level + "0.zip");
        zip.delete(); // both tests serve this mark
        new ZipFile(zip).addFiles(images, parameters);
        // Only the id and version are set. The tests use the returned object only to ask for the
        // mark's local paths and guide images.
        GeoMark mark = new GeoMark();
        mark.geomarkId = id;
        mark.version = version;
        return mark;
    }
}
