package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an offline index into one line of storage and of the /offline/bulk body: the JSON
 * {"type","timestamp","data"} encrypted with the app id (Encrypt), which has no line breaks.
 */
class GrowthySerializer {

    private final String mAppId;

    GrowthySerializer(String appId) {
        this.mAppId = appId;
    }

    String serialize(GrowthyOfflineIndex index) throws JSONException {
        JSONObject json = new JSONObject();
        // The timestamp is the index's own, not the time of serializing, so a line written later
        // still carries when it was recorded.
        json.put("type", index.getType());
        json.put("timestamp", index.getTimestamp());
        json.put("data", index.getData());
        return Encrypt.getEncrypt(mAppId, json.toString());
    }
}
