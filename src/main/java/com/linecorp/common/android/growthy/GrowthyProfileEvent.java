package com.linecorp.common.android.growthy;

import org.json.JSONObject;

/**
 * A user profile to send; override asks the server to update the stored profile.
 */
class GrowthyProfileEvent {

    private final JSONObject mProfile;
    private final boolean mOverride;

    GrowthyProfileEvent(JSONObject profile, boolean override) {
        // The caller's object is kept as given, so changes made to it before sending show in what
        // is sent.
        this.mProfile = profile;
        this.mOverride = override;
    }

    public JSONObject getProfile() {
        return mProfile;
    }

    public boolean isOverride() {
        return mOverride;
    }
}
