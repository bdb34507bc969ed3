/*
 * Drives the camera activity through Robolectric from launch. The terms panel blocks the
 * volume-key shutter and the permission request until OK is clicked. Then the camera permission is
 * granted by hand, and the test waits for the camera device to report PREVIEW_READY. A pause and
 * resume checks that the preview comes back, that no new permission request is made, and that the
 * gallery button starts the gallery. A second test checks that Back alone finishes the activity.
 */
package com.linecorp.foodcam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.haiio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Arrays;

import unnamed.AgreementManager;
import unnamed.CameraState;

/** The camera screen from its launch: the terms panel, the permissions, the preview and Back. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * The camera screen's fragment is the one placed in the activity's content view; the cast
     * throws ClassCastException if another fragment sits there.
     */
    private static CameraTakeFragment fragmentOf(CameraActivity activity) {
        return (CameraTakeFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Reads the phase fresh from the camera device's state value on each call, so a polling
     * condition sees every later update.
     */
    private static CameraState.Phase phaseOf(CameraActivity activity) {
        return fragmentOf(activity).cameraController.getCameraDevice().state.getValue();
    }

    @Test
    public void agreeingToTheTermsAsksThePermissionsAndStartsThePreview() throws Exception {
        // Registers one back-facing camera under id 0 with the camera shadow, so the activity has
        // a device to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        View panel = activity.findViewById(R.id.take_agreement_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        // Behind the terms the volume keys are no shutter yet.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));

        activity.findViewById(R.id.take_agreement_ok_btn).performClick();
        // Runs the main looper's queued and delayed work over two seconds of the shadow clock, so
        // the panel's hiding and the follow-up permission request complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AgreementManager.getInstance().isAgreed());
        assertEquals(View.GONE, panel.getVisibility());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // The grant is recorded on the application first, so permission checks made while handling
        // the result already see CAMERA as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The camera opens on its thread and the preview starts from the renderer's GL thread.
        assertTrue(TestSupport.waitFor(() -> phaseOf(activity) == CameraState.Phase.PREVIEW_READY, 15000));

        // Back from a pause (as the permission dialog itself makes) the camera opens again, the bar
        // comes back with the preview, and the permissions left denied are not asked again.
        controller.pause().resume();
        // The same request object as before the pause, so resuming made no new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        View gallery = activity.findViewById(R.id.take_gallery_btn);
        assertTrue(TestSupport.waitFor(() -> phaseOf(activity) == CameraState.Phase.PREVIEW_READY && gallery.isEnabled(), 15000));
        TestSupport.tap(activity, gallery);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNothingOpenLeavesTheScreen() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
