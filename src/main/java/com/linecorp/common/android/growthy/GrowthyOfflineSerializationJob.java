/*
 * Serializes each index with GrowthySerializer and writes the resulting lines as one batch with a
 * single GrowthyStorage.write. An index that fails to serialize is logged and dropped, and the
 * others are still written in their original order.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;
import com.path.android.jobqueue.Params;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Writes a drained queue of offline indexes to storage as one batch.
 */
class GrowthyOfflineSerializationJob extends GrowthyStorageJob {

    private static final String TAG = GrowthyOfflineSerializationJob.class.getName();

    private final transient ArrayList<GrowthyOfflineIndex> mIndexes;
    private final transient GrowthySerializer mSerializer;

    GrowthyOfflineSerializationJob(ArrayList<GrowthyOfflineIndex> indexes, GrowthyStorage storage,
            GrowthySerializer serializer) {
        super(new Params(GrowthyJobInjector.PRIORITY), storage);
        this.mIndexes = indexes;
        this.mSerializer = serializer;
    }

    @Override
    public void onRun() throws Throwable {
        // Sized to the index count. The list ends shorter by one for each index that fails to
        // serialize.
        List<String> lines = new ArrayList<>(mIndexes.size());
        for (GrowthyOfflineIndex index : mIndexes) {
            try {
                lines.add(mSerializer.serialize(index));
            } catch (JSONException e) {
                Log.e(TAG, "cannot serialize " + index.getType(), e);
            }
        }
        // An IOException from write propagates out of onRun, so the job queue decides what happens
        // next. If every index failed, the list is empty and write returns without creating a
        // file.
        mStorage.write(lines);
    }

    @Override
    protected void onCancel() {
        Log.e(TAG, "lost " + mIndexes.size() + " indexes.");
    }
}
