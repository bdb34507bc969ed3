/*
 * Lists the stages of a video recording, and isPendingState flags five of them. VideoModel parcels
 * the ordinal, so declaration order is part of saved state.
 */
package com.linecorp.foodcam.android.camera.record.model;

public enum RecordState {
    IDLE,

    START,

    PREPARE,

    READY,

    RECODING,

    PAUSE_REQUEST,

    PAUSED,

    CANCEL,

    AUTO_SAVE,

    SAVE,

    FINISH;

    public final boolean isPendingState() {
        switch (this) {
            case PREPARE:
            case READY:
            case PAUSE_REQUEST:
            case CANCEL:
            case SAVE:
                return true;

            default:
                return false;
        }
    }
}
