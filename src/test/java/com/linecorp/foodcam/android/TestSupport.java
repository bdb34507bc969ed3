package com.linecorp.foodcam.android;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.infra.serverapi.ServerEnvironment;
import com.linecorp.foodcam.android.stub.LocalServer;
import com.linecorp.haiio.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AgreementManager;
import unnamed.CameraSession;
import unnamed.CameraState;

/** Helpers the tests share. */
public final class TestSupport {
    private static LocalServer server;
    private static File dataDir;

    private TestSupport() {
    }

    /**
     * The run's one LocalServer on 127.0.0.1 (the app's server and the analytics collector), made on
     * first use, serving the app's API from {@link #dataDir()}. Each call points the app's settings
     * at it, unless -Dfoodcam.server named another server for the app.
     */
    public static synchronized LocalServer server() {
        // Synchronized: the app's onCreate and the tests both call this and must share one server.
        try {
            if (server == null) {
                dataDir = Files.createTempDirectory("server-data").toFile();
                server = new LocalServer();
                server.serveApp(dataDir);
                // Only when unset, so a server named with -D keeps the app.
                if (System.getProperty(ServerEnvironment.SERVER_PROPERTY) == null) {
                    System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getBaseUrl());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set on every call, since a test may clear it; GrowthyManagerTest's tearDown does.
        System.setProperty("growthy.endpoint", server.getBaseUrl());
        return server;
    }

    /** The folder the server's answers come from. */
    public static File dataDir() {
        server();
        return dataDir;
    }

    /** Runs the main looper until condition holds; false after timeoutMillis. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Wall-clock time, not the looper's: background threads such as the server need real time
        // to run.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so even a timeout of 0 checks it once.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets other threads progress between looper runs.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (its clock 50 ms a step) until condition holds; false after ms steps' worth. */
    public static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        // The looper clock moves 50 ms per step, and ms = 0 still takes one step: ms = 100 gives
        // steps at 0, 50 and 100, 150 ms of looper time.
        for (long waited = 0; waited <= ms; waited += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * A finger held for holdMillis on the view's place in the activity's window (at the fraction
     * across of its width, half way down), as a user touches it: whatever lies over the view gets the
     * touch first, and a disabled view takes no click.
     */
    public static void press(Activity activity, View view, float across, long holdMillis) throws InterruptedException {
        int[] at = new int[2];
        // Window coordinates, since the events are sent to the window's decor view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, so the view sees them as one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper clock lets long-press timers fire for a long hold.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted after the up; stepping the looper 100 ms more lets it run.
        await(() -> false, 100);
    }

    /** A short tap on the view's centre (see {@link #press}). */
    public static void tap(Activity activity, View view) throws InterruptedException {
        press(activity, view, 0.5f, 50);
    }

    /**
     * Starts the camera screen (with a back camera, if the test has none, the terms agreed and the
     * camera granted) and waits until its preview runs and the bottom bar comes on with it.
     */
    public static CameraActivity openCamera(Intent intent) throws InterruptedException {
        // A camera is added only when the test set none, so a test's own camera is kept.
        if (Camera.getNumberOfCameras() == 0) {
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AgreementManager.getInstance().setAgreed(true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        View shutter = camera.findViewById(R.id.take_shutter_btn);
        // The session is a private field reached by name.
        CameraSession session = ReflectionHelpers.getField(camera.findViewById(R.id.take_camera_surface_view), "cameraSession");
        // The preview alone is not enough: the shutter is enabled only once the bar comes on.
        assertTrue("bar on", waitFor(() -> session.getCameraDevice().state.getValue() == CameraState.Phase.PREVIEW_READY
                && shutter.isEnabled(), 8000));
        return camera;
    }

    /** Opens the gallery on its one item and presses Edit on the photo-end screen. */
    public static GalleryActivity editTheOnlyItem() throws InterruptedException {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid_view);
        assertTrue(await(() -> grid.getChildCount() == 1, 5000));
        // performItemClick goes round the touch path: whatever lies over the grid is skipped.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(await(() -> activity.findViewById(R.id.photoend_btn_edit) != null, 3000));
        // About 1.5 s of looper time lets the photo-end screen settle before the click.
        await(() -> false, 1500);
        activity.findViewById(R.id.photoend_btn_edit).performClick();
        return activity;
    }
}
