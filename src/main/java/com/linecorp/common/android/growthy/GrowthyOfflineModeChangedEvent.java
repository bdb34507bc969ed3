package com.linecorp.common.android.growthy;

/**
 * Event bus message carrying the offline mode being switched to.
 */
class GrowthyOfflineModeChangedEvent {

    /**
     * true when the new mode is offline, false when it is online.
     */
    private final boolean mNewOfflineMode;

    GrowthyOfflineModeChangedEvent(boolean newOfflineMode) {
        this.mNewOfflineMode = newOfflineMode;
    }

    public boolean getNewOfflineMode() {
        return mNewOfflineMode;
    }
}
