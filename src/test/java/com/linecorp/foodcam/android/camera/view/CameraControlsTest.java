/*
 * Opens CameraActivity against a Robolectric camera whose parameters were preset with zoom, torch
 * and a focus area. Each test then works one control through its own view, by clicks, seek bar
 * callbacks or raw touch events, and checks the effect in three places: the shared
 * Camera.Parameters, the saved prefs or settings singletons, and the views. Because the camera
 * work finishes asynchronously, checks on the parameters poll through waitFor instead of asserting
 * at once. The singletons and static fields that outlive a test are reset in openCamera before the
 * activity is built.
 */
package com.linecorp.foodcam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.camera.model.TimerMode;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.IntensityFilterGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.SelectiveFocusFilterGroup;
import com.linecorp.foodcam.android.gallery.galleryend.widget.BlurOutFocusView;
import com.linecorp.foodcam.android.utils.ClickHandler;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AgreementManager;
import unnamed.CameraPrefs;
import unnamed.BlurType;
import unnamed.LuxSettings;
import unnamed.SettingsManager;

/** Each camera control, used through its own view, reaches Robolectric's camera or the saved setting, and the screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    /**
     * Set in openCamera; fragment and model are taken from this activity's camera take fragment.
     */
    private Activity activity;
    private CameraTakeFragment fragment;
    private CameraModel model;
    /**
     * Camera 0's parameters, kept by Robolectric across opens, so the tests read the app's zoom,
     * flash mode and focus areas from this object.
     */
    private Camera.Parameters params;

    @Before
    public void openCamera() throws Exception {
        // BACK is 0 and FRONT is 1, so each camera id equals its facing constant and switching
        // moves between ids 0 and 1.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Robolectric keeps a camera's parameters across opens: give camera 0 a zoom, a torch and focus areas.
        Camera camera = Camera.open(0);
        params = camera.getParameters();
        params.set("zoom-supported", "true");
        // A max-zoom of 10 is what openCamera waits to see in model.maxZoom, and it bounds the
        // zoom test's values.
        params.set("max-zoom", 10);
        ShadowCamera.ShadowParameters shadowParams = Shadow.extract(params);
        shadowParams.setSupportedFlashModes("off", "torch");
        // With at least one focus area allowed, a tap on the preview can set focus areas.
        shadowParams.setMaxNumFocusAreas(1);
        camera.release();
        // Video recording is offered only where the encoders exist.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgreementManager.getInstance().setAgreed(true);
        CameraPrefs.getInstance().setCameraId(0); // the prefs singleton outlives the test's app
        // The clock restarts with each test; the double-tap guard's last click must not carry over.
        ReflectionHelpers.setStaticField(ClickHandler.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(PreviewType.class, "currentType", null); // each test has its own screen
        // setup takes the activity through create, start, resume and visible before the fragment
        // is looked up.
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        fragment = (CameraTakeFragment) activity.getFragmentManager().findFragmentByTag("cameraTakeFragment");
        model = fragment.cameraModel;
        // Opened, and the bar is on again once the preview runs.
        waitFor(() -> model.cameraOpened && model.maxZoom.getValue() == 10 && view(R.id.take_shutter_btn).isEnabled());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 10 s; a timeout fails the test here.
        assertTrue(TestSupport.waitFor(condition, 10000));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) throws InterruptedException {
        SystemClock.sleep(400); // past the double-tap guard
        TestSupport.tap(activity, view(id));
    }

    private int imageOf(int id) {
        // Returns the resource id the image's drawable was inflated from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void touch(View target, int action, float... xy) {
        // xy holds x,y pairs, one per finger: four values give two pointers, with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are 0, and precision is 1.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void flashButtonTurnsTheTorchOn() throws Exception {
        click(R.id.take_more_btn);
        click(R.id.take_more_flash);
        // The camera sets the flash mode asynchronously, so the parameter is polled until it reads
        // torch.
        waitFor(() -> "torch".equals(params.getFlashMode()));
        // Closes the menu so the next click opens it again.
        click(R.id.take_more_btn);
        click(R.id.take_more_btn); // the menu's icons refresh when it opens
        assertEquals(R.drawable.more_flash_on, imageOf(R.id.take_more_flash_image));
    }

    @Test
    public void timerButtonCyclesAndSavesTheTimer() throws Exception {
        click(R.id.take_more_btn);
        click(R.id.take_more_timer);
        // One click from a fresh state moves the timer to two seconds and saves it at once.
        assertEquals(TimerMode.S_2, CameraPrefs.getInstance().getTimerType());
        assertEquals(R.drawable.more_timer_2, imageOf(R.id.take_more_timer_image));
    }

    @Test
    public void gridButtonShowsTheGridAtOnce() throws Exception {
        click(R.id.take_more_btn);
        click(R.id.take_more_grid);
        assertTrue(SettingsManager.getInstance().isCameraGrid());
        // The grid guide is visible right after the click, without reopening anything.
        assertEquals(View.VISIBLE, view(R.id.take_grid_guide_view).getVisibility());
    }

    @Test
    public void aspectRatioButtonMasksTheSquareAndSavesIt() throws Exception {
        click(R.id.take_aspect_ratio_btn);
        assertEquals(CropMode.ONE_TO_ONE, CameraPrefs.getInstance().getAspectRatio());
        // The square crop is drawn by masking bands above and below the preview.
        assertEquals(View.VISIBLE, view(R.id.one_to_one_hide_region_top).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.one_to_one_hide_region_bottom).getVisibility());
    }

    @Test
    public void blurButtonSavesCircleAndShowsTheRing() throws Exception {
        // With no blur chosen, the selective-focus pass is absent from the chain.
        assertFalse(effectPasses().contains(SelectiveFocusFilterGroup.class));
        click(R.id.take_more_btn);
        click(R.id.take_more_blur);
        assertEquals(BlurType.CIRCLE, CameraPrefs.getInstance().getBlurType());
        assertTrue(((BlurOutFocusView) view(R.id.take_camera_blur_focus_view)).isFocusShown());
        // The preview and the picture are drawn with it.
        assertTrue(effectPasses().contains(SelectiveFocusFilterGroup.class));
    }

    /** The renderer's passes for the camera's values, before the selected filter, which comes last. */
    private List<Class<?>> effectPasses() {
        GLSurfaceRenderer renderer = (GLSurfaceRenderer) view(R.id.take_camera_surface_view);
        List<FilterOasisGroup> chain = renderer.buildChain();
        // The selected filter is always the final pass, the same object the renderer holds in
        // filter.
        assertSame(renderer.filter, chain.get(chain.size() - 1));
        List<Class<?>> passes = new ArrayList<>();
        // Only the classes of the earlier passes are returned, so the tests check which effects
        // are present, not their settings.
        for (FilterOasisGroup pass : chain.subList(0, chain.size() - 1)) {
            passes.add(pass.getClass());
        }
        return passes;
    }

    @Test
    public void zoomButtonsBarAndPinchReachTheCameraAndTheBar() throws Exception {
        SeekBar bar = (SeekBar) view(R.id.take_camera_zoom_seekbar);
        // The zoom bar shows for a while when the preview starts.
        waitFor(() -> view(R.id.take_camera_zoom_layout).getVisibility() == View.VISIBLE);
        click(R.id.take_camera_zoom_up);
        waitFor(() -> params.getZoom() == 1);
        // The seek bar follows the button, showing 1 as well.
        assertEquals(1, bar.getProgress());
        assertEquals(View.VISIBLE, view(R.id.take_camera_zoom_layout).getVisibility());

        // Calls the listener directly with fromUser true, as a drag to 6 would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6, true);
        waitFor(() -> params.getZoom() == 6);

        // Two fingers (above the brightness bar that shows with the preview) spread by 9 dp: three zoom steps.
        View preview = view(R.id.take_camera_preview_layout);
        // 3 dp in pixels; the move below spreads the fingers by 3 * step + 1, just over 9 dp.
        float step = 3 * activity.getResources().getDisplayMetrics().density;
        // Both fingers go down at x 100 and y 90 and 140, 50 px apart, above the brightness bar.
        touch(preview, MotionEvent.ACTION_DOWN, 100, 90);
        // POINTER_DOWN with pointer index 1 shifted into the action bits puts the second finger
        // down.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 90, 100, 140);
        touch(preview, MotionEvent.ACTION_MOVE, 100, 90, 100, 140 + 3 * step + 1);
        // Zoom was 6, and three steps from the spread make 9, which the bar also shows.
        waitFor(() -> params.getZoom() == 9);
        assertEquals(9, bar.getProgress());
    }

    @Test
    public void tapFocusesThereAndShowsTheRingAndTheBrightness() throws Exception {
        // Focus needs a running preview, so the test waits for the controller before tapping.
        waitFor(() -> fragment.cameraController.isReadyToPreview());
        View brightness = view(R.id.take_camera_brightness_seekbar);
        // The slider must be hidden first, so its return can be tied to the tap.
        assertTrue(TestSupport.await(() -> brightness.getVisibility() != View.VISIBLE, 5000)); // shown for 2 s with the preview
        TestSupport.tap(activity, view(R.id.take_camera_preview_layout));
        waitFor(() -> params.getFocusAreas() != null);
        // The tap left a focus area with a rectangle on the camera.
        assertNotNull(params.getFocusAreas().get(0).rect);
        assertEquals(View.VISIBLE, view(R.id.take_camera_focus_image_view).getVisibility());
        assertTrue(TestSupport.await(() -> brightness.getVisibility() == View.VISIBLE, 500)); // once no second tap follows
    }

    @Test
    public void brightnessSliderSetsTheBrightnessAndItsLabel() {
        CustomSeekBar bar = (CustomSeekBar) view(R.id.take_camera_brightness_seekbar);
        // At the starting brightness the chain has no intensity pass.
        assertFalse(effectPasses().contains(IntensityFilterGroup.class));
        // A drag to 30 gives brightness 0.5 in both the model and the static LuxSettings value,
        // and a label of "1.0".
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        assertTrue(effectPasses().contains(IntensityFilterGroup.class));
        assertEquals(0.5f, model.brightness, 0f);
        assertEquals(0.5f, LuxSettings.brightness, 0f);
        // The label is read from the seek bar's private field.
        assertEquals("1.0", ((android.widget.TextView) ReflectionHelpers.getField(bar, "label")).getText().toString());
    }

    @Test
    public void switchButtonAndDoubleTapSwitchCameras() throws Exception {
        click(R.id.take_switch_btn);
        // Camera 1 opening and the model reporting it open together mark the switch as done.
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 1 && model.cameraOpened);
        assertEquals(1, CameraPrefs.getInstance().getCameraId());

        // A double tap at the preview's centre, once the slider that shows with the preview is gone.
        View preview = view(R.id.take_camera_preview_layout);
        View brightness = view(R.id.take_camera_brightness_seekbar);
        assertTrue(TestSupport.await(() -> brightness.getVisibility() != View.VISIBLE, 5000));
        // Kept so the test can show that the two taps changed only the camera, not the brightness.
        float before = model.brightness;
        // Two taps in a row, without click's 400 ms pause, count as a double tap and switch back
        // to camera 0.
        TestSupport.tap(activity, preview);
        TestSupport.tap(activity, preview);
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 0);
        assertEquals(0, CameraPrefs.getInstance().getCameraId());
        assertEquals(before, model.brightness, 0f);
    }

    @Test
    public void moreButtonOpensTheMenuAndBackClosesIt() throws Exception {
        click(R.id.take_more_btn);
        assertEquals(View.VISIBLE, view(R.id.take_top_more_layout).getVisibility());
        // Back closes the open menu instead of leaving the activity.
        activity.onBackPressed();
        // Runs the main-thread work posted by the back press before visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.take_top_more_layout).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a tall screen (layout A or B): video is offered
    public void backCancelsARecording() throws Exception {
        // 1,048,576 blocks as total, free and available, enough room for video to start.
        int blocks = 1 << 20; // 4 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
        // The long press switches the shutter from photo to video mode.
        TestSupport.press(activity, view(R.id.take_shutter_btn), 0.5f, ViewConfiguration.getLongPressTimeout() + 100);
        waitFor(() -> model.captureMode.getValue() == CameraModel.CaptureMode.VIDEO);
        click(R.id.take_shutter_btn);
        // Recording starts asynchronously after the click, so the flag is polled.
        waitFor(() -> model.recording);
        activity.onBackPressed();
        waitFor(() -> !model.recording);
        // Back stopped the recording but left the activity running.
        assertFalse(activity.isFinishing());
    }
}
