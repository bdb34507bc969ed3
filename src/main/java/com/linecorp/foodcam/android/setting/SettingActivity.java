/*
 * The main settings screen shows the app version, region-specific social links and switches for
 * location, camera mode, watermark, push, face smoothing and original save, each backed by a
 * SettingsManager value. Each public onClick method flips or sets a value, writes it back, then
 * calls the matching update method to redraw its switch, and most also send an analytics event.
 * onResume checks the location value against permission and the system location service, then
 * redraws every switch from the stored values. Builds whose type is not REAL also show a debug
 * info row with its own click listener.
 */
package com.linecorp.foodcam.android.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.foodcam.android.infra.push.BasePushManager;
import com.linecorp.foodcam.android.utils.AppRater;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.foodcam.android.utils.DeviceCheckUtils;
import com.linecorp.foodcam.android.utils.LocationUtils;
import com.linecorp.haiio.android.R;

import java.util.Locale;

import unnamed.AppInfo;
import unnamed.BaseActivity;
import unnamed.BuildSettings;
import unnamed.Analytics;
import unnamed.LoggerFactory;
import unnamed.Logger;
import unnamed.NoticeCallback;
import unnamed.NoticeManager;
import unnamed.NoticeResult;
import unnamed.PermissionRequester;
import unnamed.PermissionUtils;
import unnamed.RegionConfig;
import unnamed.SettingsManager;
import unnamed.SnsApp;
import unnamed.SnsLauncher;
import unnamed.StorageChecker;
import unnamed.Trackers;

public class SettingActivity extends BaseActivity {
    static final Logger LOG = LoggerFactory.SETTING;

    /**
     * Starts false and, in this class, is only read by onClickAppVersion, where it picks which
     * version dialog appears.
     */
    boolean hasNewVersion = false;
    AppInfo latestAppInfo = null;
    TextView versionText;
    View versionNewBadge;

    /**
     * Created in onCreate before any click can arrive. onClickLocationInfo uses it to test the
     * fine location permission.
     */
    private PermissionRequester permissionHelper;

