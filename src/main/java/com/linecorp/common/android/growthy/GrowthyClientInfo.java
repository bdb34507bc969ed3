/*
 * Holds a fixed snapshot of client fields, set once by the package-private constructor, and turns
 * it into JSON. The JSON uses short keys (appVer, sdkVer, osVer, lang) that differ from the field
 * names, so a change of wire format is made in toString, not in the fields.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells the collector about the client: the app, the device and the user.
 * toString() gives the JSON text that the X-Growthy-UA header carries (encrypted).
 */
public class GrowthyClientInfo {

    public final String appId;
    public final String appVersion;
    public final String sdkVersion;
    public final String uuid;
    public final String userId;
    public final int loginType;
    public final String marketCode;
    public final String os;
    public final String osVersion;
    public final String model;
    public final String language;
    public final String country;

    /**
     * Package-private, so instances are built only in this package, by DeviceInfos.getClientInfo
     * among others. The arguments are stored as given, without checks, and any of the strings may
     * be null.
     */
    GrowthyClientInfo(String appId, String appVersion, String sdkVersion, String uuid, String userId,
            int loginType, String marketCode, String os, String osVersion, String model,
            String language, String country) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.uuid = uuid;
        this.userId = userId;
        this.loginType = loginType;
        this.marketCode = marketCode;
        this.os = os;
        this.osVersion = osVersion;
        this.model = model;
        this.language = language;
        this.country = country;
    }

    @Override
    public String toString() {
        try {
            // A new JSONObject is built on every call, so the text always reflects the final
            // fields. A null string field drops its key, because JSONObject.put removes a name
            // whose value is null. loginType is always written, as a number.
            return new JSONObject()
                    .put("appId", appId)
                    .put("appVer", appVersion)
                    .put("sdkVer", sdkVersion)
                    .put("uuid", uuid)
                    .put("userId", userId)
                    .put("loginType", loginType)
                    .put("marketCode", marketCode)
                    .put("os", os)
                    .put("osVer", osVersion)
                    .put("model", model)
                    .put("lang", language)
                    .put("country", country)
                    .toString();
        } catch (JSONException e) {
            // The keys are non-null literals and the values are strings or an int, so this wrap is
            // not expected to run. It turns the checked JSONException into an unchecked one so
            // that toString keeps its signature.
            throw new IllegalStateException(e);
        }
    }
}
