/*
 * Wraps GrowthyStorage.expire in a job-queue job, so expiry runs on the queue alongside the other
 * offline storage jobs.
 */
package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Params;

/**
 * Removes expired batches from storage.
 */
class GrowthyOfflineExpirationJob extends GrowthyStorageJob {

    GrowthyOfflineExpirationJob(GrowthyStorage storage) {
        super(new Params(GrowthyJobInjector.PRIORITY), storage);
    }

    @Override
    public void onRun() {
        mStorage.expire();
    }
}
