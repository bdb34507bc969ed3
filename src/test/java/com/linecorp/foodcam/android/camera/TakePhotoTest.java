package com.linecorp.foodcam.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.setting.SaveRouteDirectories;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.AgreementManager;
import unnamed.AnalyticsManager;
import unnamed.SettingsManager;

/** Issue 7: the shutter on the camera screen saves a JPEG (size, crop, EXIF) in the save folder and MediaStore; low space shows a dialog instead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePhotoTest.JpegCamera.class)
public class TakePhotoTest {

    /** The camera of the run: its JPEG callback gets a 640x480 JPEG made by the test, as a sensor would send it. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        static JpegCamera last;
        static int pictures;
        @RealObject Camera real;

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            last = this;
        }

        @Implementation
        @Override
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            super.autoFocus(callback);
            last = this;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            pictures++;
            Bitmap sensor = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            sensor.eraseColor(Color.rgb(200, 120, 40));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            sensor.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        TestMediaStore.install();
        AgreementManager.getInstance().setAgreed(true);
        AnalyticsManager.getInstance().setAspectRatio(CropMode.ONE_TO_ONE);
        SettingsManager.getInstance().setWaterMark(false);
        SettingsManager.getInstance().setOriginalSave(true);
        JpegCamera.pictures = 0;
        JpegCamera.last = null;
    }

    private static void registerFreeSpace(long freeBytes) {
        int blocks = (int) (freeBytes / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private CameraActivity openCamera(long freeBytes) throws InterruptedException {
        registerFreeSpace(freeBytes);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue("preview running", TestSupport.waitFor(() -> JpegCamera.last != null && JpegCamera.last.isPreviewing(), 8000));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void shutterSavesCroppedJpegWithExif() throws Exception {
        CameraActivity activity = openCamera(1L << 32);
        activity.findViewById(R.id.take_shutter_btn).performClick();

        // Focus first: the shot waits for the focus answer.
        assertTrue(TestSupport.waitFor(() -> JpegCamera.last != null && JpegCamera.last.hasRequestedAutoFocus(), 3000));
        assertEquals(0, JpegCamera.pictures);
        JpegCamera.last.invokeAutoFocusCallback(true, JpegCamera.last.real);

        File dir = new File(SaveRouteDirectories.getSaveDirectory());
        assertTrue("saved", TestSupport.waitFor(() -> jpegs(dir).length == 2, 10000));
        File saved = null;
        for (File f : jpegs(dir)) {
            if (!f.getName().contains("_org")) {
                saved = f;
            }
        }
        assertNotNull(saved);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        // 640x480 from the sensor, turned upright (480x640), cut square for 1:1.
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);

        ExifInterface exif = new ExifInterface(saved.getPath());
        assertEquals("Foodie", exif.getAttribute(ExifInterface.TAG_MODEL));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_MAKE));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        assertNull("location is off", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));

        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            boolean found = false;
            while (c.moveToNext()) {
                found |= saved.getPath().equals(c.getString(0));
            }
            assertTrue("in MediaStore", found);
        }

        // The capture flags are cleared: the next press takes another picture.
        activity.findViewById(R.id.take_shutter_btn).performClick();
        assertTrue(TestSupport.waitFor(() -> JpegCamera.last.hasRequestedAutoFocus(), 3000));
        JpegCamera.last.invokeAutoFocusCallback(true, JpegCamera.last.real);
        assertTrue(TestSupport.waitFor(() -> jpegs(dir).length == 4, 10000));

        // Under 10 MB free, the shutter shows the low-space dialog and takes nothing.
        registerFreeSpace(5L * 1024 * 1024);
        activity.findViewById(R.id.take_shutter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.common_alert_inavailetousecamerabecauseofstorage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(JpegCamera.last.hasRequestedAutoFocus());
        assertEquals(2, JpegCamera.pictures);
    }

    private static File[] jpegs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }
}
