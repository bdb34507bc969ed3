package com.linecorp.common.android.growthy;

/**
 * Event bus message carrying the offline mode being switched to.
 */
class GrowthyOfflineModeWillChangeEvent {

    /**
     * true when the SDK is about to go offline; the online manager then flushes its queues if
     * started.
     */
    private final boolean mNewOfflineMode;

    GrowthyOfflineModeWillChangeEvent(boolean newOfflineMode) {
        this.mNewOfflineMode = newOfflineMode;
    }

    public boolean getNewOfflineMode() {
        return mNewOfflineMode;
    }
}
