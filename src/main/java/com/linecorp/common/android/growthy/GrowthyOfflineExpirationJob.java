package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Removes expired batches from storage.
 */
class GrowthyOfflineExpirationJob extends Job {

    private final transient GrowthyStorage mStorage;

    GrowthyOfflineExpirationJob(GrowthyStorage storage) {
        super(new Params(GrowthyJobInjector.PRIORITY));
        this.mStorage = storage;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        mStorage.expire();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
