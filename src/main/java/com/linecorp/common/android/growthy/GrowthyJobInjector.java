package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.di.DependencyInjector;

/**
 * Gives the offline jobs the Growthy context as the job manager takes them in.
 */
class GrowthyJobInjector implements DependencyInjector {

    /** All offline jobs share one priority, so they run in the order they were added. */
    static final int PRIORITY = 1;

    private final GrowthyContext mContext;

    private GrowthyJobInjector(GrowthyContext context) {
        this.mContext = context;
    }

    static Builder builder(GrowthyContext context) {
        return new Builder(context);
    }

    @Override
    public void inject(BaseJob job) {
        // Only the flush job takes the context; other jobs pass through unchanged.
        if (job instanceof GrowthyOfflineFlushStorageJob) {
            ((GrowthyOfflineFlushStorageJob) job).setContext(mContext);
        }
    }

    static class Builder {
        private final GrowthyContext mContext;

        private Builder(GrowthyContext context) {
            this.mContext = context;
        }

        /**
         * Each call makes a new injector holding the same context.
         */
        GrowthyJobInjector build() {
            return new GrowthyJobInjector(mContext);
        }
    }
}
