/*
 * Handles the notice API reply for SettingActivity. A failed call is ignored, and a false
 * newCountResult is only logged. When app info came back, it is stored on the activity and
 * compared with the installed build: by numeric versionCode when the server sent one, otherwise by
 * dotted version name. The outcome sets hasNewVersion and shows or hides the new-version badge.
 */
package com.linecorp.foodcam.android.setting;

import android.view.View;

import unnamed.StorageChecker;
import unnamed.NoticeCallback;
import unnamed.AppInfo;
import unnamed.ApiResponse;
import unnamed.NoticeResult;
import com.linecorp.foodcam.android.utils.StringUtils;

final class NoticeResultCallback implements NoticeCallback<NoticeResult> {
    final SettingActivity activity;

    NoticeResultCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // unnamed.NoticeCallback
    public final void onResponse(boolean z, ApiResponse<NoticeResult> apiResponse) {
        boolean isNewerVersion;
        if (z) {
            NoticeResult data = apiResponse.getData();
            if (!data.newCountResult) {
                SettingActivity.LOG.warn("LineNoticeCallback-newCountResult is false");
            }
            if (data.appInfoResult) {
                this.activity.latestAppInfo = data.appInfo;
                AppInfo appInfo = this.activity.latestAppInfo;
                // Example: installed code 120 and server versionCode "121" give 120 < 121, so the
                // badge shows; an equal code hides it.
                if (!StringUtils.isEmpty(appInfo.versionCode)) {
                    if (StorageChecker.getVersionCode() < Integer.valueOf(appInfo.versionCode).intValue()) {
                        isNewerVersion = true;
                    } else {
                        isNewerVersion = false;
                    }
                } else if (compareVersionNames(StorageChecker.getVersionName(this.activity, null), appInfo.version) < 0) {
                    isNewerVersion = true;
                } else {
                    isNewerVersion = false;
                }
                this.activity.hasNewVersion = isNewerVersion;
                this.activity.versionNewBadge.setVisibility(this.activity.hasNewVersion ? View.VISIBLE : View.GONE);
            } else {
                SettingActivity.LOG.warn("LineNoticeCallback-appInfoResult is false:" + data.appInfoError.getLocalizedMessage());
            }
        }
    }

    /** Compares dotted version names part by part, numbers as numbers: 1.9.0 is before 1.10.0. */
    private static int compareVersionNames(String installed, String latest) {
        String[] a = installed.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as "0", so "1.2" and "1.2.0" compare equal and no update is
            // flagged.
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // If either part is not all digits, the two parts compare as text ignoring case, so
            // "2b" is after "2A".
            int result = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareToIgnoreCase(y);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
