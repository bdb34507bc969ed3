package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Loads the batches that earlier runs left in storage.
 */
class GrowthyOfflineRestoreJob extends Job {

    private final transient GrowthyStorage mStorage;

    GrowthyOfflineRestoreJob(GrowthyStorage storage) {
        super(new Params(GrowthyJobInjector.PRIORITY));
        this.mStorage = storage;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        mStorage.restore();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
