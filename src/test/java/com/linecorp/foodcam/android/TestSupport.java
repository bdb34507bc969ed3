package com.linecorp.foodcam.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.infra.serverapi.ServerEnvironment;
import com.linecorp.foodcam.android.stub.LocalServer;
import com.linecorp.haiio.android.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        try {
            if (server == null) {
                dataDir = Files.createTempDirectory("server-data").toFile();
                server = new LocalServer();
                server.serveApp(dataDir);
                if (System.getProperty(ServerEnvironment.SERVER_PROPERTY) == null) {
                    System.setProperty(ServerEnvironment.SERVER_PROPERTY, server.getBaseUrl());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (its clock 50 ms a step) until condition holds; false after ms steps' worth. */
    public static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long waited = 0; waited <= ms; waited += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** A touch (down, then up) on view's centre, dispatched to the activity's window. */
    public static void tap(Activity activity, View view) throws InterruptedException {
        tap(activity, view, 0.5f);
    }

    /** The same at the fraction across of view's width. */
    public static void tap(Activity activity, View view, float across) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> false, 100);
    }

    /** Opens the gallery on its one item and presses Edit on the photo-end screen. */
    public static GalleryActivity editTheOnlyItem() throws InterruptedException {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid_view);
        assertTrue(await(() -> grid.getChildCount() == 1, 5000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(await(() -> activity.findViewById(R.id.photoend_btn_edit) != null, 3000));
        await(() -> false, 1500);
        activity.findViewById(R.id.photoend_btn_edit).performClick();
        return activity;
    }
}
