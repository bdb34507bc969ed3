/*
 * Loads the open source license text for SettingOpenSourceLicenseActivity as a background task.
 * process picks a bundled asset by RegionConfig.region, reads it whole into the activity's
 * licenseText field and reports success when that text is non-empty. onComplete then copies the
 * text into licenseView only on success, so a failed or empty read leaves the view as it was.
 */
package com.linecorp.foodcam.android.setting;

import java.io.IOException;
import java.io.InputStream;

import unnamed.RegionConfig;
import unnamed.BackgroundTask;
import com.linecorp.foodcam.android.utils.StringUtils;

final class LicenseLoader implements BackgroundTask {
    final SettingOpenSourceLicenseActivity activity;

    LicenseLoader(SettingOpenSourceLicenseActivity settingOpenSourceLicenseActivity) {
        this.activity = settingOpenSourceLicenseActivity;
    }

    @Override // unnamed.BackgroundTask
    public final boolean process() throws Exception {
        InputStream inputStream = null;
        try {
            switch (RegionConfig.region) {
                case GLOBAL:
                    inputStream = this.activity.getAssets().open("20180321_License_SNOW_Foodie_Android.txt");
                    break;
                case CHINA:
                    inputStream = this.activity.getAssets().open("20180321_License_SNOW_Foodie_China_Android.txt");
                    break;
                default:
                    break;
            }
            // The buffer is sized from available() and filled by a single read call.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            this.activity.licenseText = new String(bytes);
        } catch (IOException e) {
            SettingOpenSourceLicenseActivity.LOG.warn("IOException readLicenseFile : license_ycon_android.txt");
            return false;
        } finally {
            // the stream is closed once more here, on every path
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A return inside finally overrides the try block's result, so a failed close
                    // reports false even after a good read.
                    return false;
                }
            }
        }
        // An empty asset gives an empty string here and therefore false.
        return StringUtils.isNotEmpty(this.activity.licenseText);
    }

    @Override // unnamed.BackgroundTask
    public final void onComplete(boolean success, Exception exception) {
        if (success) {
            this.activity.licenseView.setText(this.activity.licenseText);
        }
    }
}
