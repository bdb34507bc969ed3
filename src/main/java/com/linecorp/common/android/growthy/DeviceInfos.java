/*
 * Builds a GrowthyClientInfo from the caller's app id, uuid, user id, login type and market code.
 * It adds the app's version name, the SDK version, the fixed os "android", the OS release, the
 * device model and the default locale. getGrowthyUa returns that object's JSON text.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.linecorp.common.android.growthy.util.Log;

import java.util.Locale;

/**
 * Collects the client information that goes into the X-Growthy-UA header.
 */
final class DeviceInfos {

    private static final String TAG = DeviceInfos.class.getName();

    private DeviceInfos() {
    }

    static String getGrowthyUa(Context context, String appId, String uuid, String userId, int loginType,
            String marketCode) {
        return getClientInfo(context, appId, uuid, userId, loginType, marketCode).toString();
    }

    static GrowthyClientInfo getClientInfo(Context context, String appId, String uuid, String userId,
            int loginType, String marketCode) {
        // The locale is read on each call, so a locale change shows up in the next header built.
        Locale locale = Locale.getDefault();
        return new GrowthyClientInfo(appId, getAppVersion(context), Constants.getVersion(), uuid, userId,
                loginType, marketCode, "android", Build.VERSION.RELEASE, Build.MODEL,
                locale.getLanguage(), locale.getCountry());
    }

    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info.", e);
            // With no package info the app version is null, and JSONObject.put then leaves appVer
            // out of the header JSON.
            return null;
        }
    }
}
