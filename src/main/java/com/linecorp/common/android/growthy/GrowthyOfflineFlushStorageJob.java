/*
 * Runs as a job that requires the network. It takes a snapshot of the stored batches, reads each
 * one, posts its lines through the server communicater and blocks on a latch until the callback
 * reports an HTTP code or 60 seconds pass. A thrown IOException lets the queue run the job again,
 * up to three times. The context needed for that decision arrives through setContext, which the
 * injector calls.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads the stored batches to /offline/bulk, oldest first, and deletes each one the server
 * accepted (200). A failed upload keeps the batch and stops the run.
 */
class GrowthyOfflineFlushStorageJob extends Job {

    private static final String TAG = GrowthyOfflineFlushStorageJob.class.getName();
    private static final long RESPONSE_TIMEOUT_SECONDS = 60;
    private static final int RETRY_LIMIT = 3;

    private final transient ServerCommunicater mServerCommunicater;
    private final transient GrowthyStorage mStorage;
    /** Set by GrowthyJobInjector when the job is added. */
    private transient GrowthyContext mContext;

    GrowthyOfflineFlushStorageJob(ServerCommunicater serverCommunicater, GrowthyStorage storage) {
        super(new Params(GrowthyJobInjector.PRIORITY).requireNetwork());
        this.mServerCommunicater = serverCommunicater;
        this.mStorage = storage;
    }

    void setContext(GrowthyContext context) {
        this.mContext = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Iterates the copy that getBatches returns, so deleting inside the loop is safe. Batches
        // written during the run wait for the next flush.
        for (File batch : mStorage.getBatches()) {
            List<String> lines = mStorage.read(batch);
            // A batch with no non-empty lines skips the upload and is then deleted as though it
            // had been accepted.
            if (!lines.isEmpty()) {
                int code = upload(lines);
                // -1 means the callback did not arrive before the timeout. Any code other than
                // 200, including -1, throws here and leaves this batch and every later one in
                // storage.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("offline upload failed: " + code);
                }
            }
            Log.d(TAG, "uploaded " + batch.getName());
            mStorage.delete(batch);
        }
    }

    private int upload(List<String> lines) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Starts at -1 so that a missing callback can be told apart from any HTTP status.
        final AtomicInteger result = new AtomicInteger(-1);
        mServerCommunicater.sendOfflineIndexes(lines, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream is, int rstCode, Exception ex) {
                result.set(rstCode);
                done.countDown();
            }
        });
        // The return value of await is ignored. After a timeout the result is still -1, which
        // onRun treats as a failure, and a late callback only updates this call's own latch and
        // counter.
        done.await(RESPONSE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return result.get();
    }

    @Override
    protected void onCancel() {
        Log.e(TAG, "offline upload gave up; the batches stay for the next flush.");
    }

    /** Retries only while the SDK is online; otherwise the next switch to online flushes again. */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // mContext stays null until the injector runs, and in that case no rerun happens.
        return mContext != null && !mContext.getOfflineMode();
    }

    @Override
    protected int getRetryLimit() {
        return RETRY_LIMIT;
    }
}
