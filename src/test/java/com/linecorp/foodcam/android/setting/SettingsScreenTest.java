/*
 * Drives the settings screens through the UI: from the camera's more menu into SettingActivity,
 * then through the save-route screens and the licence screen, and separately through the
 * location-off alert. Each hop uses next(), which takes the intent the previous activity started,
 * checks its target class and builds the activity from that intent, so the screens are chained
 * instead of launched directly. The SettingsManager and AgreementManager singletons and the
 * "preference_setting" preferences carry state between steps, and the assertions read those values
 * back.
 */
package com.linecorp.foodcam.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.utils.SavePathUtils;
import com.linecorp.haiio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import unnamed.AgreementManager;
import unnamed.SettingsManager;

/** Settings from the camera's more menu: watermark and original save, the save folder picker, the licence text. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Fails unless the most recently started intent targets the given class.
     * getNextStartedActivity also removes that intent from the queue. Idling the main looper lets
     * work posted during setup finish before the caller looks at views.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the row that holds the view (its android:onClick is on the row). */
    private static void clickRow(View view) {
        // Walks up the parents until one has a click listener, so the view must sit inside a
        // clickable row. The cast to View assumes such a row is found before the view root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void settingsFromTheCameraSaveTogglesFolderAndShowLicence() throws Exception {
        // One back-facing camera and the three granted permissions let CameraActivity open without
        // prompts, and agreement is set so no agreement step comes in between.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        AgreementManager.getInstance().setAgreed(true);
        SettingsManager settings = SettingsManager.getInstance();
        // Both toggles start off, so a single click on each row must turn it on, which the poll
        // below checks.
        settings.setWaterMark(false);
        settings.setOriginalSave(false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.take_more_btn).performClick();
        camera.findViewById(R.id.take_more_settings).performClick();
        SettingActivity screen = next(camera, SettingActivity.class);

        clickRow(screen.findViewById(R.id.settings_water_mark_bg));
        clickRow(screen.findViewById(R.id.settings_original_save_bg));
        SharedPreferences prefs = screen.getSharedPreferences("preference_setting", 0);
        // Polls for up to 5000 ms because the stored values need not be written by the time
        // performClick returns.
        assertTrue(TestSupport.waitFor(() -> prefs.getBoolean("waterMark", false) && prefs.getBoolean("originalSave", false), 5000));

        // Save folder row -> current folder -> change -> the picker's second row (FOODIE).
        screen.findViewById(R.id.settings_storage_route_item).performClick();
        SaveRouteActivity route = next(screen, SaveRouteActivity.class);
        route.findViewById(R.id.confirm_textview).performClick();
        // peek leaves the intent queued for next() and keeps a handle to it, which receiveResult
        // needs later to hand the picker's result back to the route screen.
        Intent toPicker = shadowOf(route).peekNextStartedActivity();
        SetSaveRouteActivity picker = next(route, SetSaveRouteActivity.class);
        // Child 1 is the picker's second row. x and y are its centre in the RecyclerView's own
        // coordinates, since getLeft and getTop are relative to the parent. A down and up 50 ms
        // apart at the same point count as a tap.
        View row = picker.recyclerView.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picker.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String foodie = SaveRouteDirectories.getDirectoryPath(SaveRoute.FOODIE);
        // The folder takes the route's folder name, not its shown (translated) label.
        assertEquals(route.getString(R.string.save_route_dir_2), new File(foodie).getName());
        // The result is delivered to the route screen by hand. Its location label then shows the
        // full FOODIE path, and new image paths fall under that path.
        shadowOf(route).receiveResult(toPicker, Activity.RESULT_OK, null);
        assertEquals(foodie, ((TextView) route.findViewById(R.id.location_textview)).getText().toString());
        assertTrue(SavePathUtils.createImagePath().startsWith(foodie + "/"));

        // A restart reads the choice back from the preferences.
        assertTrue(TestSupport.waitFor(() -> prefs.getBoolean("isSaveRouteSet", false) && prefs.getInt("saveRoute", 0) == 2, 5000));
        // Swapping in a freshly constructed singleton drops any choice held in memory, so
        // getSaveDirectory must come from the persisted saveRoute value of 2.
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", ReflectionHelpers.callConstructor(SettingsManager.class));
        assertEquals(foodie, SaveRouteDirectories.getSaveDirectory());

        ArrayList<View> found = new ArrayList<>();
        // The licence entry is found by its label text, and the first match is clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.settings_open_source_license), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        SettingOpenSourceLicenseActivity licence = next(screen, SettingOpenSourceLicenseActivity.class);
        TextView text = (TextView) licence.findViewById(R.id.open_source_license_text);
        assertTrue(TestSupport.waitFor(() -> text.getText().length() > 0, 5000));
    }

    @Test
    public void locationOffAlertLeavesTheTogglesDrawnAndCancelTurnsLocationOff() {
        // Both GPS and network providers are off while location saving is on, so opening the
        // settings screen raises the alert that the test answers below.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsManager.getInstance().setSaveLocationInfo(true);
        SettingsManager.getInstance().setWaterMark(true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View waterMark = screen.findViewById(R.id.settings_water_mark_bg);
        // Checked while the alert is still up: the watermark row is already drawn with its on
        // background.
        assertEquals(R.drawable.setting_bg_mute_on, shadowOf(waterMark.getBackground()).getCreatedFromResId());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsManager.getInstance().isSaveLocationInfo());
        View location = screen.findViewById(R.id.settings_location_info_bg);
        assertEquals(R.drawable.setting_bg_mute_off, shadowOf(location.getBackground()).getCreatedFromResId());
    }
}
