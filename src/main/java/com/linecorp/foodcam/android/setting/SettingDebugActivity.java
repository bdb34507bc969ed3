/*
 * A screen of debug information and switches. onCreate fills four read-only text rows from device
 * and client sources. It then sets up seven check boxes: each reads its DebugSettings flag, shows
 * it, and gets a listener that receives this activity. Two further rows get click listeners named
 * for converting filter files between PNG and DAT. It extends the plain Activity, not
 * BaseActivity.
 */
package com.linecorp.foodcam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linecorp.foodcam.android.infra.serverapi.UserAgent;
import com.linecorp.haiio.android.R;

import unnamed.DebugSettings;
import unnamed.DeviceInfo;
import unnamed.NoticeManager;

public class SettingDebugActivity extends Activity {

    private CheckBox cameraFilterCtrlCheck;
    private CheckBox saveFilterInfoCheck;
    private CheckBox showNclickCheck;
    private CheckBox showGrowthyCheck;
    private CheckBox waterMarkLocationCheck;
    private CheckBox waterMarkFilterNameCheck;
    private CheckBox waterMarkDateCheck;

    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, SettingDebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_debug_activity_layout);

        TextView snoText = (TextView) findViewById(R.id.debug_sno_text);
        // The serial number and SIM country ISO come straight from DeviceInfo and are shown
        // without formatting.
        snoText.setText(DeviceInfo.getSerialNumber());

        TextView occText = (TextView) findViewById(R.id.debug_occ_text);
        occText.setText(DeviceInfo.getSimCountryIso());

        TextView userAgentText = (TextView) findViewById(R.id.debug_user_agent_text);
        // Shows the user agent string as UserAgent builds it.
        userAgentText.setText(UserAgent.getUserAgent());

        TextView lnText = (TextView) findViewById(R.id.debug_lan_server_text);
        // Displays the string form of whatever listener NoticeManager currently returns.
        lnText.setText(NoticeManager.getListener().toString());

        // Each box is checked from DebugSettings before its listener is attached, so setting the
        // initial value does not fire the listener.
        boolean cameraFilterCtrl = DebugSettings.getInstance().isCameraFilterCtrl();
        cameraFilterCtrlCheck = (CheckBox) findViewById(R.id.debug_camera_filter_ctrl_checkbox);
        cameraFilterCtrlCheck.setChecked(cameraFilterCtrl);
        cameraFilterCtrlCheck.setOnCheckedChangeListener(new CameraFilterCtrlCheckListener(this));

        boolean saveFilterInfo = DebugSettings.getInstance().isSaveFilterInfo();
        saveFilterInfoCheck = (CheckBox) findViewById(R.id.debug_save_filter_info_checkbox);
        saveFilterInfoCheck.setChecked(saveFilterInfo);
        saveFilterInfoCheck.setOnCheckedChangeListener(new SaveFilterInfoCheckListener(this));

        boolean showNclick = DebugSettings.getInstance().isShowNclick();
        // Each box is looked up and stored in its field right before use, so each field is set
        // once per onCreate.
        showNclickCheck = (CheckBox) findViewById(R.id.debug_show_nclick);
        showNclickCheck.setChecked(showNclick);
        showNclickCheck.setOnCheckedChangeListener(new ShowNclickCheckListener(this));

        boolean showGrowthy = DebugSettings.getInstance().isShowGrowthy();
        showGrowthyCheck = (CheckBox) findViewById(R.id.debug_show_growthy);
        showGrowthyCheck.setChecked(showGrowthy);
        showGrowthyCheck.setOnCheckedChangeListener(new ShowGrowthyCheckListener(this));

        // These two rows are plain click targets. They hold no state and are not initialised from
        // DebugSettings.
        findViewById(R.id.debug_filter_lut).setOnClickListener(new FilterPngToDatListener(this));
        findViewById(R.id.debug_filter_lut_reverse).setOnClickListener(new FilterDatToPngListener(this));

        // The last three boxes each control a separate watermark flag: location, filter name and
        // date.
        boolean waterMarkLocation = DebugSettings.getInstance().isWaterMarkLocation();
        waterMarkLocationCheck = (CheckBox) findViewById(R.id.debug_water_mark_location);
        waterMarkLocationCheck.setChecked(waterMarkLocation);
        waterMarkLocationCheck.setOnCheckedChangeListener(new WaterMarkLocationCheckListener(this));

        boolean waterMarkFilterName = DebugSettings.getInstance().isWaterMarkFilterName();
        waterMarkFilterNameCheck = (CheckBox) findViewById(R.id.debug_water_mark_filter_name);
        waterMarkFilterNameCheck.setChecked(waterMarkFilterName);
        waterMarkFilterNameCheck.setOnCheckedChangeListener(new WaterMarkFilterNameCheckListener(this));

        boolean waterMarkDate = DebugSettings.getInstance().isWaterMarkDate();
        waterMarkDateCheck = (CheckBox) findViewById(R.id.debug_water_mark_date);
        waterMarkDateCheck.setChecked(waterMarkDate);
        waterMarkDateCheck.setOnCheckedChangeListener(new WaterMarkDateCheckListener(this));
    }
}
