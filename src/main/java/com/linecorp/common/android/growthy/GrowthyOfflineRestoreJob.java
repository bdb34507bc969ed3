package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Params;

/**
 * Loads the batches that earlier runs left in storage.
 */
class GrowthyOfflineRestoreJob extends GrowthyStorageJob {

    /**
     * Unlike the flush job, not marked requireNetwork.
     */
    GrowthyOfflineRestoreJob(GrowthyStorage storage) {
        super(new Params(GrowthyJobInjector.PRIORITY), storage);
    }

    @Override
    public void onRun() {
        mStorage.restore();
    }
}
