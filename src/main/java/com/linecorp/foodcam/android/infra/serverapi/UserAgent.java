/*
 * Builds and caches the User-Agent string that the API client sends; refreshUserAgent rebuilds it
 * from the current version, locale and SIM country.
 */
package com.linecorp.foodcam.android.infra.serverapi;

import android.content.Context;
import android.os.Build;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.infra.model.LocaleProvider;

import java.util.Locale;

import unnamed.BuildSettings;
import unnamed.StorageChecker;
import unnamed.DeviceInfo;

public final class UserAgent {
    private static String userAgent;

    public static String getUserAgent() {
        // The first call builds and stores the string, and later calls return it until
        // refreshUserAgent replaces it.
        if (userAgent != null) {
            return userAgent;
        }

        userAgent = buildUserAgent(FoodApplication.getContext());
        return userAgent;
    }

    public static void refreshUserAgent() {
        userAgent = buildUserAgent(FoodApplication.getContext());
    }

    private static String buildUserAgent(Context context) {
        String clientVersion = StorageChecker.getVersionName(context, null);
        int sdkVersion = Build.VERSION.SDK_INT;

        Locale locale = LocaleProvider.getLocale();
        String model = Build.MODEL;
        String simCountryIso = DeviceInfo.getSimCountryIso();

        String version = clientVersion;
        // Non-real builds append a dash and the build type to the version name.
        if (BuildSettings.buildType != BuildSettings.BuildType.REAL) {
            version = clientVersion + "-" + BuildSettings.buildType;
        }

        // Example result: androidapp.foodie/1.2.0 (MODEL; U; Android 28; en-US; us;) for version
        // 1.2.0, SDK 28, locale en_US and SIM country us.
        StringBuilder sb = new StringBuilder(128);
        sb.append("androidapp.foodie/").append(version);
        sb.append(" (").append(model);
        sb.append("; U; Android").append(' ').append(sdkVersion);
        sb.append("; ").append(locale.getLanguage()).append('-').append(locale.getCountry());
        sb.append("; ").append(simCountryIso);
        sb.append(";").append(")");

        return sb.toString();
    }
}
