package com.linecorp.common.android.growthy;

import org.json.JSONObject;

/**
 * One record kept while offline: its type ("event", "heartbeat", "launch", "install", "adTrack",
 * "playtime"), its data and when it happened.
 */
class GrowthyOfflineIndex {

    private final String mType;
    private final JSONObject mData;
    /**
     * Taken when the record is built, not when it is written to storage or uploaded.
     */
    private final long mTimestamp = System.currentTimeMillis();

    GrowthyOfflineIndex(String type, JSONObject data) {
        this.mType = type;
        this.mData = data;
    }

    String getType() {
        return mType;
    }

    JSONObject getData() {
        return mData;
    }

    long getTimestamp() {
        return mTimestamp;
    }
}