    public static void start(final Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passed to NoticeManager.showWhenReady on every resume.
     */
    private NoticeCallback<NoticeResult> settingsListener = new NoticeResultCallback(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);
        permissionHelper = new PermissionRequester(this);

        versionNewBadge = findViewById(R.id.settings_version_new_badge);
        versionText = (TextView) findViewById(R.id.settings_version_text);

        // Non-REAL builds show the version name followed by a hyphen and the build type's string
        // form.
        String version = StorageChecker.getVersionName(this, null);
        if (BuildSettings.buildType != BuildSettings.BuildType.REAL) {
            version += ("-" + BuildSettings.buildType);
        }
        versionText.setText(version);

        // This first switch only picks which social links block becomes visible. A region matching
        // neither case leaves both blocks at their layout visibility.
        switch (RegionConfig.region) {
            case CHINA:
                findViewById(R.id.settings_sns_china_layout).setVisibility(View.VISIBLE);
                break;
            case GLOBAL:
                findViewById(R.id.settings_sns_global_layout).setVisibility(View.VISIBLE);
                // bringChildToFront moves a child to the end of the parent's child list. After
                // these six calls, those rows sit last in the order Twitter, separator, Instagram,
                // separator, Facebook, separator.
                if (DeviceCheckUtils.shouldReorderSns()) {
                    ViewGroup parentLayout = (ViewGroup) findViewById(R.id.settings_sns_global_layout);
                    parentLayout.bringChildToFront(findViewById(R.id.settings_twitter_food));
                    parentLayout.bringChildToFront(findViewById(R.id.settings_twitter_food_seperator));
                    parentLayout.bringChildToFront(findViewById(R.id.settings_instagram_food));
                    parentLayout.bringChildToFront(findViewById(R.id.settings_instagram_food_seperator));
                    parentLayout.bringChildToFront(findViewById(R.id.settings_facebook_food));
                    parentLayout.bringChildToFront(findViewById(R.id.settings_facebook_food_seperator));
                }
                break;
        }
        // Independent of the first switch, each region hides one row and its divider. China keeps
        // the storage route row, Global keeps the push row, and a region matching neither case
        // hides nothing.
        switch (RegionConfig.region) {
            case CHINA:
                findViewById(R.id.settings_push_notification_layout).setVisibility(View.GONE);
                findViewById(R.id.settings_push_notification_divider).setVisibility(View.GONE);
                break;
            case GLOBAL:
                findViewById(R.id.settings_storage_route_item).setVisibility(View.GONE);
                findViewById(R.id.save_route_divider).setVisibility(View.GONE);
                break;
        }

        //debug
        if (BuildSettings.buildType != BuildSettings.BuildType.REAL) {
            findViewById(R.id.settings_debug_info).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_debug_info).setOnClickListener(new SettingOpenDebugListener(this));
        }

    }

    @UiThread
    public void onClickBackBtn(final View view) {
        // The event is sent before finish, which also plays the exit animation set in finish
        // below.
        Analytics.sendEvent("Settings", "etc", "closeBtn");
        finish();
    }

    @UiThread
    public void onClickInstagram(final View view) {
        Analytics.sendEvent("Settings", "sns", "instagram");

        String instagramUrl = "https://www.instagram.com/_u/sample.account";
        String packageName = SnsApp.INSTAGRAM.packageName;
        // The same web URL is passed in both URL positions of SnsLauncher.open.
        SnsLauncher.open(this, packageName, instagramUrl, instagramUrl, null);
    }

    @UiThread
    public void onClickFacbook(final View view) {
        Analytics.sendEvent("Settings", "sns", "facebook");
        String facebookUrl = "https://www.facebook.com/sample.account";
        String packageName = SnsApp.FACEBOOK.packageName;
        // Unlike the other links, the first URL comes from SnsLauncher.facebookUrl, built from an
        // app page URI and the web URL. The plain web URL stays in the second position.
        String facebookUrlForOpen = SnsLauncher.facebookUrl(this, "fb://page/sample.account", facebookUrl);
        SnsLauncher.open(this, packageName, facebookUrlForOpen, facebookUrl, null);
    }

    @UiThread
    public void onClickTwitter(final View view) {
        Analytics.sendEvent("Settings", "sns", "twitter");

        String twitterUrl = "https://twitter.com/sample_account";
        String packageName = SnsApp.TWITTER.packageName;
        SnsLauncher.open(this, packageName, twitterUrl, twitterUrl, null);
    }

    @UiThread
    public void onClickWeibo(final View view) {
        Analytics.sendEvent("Settings", "sns", "weibo");

        String weiboUrl = "https://weibo.com/1000000000/profile";
        String packageName = SnsApp.WEIBO.packageName;
        SnsLauncher.open(this, packageName, weiboUrl, weiboUrl, null);
    }

    @UiThread
    public void onClickQQ(final View view) {
        Analytics.sendEvent("Settings", "sns", "qq");

        // The QQ id is copied to the clipboard rather than opened. Any exception is logged and
        // answered with a short failure toast, so the click never propagates an error.
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, "100000000");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getText(R.string.settings_copy_qq), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LOG.error(e);
            Toast.makeText(this, "failed copy", Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void onClickAppVersion(final View view) {
        Analytics.sendEvent("Settings", "etc", "version");

        // When an update is available the dialog cannot be cancelled, so the user has to choose
        // upgrade or cancel. Otherwise a cancelable confirmation is shown.
        if (hasNewVersion) {
            new AlertDialogBuilder(this)
                    .setMessage(R.string.settings_alert_oldversion)
                    .setPositiveButton(R.string.common_upgrade, new UpdateDialogListener(this))
                    .setNegativeButton(R.string.common_cancel, new UpgradeCancelListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialogBuilder(this)
                    .setMessage(R.string.settings_version_latest)
                    .setPositiveButton(R.string.common_ok, new LatestVersionOkListener(this))
                    .setCancelable(true)
                    .show();
        }
    }

    @UiThread
    public void onClickContackUsTextCopy(final View view) {

        // Unlike onClickQQ, this sends no analytics event and does not log failures, and its toast
        // texts are literals rather than resources.
        try {
            String emailAddress = getResources().getString(R.string.setting_contact_us_email_address);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, emailAddress);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "복사되었음.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "복사실패", Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void onClickContackUs(final View view) {
        String emailAddress = getResources().getString(R.string.setting_contact_us_email_address);
        String subject = getResources().getString(R.string.setting_contact_us_email_title);
        StringBuilder sb = new StringBuilder();

        sb.append(getResources().getString(R.string.setting_contact_us_email_body1)).append("\n");
        // The body lines add the OS release, device model, app version name and the default
        // locale's string form, for example en_US.
        sb.append(String.format("◾OS:Android(%s)", Build.VERSION.RELEASE)).append("\n");
        sb.append(String.format("◾Device Model:%s", android.os.Build.MODEL)).append("\n");
        sb.append(String.format("◾App Version:%s", StorageChecker.getVersionName(this, null))).append("\n");
        sb.append(String.format("◾Location:%s", Locale.getDefault().toString())).append("\n");
        sb.append(getResources().getString(R.string.setting_contact_us_email_body2));

        String body = sb.toString();

        String title = getResources().getString(R.string.setting_contact_us_email_choose);
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps. Wrapping it in a chooser
        // always shows a picker with the resource title.
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
        selectorIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        selectorIntent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooserIntent = Intent.createChooser(selectorIntent, title);
        startActivity(chooserIntent);
    }

    @UiThread
    public void onClickRateUs(final View view) {
        Analytics.sendEvent("Settings", "etc", "rateUs");
        AppRater.INSTANCE.openMarket(this);
    }

    @UiThread
    public void onClickHelp(final View view) {
        Analytics.sendEvent("Settings", "etc", "help");
        NoticeManager.showHelp();
    }

    @UiThread
    public void onClickLocationInfo(final View view) {
        // onOff is the requested new value, the inverse of the stored one.
        boolean onOff = !SettingsManager.getInstance().isSaveLocationInfo();
        // Turning on runs through checks in order. Without the fine location permission it only
        // requests it. With permission but system location off it shows the alert. In both of
        // these cases the stored value stays off and the toggle is not redrawn. Turning off always
        // reaches the last branch.
        if (onOff && !permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, false);
        } else if (onOff && !LocationUtils.isLocationEnabled()) {
            showLocationOffAlert();
        } else {
            if (onOff) {
                Analytics.sendEvent("Settings", "option", "locationOn");
            } else {
                Analytics.sendEvent("Settings", "option", "locationOff");
            }
            SettingsManager.getInstance().setSaveLocationInfo(onOff);
            updateLocationToggle();
        }
    }

    /**
     * Used both by the location click and by onResume. It cannot be cancelled, so one of its two
     * listeners always runs.
     */
    private void showLocationOffAlert() {
        new AlertDialogBuilder(this)
                .setMessage(R.string.alert_location_system_off)
                .setPositiveButton(R.string.settings_title, new OpenLocationSettingsListener(this))
                .setNegativeButton(R.string.common_cancel, new DisableSaveLocationListener(this))
                .setCancelable(false)
                .show();
    }

    @UiThread
    public void onClickHighResolutionMode(final View view) {
        // The event says silent mode off because high resolution mode is just the silent flag set
        // to false. Both camera mode handlers write that same flag.
        Analytics.sendEvent("Settings", "camra", "silentmodeOff");
        // The value is written and the radios redrawn before the alert appears, so the change
        // already holds while the alert is on screen.
        SettingsManager.getInstance().setSilentMode(false);
        updateCameraModeToggle();

        new AlertDialogBuilder(this)
                .setMessage(R.string.settings_cameramode_highresolution_alert)
                .setPositiveButton(R.string.common_ok, new HighResolutionAlertOkListener(this))
                .setCancelable(false)
                .show();
    }

    @UiThread
    public void onClickSilentMode(final View view) {
        Analytics.sendEvent("Settings", "camra", "silentmodeOn");
        // Mirror of onClickHighResolutionMode: the flag is stored as true and the radios redrawn
        // before the alert is shown.
        SettingsManager.getInstance().setSilentMode(true);
        updateCameraModeToggle();

        new AlertDialogBuilder(this)
                .setMessage(R.string.settings_cameramode_mute_alert)
                .setPositiveButton(R.string.common_ok, new SilentModeAlertOkListener(this))
                .setCancelable(false)
                .show();
    }

    @UiThread
    public void onClickWaterMark(final View view) {
        // Same pattern as the other switches: flip the stored value, write it, redraw, then send
        // the event matching the new state.
        boolean onOff = !SettingsManager.getInstance().isWaterMark();
        SettingsManager.getInstance().setWaterMark(onOff);
        updateWaterMarkToggle();

        if (onOff) {
            Analytics.sendEvent("Settings", "option", "watermarkOn");
        } else {
            Analytics.sendEvent("Settings", "option", "watermarkOff");
        }
    }

    @UiThread
    public void onClickPushNotification(final View view) {
        // When push is disabled by region config the click is ignored entirely: nothing is stored,
        // redrawn or logged.
        if (RegionConfig.pushNotificationDisabled) {
            return;
        }
        boolean onOff = !SettingsManager.getInstance().isPushNotificationUse();
        SettingsManager.getInstance().setPushNotificationUse(onOff);
        updatePushNotificationToggle();
        // Marks that the server must be updated, then asks the push manager to update the
        // registration straight away.
        SettingsManager.getInstance().setNeedToRegisterServer(true);
        BasePushManager.manager.updateRegistration();

        if (onOff) {
            Analytics.sendEvent("Settings", "option", "notificationOn");
        } else {
            Analytics.sendEvent("Settings", "option", "notificationOff");
        }
    }

    @UiThread
    public void onClickFaceSmooth(final View view) {
        boolean onOff = !SettingsManager.getInstance().isFaceSmooth();
        SettingsManager.getInstance().setFaceSmooth(onOff);
        updateFaceSmoothToggle();

        if (onOff) {
            Analytics.sendEvent("Settings", "camra", "selfiemodeOn");
        } else {
            Analytics.sendEvent("Settings", "camra", "selfiemodeOff");
        }
    }

    @UiThread
    public void onClickOriginalSave(final View view) {
        boolean onOff = !SettingsManager.getInstance().isOriginalSave();
        SettingsManager.getInstance().setOriginalSave(onOff);
        updateOriginalSaveToggle();

        if (onOff) {
            Analytics.sendEvent("Settings", "camra", "originalOn");
        } else {
            Analytics.sendEvent("Settings", "camra", "originalOff");
        }
    }

    @UiThread
    public void onClickTermsOfUse(final View view) {
        Analytics.sendEvent("Settings", "etc", "terms");
        NoticeManager.showTerms();
    }

    @UiThread
    public void onClickPrivacyPolicy(final View view) {
        Analytics.sendEvent("Settings", "etc", "privacy");
        NoticeManager.showPrivacy();
    }

    @UiThread
    public void onClickOpenSourceLicense(final View view) {
        Analytics.sendEvent("Settings", "etc", "opensource");
        SettingOpenSourceLicenseActivity.launch(this);
    }

    @UiThread
    public void onClickDebugMode(final View view) {

    }

    /**
     * Package-visible, unlike the other update methods. Every switch updater here follows one
     * pattern: the on or off background drawable, plus the handle's FrameLayout gravity set to
     * RIGHT when on and LEFT when off. The handle's layout params must be
     * FrameLayout.LayoutParams, or the cast fails.
     */
    void updateLocationToggle() {
        boolean locationEnabled = SettingsManager.getInstance().isSaveLocationInfo();
        View bgView = findViewById(R.id.settings_location_info_bg);
        View handlerView = findViewById(R.id.settings_location_info_handler);
        if (locationEnabled) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.RIGHT;
            // setLayoutParams is called with the same edited object so the view requests a new
            // layout. Changing the gravity field alone would not move the handle.
            handlerView.setLayoutParams(p);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(p);
        }
    }

    /**
     * Exactly one radio shows the on drawable: silent when silent mode is set, high resolution
     * otherwise.
     */
    private void updateCameraModeToggle() {
        boolean silentMode = SettingsManager.getInstance().isSilentMode();
        ImageView silentRadio = (ImageView) findViewById(R.id.settings_cameramode_silent_radio);
        ImageView highResolutionRadio = (ImageView) findViewById(R.id.settings_cameramode_highresolution_radio);
        if (silentMode) {
            highResolutionRadio.setBackgroundResource(R.drawable.setting_btn_radio_off);
            silentRadio.setBackgroundResource(R.drawable.setting_btn_radio_on);
        } else {
            highResolutionRadio.setBackgroundResource(R.drawable.setting_btn_radio_on);
            silentRadio.setBackgroundResource(R.drawable.setting_btn_radio_off);
        }
    }

    private void updateWaterMarkToggle() {
        boolean waterMark = SettingsManager.getInstance().isWaterMark();
        View bgView = findViewById(R.id.settings_water_mark_bg);
        View handlerView = findViewById(R.id.settings_water_mark_handler);
        if (waterMark) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(p);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(p);
        }
    }

    private void updatePushNotificationToggle() {
        // Skipped entirely when push is disabled by region config, leaving the switch as the
        // layout drew it.
        if (RegionConfig.pushNotificationDisabled) {
            return;
        }
        boolean notificationUse = SettingsManager.getInstance().isPushNotificationUse();
        View bgView = findViewById(R.id.settings_push_notification_bg);
        View handlerView = findViewById(R.id.settings_push_notification_handler);
        if (notificationUse) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(p);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(p);
        }
    }

    private void updateFaceSmoothToggle() {
        boolean faceSmooth = SettingsManager.getInstance().isFaceSmooth();
        View bgView = findViewById(R.id.settings_face_smooth_bg);
        View handlerView = findViewById(R.id.settings_face_smooth_handler);

        if (faceSmooth) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(p);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(p);
        }
    }

    private void updateOriginalSaveToggle() {
        boolean originalSave = SettingsManager.getInstance().isOriginalSave();
        View bgView = findViewById(R.id.settings_original_save_bg);
        View handlerView = findViewById(R.id.settings_original_save_handler);

        if (originalSave) {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_on);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.RIGHT;
            handlerView.setLayoutParams(p);
        } else {
            bgView.setBackgroundResource(R.drawable.setting_bg_mute_off);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) handlerView.getLayoutParams();
            p.gravity = Gravity.LEFT;
            handlerView.setLayoutParams(p);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking runs from onResume until onPause stops it.
        Trackers.screenTracker.start();

        // A stored on value is switched off when the fine location permission is not granted, so
        // the system check below only applies to a permitted setting.
        boolean locationEnabled = SettingsManager.getInstance().isSaveLocationInfo();
        if (locationEnabled) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                SettingsManager.getInstance().setSaveLocationInfo(false);
            }
        }
        // When location is still on and the system service is off, the alert is shown over the
        // toggles; its Cancel redraws the location toggle.
        if (SettingsManager.getInstance().isSaveLocationInfo() && !LocationUtils.isLocationEnabled()) {
            showLocationOffAlert();
        }
        // All six switches are redrawn from stored values on every resume, after the location
        // value has been corrected above.
        updateLocationToggle();
        updateCameraModeToggle();
        updateWaterMarkToggle();
        updatePushNotificationToggle();
        updateFaceSmoothToggle();
        updateOriginalSaveToggle();
        NoticeManager.showWhenReady(true, settingsListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Trackers.screenTracker.stop();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish of this screen, including the close button and the back key,
        // since the default onBackPressed finishes the activity.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }

    @UiThread
    public void onClickSaveRouteItem(final View view) {
        // Unlike most handlers here, the event is sent after the next screen is started.
        SaveRouteActivity.start(this);
        Analytics.sendEvent("Settings", "camra", "storageRoute");
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the event is sent after finishing has been requested.
        super.onBackPressed();
        Analytics.sendEvent("Settings", "hwback", "closeSettings");
    }
}
