package com.linecorp.foodcam.android.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.utils.VolumeKeyShutter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementManager;
import unnamed.BaseActivity;
import unnamed.SettingsManager;

/**
 * The camera screen and the app's launcher. It hosts CameraTakeFragment, hands it the back and
 * volume keys, and asks the runtime permissions once the terms are agreed.
 */
public class CameraActivity extends BaseActivity {
    private static final String FRAGMENT_TAG = "cameraTakeFragment";
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Requested together. Only CAMERA's grant is acted on below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CameraTakeFragment fragment;
    /**
     * True while the dialog is up. The activity resumes when the dialog closes, and this stops a
     * second request from that resume.
     */
    private boolean askingPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has re-added the fragment already.
        if (savedInstanceState == null) {
            fragment = new CameraTakeFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commit();
        } else {
            fragment = (CameraTakeFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest launch, not the first.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment checks first; the activity then asks for whatever is still missing.
        fragment.checkPermissionRequest();
        requestMissingPermissions();
    }

    /**
     * Asks the permissions not granted yet, once, and only after the terms were agreed: the terms
     * panel comes first on a fresh install. A denial is not asked again on the next resume.
     */
    public final void requestMissingPermissions() {
        SettingsManager settings = SettingsManager.getInstance();
        // Returns when a request is already showing, the terms are not agreed, or the first-launch
        // request was already made.
        if (askingPermissions || !AgreementManager.getInstance().isAgreed() || !settings.isRequestPermissionFirstLaunch()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            askingPermissions = true;
            // The setting is updated before the dialog shows, as the dialog pauses and resumes the
            // activity.
            settings.resetRequestPermissionFirstLaunch(true);
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results of requests this activity did not start with its own code.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        askingPermissions = false;
        // Both lengths bound the loop; a request cut short by the system may return empty arrays,
        // and then nothing happens.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Only a CAMERA grant needs action here, to open the camera that could not open
                // before.
                fragment.onCameraPermissionGranted();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the key first, to close a panel; only when it declines does the
        // activity finish.
        if (!fragment.handleBackKey()) {
            super.onBackPressed();
        }
    }

    /**
     * The volume keys are the shutter once the fragment has registered it (after the terms);
     * before that they change the volume as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // A held key repeats; only the first event fires the shutter. The repeats are passed
            // to super and change the volume.
            if (event.getRepeatCount() == 0 && VolumeKeyShutter.onVolumeKey()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
