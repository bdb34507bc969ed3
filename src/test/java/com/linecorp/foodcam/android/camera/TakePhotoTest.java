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
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.setting.SaveRouteDirectories;
import com.linecorp.foodcam.android.utils.ClickHandler;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementManager;
import unnamed.CameraPrefs;
import unnamed.SettingsManager;

/** A finger on the shutter saves an upright JPEG (size, crop, EXIF) in the save folder and MediaStore; low space shows a dialog instead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TakePhotoTest.JpegCamera.class, TakePhotoTest.SensorYuvImage.class})
public class TakePhotoTest {

    /** The camera of the run: its JPEG callback gets a 640x480 JPEG made by the test, as a sensor would send it. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static, because the camera's shadow is made inside the app; the tests reach the last one
         * through this.
         */
        static JpegCamera last;
        /**
         * Counts takePicture calls; setUp sets it back to 0.
         */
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
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            sensor(640, 480).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The JPEG callback runs inside takePicture; the shutter and raw callbacks are never
            // called.
            jpeg.onPictureTaken(out.toByteArray(), real);
        }

        /** The silent shot's preview callback gets four frames of the preview size, as the sensor streams them. */
        @Implementation
        @Override
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            super.setPreviewCallback(callback);
            // Frames are sized as NV21 at 12 bits a pixel: 640x480 gives 460800 bytes; they are
            // all zero, since SensorYuvImage makes the picture.
            Camera.Size size = real.getParameters().getPreviewSize();
            // Clearing with a null callback sends no frames.
            for (int i = 0; callback != null && i < 4; i++) {
                callback.onPreviewFrame(new byte[size.width * size.height * 3 / 2], real);
            }
        }
    }

    /** YuvImage's JPEG encoder is native and absent here: a preview frame comes out as the sensor's picture. */
    @Implements(YuvImage.class)
    public static class SensorYuvImage {
        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            return sensor(rectangle.width(), rectangle.height()).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /** Four coloured quarters, as the sensor sees them: red, green / yellow, blue. */
    static Bitmap sensor(int width, int height) {
        Bitmap sensor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sensor);
        int[] colours = {Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE};
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            // i % 2 is the column and i / 2 the row: at 640x480, i = 3 (blue) fills (320, 240) to
            // (640, 480).
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        return sensor;
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera at 90 degrees makes the app turn the picture upright.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        TestMediaStore.install();
        AgreementManager.getInstance().setAgreed(true);
        // 1:1, so the saved picture is square.
        CameraPrefs.getInstance().setAspectRatio(CropMode.ONE_TO_ONE);
        // No watermark, so the corners keep the sensor's colours.
        SettingsManager.getInstance().setWaterMark(false);
        JpegCamera.pictures = 0;
        JpegCamera.last = null;
        // The app's singletons and statics outlive each test's app: each test has its own screen, clock and settings.
        ReflectionHelpers.setStaticField(PreviewType.class, "currentType", null);
        // Set far in the past, so a test's first tap is not measured against the previous test's
        // click.
        ReflectionHelpers.setStaticField(ClickHandler.class, "lastClickTime", -1000L);
        SettingsManager.getInstance().setOriginalSave(false);
        SettingsManager.getInstance().setSilentMode(false);
    }

    private static void registerFreeSpace(long freeBytes) {
        // In 4096-byte blocks: 5 MB gives 1280 blocks, and 4 GiB gives 1048576, which still fits
        // an int.
        int blocks = (int) (freeBytes / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private CameraActivity openCamera(long freeBytes) throws InterruptedException {
        registerFreeSpace(freeBytes);
        return TestSupport.openCamera(new Intent());
    }

    @Test
    public void shutterSavesUprightCroppedJpegWithExif() throws Exception {
        // 4 GiB free, well above the low-space limit.
        CameraActivity activity = openCamera(1L << 32);
        File dir = new File(SaveRouteDirectories.getSaveDirectory());
        // The default settings keep no original: the picture is turned as the preview shows it.
        shoot(activity);
        // The MediaStore row comes last, after the file and its EXIF.
        assertTrue("saved", TestSupport.waitFor(() -> savedImages().size() == 1, 10000));
        File saved = new File(savedImages().get(0));
        assertEquals(dir, saved.getParentFile());
        // One file and nothing else: no original is kept by default.
        assertEquals(1, jpegs(dir).length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        // 640x480 from the sensor, turned upright (480x640), cut square for 1:1.
        assertEquals(480, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        assertEquals(UPRIGHT, corners(saved));

        ExifInterface exif = new ExifInterface(saved.getPath());
        assertEquals("Foodie", exif.getAttribute(ExifInterface.TAG_MODEL));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_MAKE));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        // The location permission is granted, yet location stays off by default.
        assertNull("location is off", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));

        // The capture flags are cleared: the next press takes another picture, with the original kept beside it.
        SettingsManager.getInstance().setOriginalSave(true);
        shoot(activity);
        // Three files: the first shot, and this shot's picture with its original.
        assertTrue(TestSupport.waitFor(() -> savedImages().size() == 3, 10000));
        assertEquals(3, jpegs(dir).length);
        for (File file : jpegs(dir)) {
            assertEquals(file.getName(), UPRIGHT, corners(file));
        }

        // Under 10 MB free, the shutter shows the low-space dialog and takes nothing.
        registerFreeSpace(5L * 1024 * 1024);
        TestSupport.tap(activity, activity.findViewById(R.id.take_shutter_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.common_alert_inavailetousecamerabecauseofstorage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No focus request shows that the low-space check stops the shot before the camera is
        // used.
        assertFalse(JpegCamera.last.hasRequestedAutoFocus());
        assertEquals(2, JpegCamera.pictures);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // a tall screen: the 1:1 crop is centred
    public void sensorAtOrientationZeroKeepsOriginalAndCropsCentre() throws Exception {
        // Replaces setUp's camera at index 0; the orientation is left at its default of 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SettingsManager.getInstance().setOriginalSave(true);
        CameraActivity activity = openCamera(1L << 32);
        File dir = new File(SaveRouteDirectories.getSaveDirectory());
        // No turn: the landscape picture is kept as the sensor sent it, its middle square cut out.
        shoot(activity);
        // Two files: the picture and its kept original.
        assertTrue("saved", TestSupport.waitFor(() -> savedImages().size() == 2, 10000));
        // The silent shot, a still from the preview frames, is kept and cut the same way.
        SettingsManager.getInstance().setSilentMode(true);
        shoot(activity);
        assertTrue("silent shot saved", TestSupport.waitFor(() -> savedImages().size() == 4, 10000));
        for (File file : jpegs(dir)) {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            // Square for 1:1: the centre of the landscape picture is cut out.
            assertEquals(file.getName(), picture.getWidth(), picture.getHeight());
            assertEquals(file.getName(), "[red, green, yellow, blue]", corners(file));
        }
        // The silent shot comes from preview frames, so takePicture ran only for the first shot.
        assertEquals(1, JpegCamera.pictures);
    }

    /** The sensor's quarters turned a quarter clockwise, as the back camera (orientation 90) is held upright. */
    private static final String UPRIGHT = "[yellow, red, blue, green]";

    /** A finger on the shutter once the bar is back; the shot waits for the focus answer. */
    private static void shoot(CameraActivity activity) throws InterruptedException {
        View shutter = activity.findViewById(R.id.take_shutter_btn);
        assertTrue("bar enabled", TestSupport.waitFor(shutter::isEnabled, 5000));
        int before = JpegCamera.pictures;
        TestSupport.tap(activity, shutter);
        // The tap asks for focus, and no picture is taken before the answer.
        assertTrue(TestSupport.waitFor(() -> JpegCamera.last != null && JpegCamera.last.hasRequestedAutoFocus(), 3000));
        assertEquals(before, JpegCamera.pictures);
        // A successful focus answer is what makes the app call takePicture.
        JpegCamera.last.invokeAutoFocusCallback(true, JpegCamera.last.real);
    }

    /** The colours at the picture's corners: top left, top right, bottom left, bottom right. */
    private static String corners(File file) {
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // The 20 px inset keeps the samples away from the edges, where JPEG and cropping blend
        // colours.
        int w = picture.getWidth() - 20;
        int h = picture.getHeight() - 20;
        List<String> names = new ArrayList<>();
        for (int pixel : new int[]{picture.getPixel(20, 20), picture.getPixel(w, 20), picture.getPixel(20, h), picture.getPixel(w, h)}) {
            // Each channel counts as on above 128; red and green together read as yellow.
            boolean red = Color.red(pixel) > 128;
            boolean green = Color.green(pixel) > 128;
            names.add(red && green ? "yellow" : red ? "red" : green ? "green" : Color.blue(pixel) > 128 ? "blue" : "other");
        }
        return names.toString();
    }

    private List<String> savedImages() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    private static File[] jpegs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        // listFiles gives null for a missing folder; an empty array keeps the length checks
        // working.
        return files == null ? new File[0] : files;
    }
}
