package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * A job on the offline storage: run once in the SDK's queue, never re-run after a failure.
 */
abstract class GrowthyStorageJob extends Job {

    /**
     * Transient, so Java serialization of the job leaves the storage out; a job rebuilt from such
     * data has it null.
     */
    protected final transient GrowthyStorage mStorage;

    GrowthyStorageJob(Params params, GrowthyStorage storage) {
        super(params);
        this.mStorage = storage;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed storage job is dropped rather than retried, and onCancel does nothing.
        return false;
    }
}
