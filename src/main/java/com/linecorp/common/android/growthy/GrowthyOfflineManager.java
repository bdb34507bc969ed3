/*
 * Collects analytics records (heartbeat, launch and install referrers, advertising ID, play time
 * and custom events) in a bounded in-memory queue and hands them in batches to a job manager that
 * writes them to storage and uploads them. The constructor builds the storage, serializer, a job
 * manager with exactly one consumer and a background handler thread, then queues a restore job
 * followed by either an upload or an expiration job depending on offline mode. Otto-subscribed
 * lifecycle and offline-mode events drive the rest: a start event queues the session records and
 * arms a five-minute timer, and a stop event records play time and drains the queue without
 * re-arming it. The queue is drained by serialize when the timer fires, when it fills to 200
 * entries, on stop, on an offline-to-online switch while started, and on a flush-all event.
 */
package com.linecorp.common.android.growthy;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.squareup.otto.Subscribe;

class GrowthyOfflineManager {

    private static final String TAG = GrowthyOfflineManager.class.getName();

    private GrowthyContext mContext;

    private JobManager mJobManager;
    private GrowthySerializer mSerializer;
    private GrowthyStorage mStorage;

    /* indexes serialization timer */
    private final Handler mIndexSerializationHandler;
    private final HandlerThread mIndexQueueHandlerThread;
    /**
     * Interval of the one-shot serialization timer: 1000 * 60 * 5 = 300000 ms.
     */
    private static final int SERIALIZE_INDEXES_TIMER_INTERVAL = 1000 * 60 * 5; // 5 mins

    /* index queue */
    private static final int INDEX_QUEUE_SIZE = 200;
    /**
     * Bounded at INDEX_QUEUE_SIZE entries; add on a full LinkedBlockingQueue throws, so addIndex
     * drains the queue as soon as it reaches capacity.
     */
    private final BlockingQueue<GrowthyOfflineIndex> mIndexQueue = new LinkedBlockingQueue<GrowthyOfflineIndex>(INDEX_QUEUE_SIZE);

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    GrowthyOfflineManager(GrowthyContext context) {
        Log.d(TAG, "starting...");

        this.mContext = context;
        this.mStorage = new GrowthyStorage(context.getApplicationContext());
        this.mSerializer = new GrowthySerializer(this.mContext.getAppId());

        Log.d(TAG, "initializing job manager...");

        // One consumer minimum and maximum means jobs are taken by a single consumer thread, and
        // the injector lets jobs obtain their dependencies from the context.
        final Configuration configuration = new Configuration.Builder(context.getApplicationContext())
                .injector(onOfflineJobInjectorRequired())
                .minConsumerCount(1)
                .maxConsumerCount(1)
                .loadFactor(1)
                .consumerKeepAlive(120)
                .build();

        mJobManager = new JobManager(context.getApplicationContext(), configuration);

        /* start index queue thread */
        Log.d(TAG, "start creating index queue handler...");
        mIndexQueueHandlerThread = new HandlerThread("GrowthyStorage.indexQueue.thread");
        // The thread must be started before getLooper can return a looper for the serialization
        // handler.
        mIndexQueueHandlerThread.start();

        /* handler for index queue serialization */
        mIndexSerializationHandler = new Handler(mIndexQueueHandlerThread.getLooper());

        /* restore offline statuses */
        Log.d(TAG, "restoring previous pending data...");
        // Added before the flush or expiration job, so the restore job is queued ahead of them.
        this.restore();

        /* offline or online */
        if (!this.mContext.getOfflineMode()) {
            // Online: upload whatever storage holds; offline: only remove expired files, keeping
            // the rest until the device can upload.
            this.flush();
        } else {
            this.expire();
        }

        Log.d(TAG, "finished");
    } // GrowthyOfflineManager()

    // -------------------------------------------------------------------------
    // Event handler
    // -------------------------------------------------------------------------

    @Subscribe
    public void start(GrowthyStartEvent event) {
        // Start of a session: the play start time is set and the cached finish time reset before
        // any record is queued, then each save queues its record (any of which can trigger a drain
        // if the queue fills), and the serialization timer is armed last.
        Log.d(TAG, "starting...");

        // save playTime start time
        this.mContext.setPlayStartTime();
        /* reset finish time */
        this.mContext.reset2LocalCachedFinishTime();

        // save heartbeat
        this.saveHeartbeat();

        // save launch referrer
        this.saveLaunchReferrer();

        // save install referrer
        this.saveInstallReferrer();

        // save Ad ID with Tracking
        this.saveAdvertisingID();

        // start index queue
        this.startIndexQueueHandler();

        Log.d(TAG, "started.");
    }

    @Subscribe
    public void stop(GrowthyStopEvent event) {
        // The timer is stopped before the play-time record is queued so a timer-driven drain
        // cannot re-arm it; serialize(false) then drains everything, including play time, and
        // leaves the timer off until the next start.
        Log.d(TAG, "stopping...");

        // save finish time
        this.mContext.saveFinishTimeToLocalCache();
        // stop index queue
        this.stopIndexQueueHandler();
        // save play time
        this.savePlayTime();
        this.serialize(false);

        Log.d(TAG, "stopped.");
    }

    @Subscribe
    public void onOfflineModeWillChange(GrowthyOfflineModeWillChangeEvent event) {
        // Only an offline-to-online switch while started matters: the queue is drained first so
        // its storage job is added to the job manager ahead of the upload job.
        Log.d(TAG, "onOfflineModeWillChange: " + event.getNewOfflineMode());

        // on offline -> online
        if (!event.getNewOfflineMode()) {
             if (this.mContext.isStarted()) {
                 // serialized indexes
                 this.serialize(false);
                 // upload offline transaction to server
                 this.flush();
             }
        }
    }

    @Subscribe
    public void onOfflineModeDidChange(GrowthyOfflineModeChangedEvent event) {
        // Switching to offline while started re-arms the serialization timer so records keep being
        // written to storage.
        Log.d(TAG, "onOfflineModeDidChange: " + event.getNewOfflineMode());

        // on offline mode
        if (event.getNewOfflineMode()) {
            // if Growthy SDK started, start indexQ handler
            if (this.mContext.isStarted()) {
                // start index queue
                this.startIndexQueueHandler();
            }
        }
    }

    @Subscribe
    public void trackCustomEvent(final GrowthyCustomEvent event) {
        // Custom events are logged as JSON and then queued under the "event" type; a conversion
        // failure drops only that event.
        Log.d(TAG, "trackCustomEvent");

        try {
            JSONObject jsonObject = event.toJsonObject();
            Log.d(TAG, "event: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = event.toJsonObject();
            addIndex(new GrowthyOfflineIndex("event", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    /**
     * Draining with true keeps the periodic timer alive; the upload job is added after the storage
     * job for the drained batch.
     */
    @Subscribe
    public void flushAllEvents(GrowthyFlushAllEvent event) {
        // serialize all indexes
        serialize(true);
        // upload storage
        flush();
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private DependencyInjector onOfflineJobInjectorRequired() {
        // Builds the dependency injector handed to the job manager configuration, using this
        // manager's context.
        final GrowthyJobInjector.Builder builder = GrowthyJobInjector.builder(mContext);

        return builder.build();
    }

    /**
     * Starts repeating timer which serializes indexes into files.
     * The interval is specified in SERIALIZE_INDEXES_TIMER_INTERVAL.
     */
    private void startIndexQueueHandler() {
        Log.d(TAG, "startIndexQueueHandler");
        // One-shot post: the runnable calls serialize(true), which clears this handler and posts a
        // new one, so the drain repeats every five minutes until stopIndexQueueHandler runs.
        mIndexSerializationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                serialize(true);
            }
        }, SERIALIZE_INDEXES_TIMER_INTERVAL);
    }

    /**
     * Stop repeating timer which serializes indexes into files.
     */
    private void stopIndexQueueHandler() {
        Log.d(TAG, "stopIndexQueueHandler");
        // A null token removes every pending callback and message on this handler, cancelling any
        // armed timer.
        mIndexSerializationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Restore process if one or more files remain.
     */
    private void restore() {
        Log.d(TAG, "restore");
        mJobManager.addJob(new GrowthyOfflineRestoreJob(mStorage));
    }

    /**
     * Remove expired files from storage.
     */
    private void expire() {
        Log.d(TAG, "expire");
        mJobManager.addJob(new GrowthyOfflineExpirationJob(mStorage));
    }

    /**
     * Dequeue all item on indexQueue and create index storage job.
     */
    final void serialize(boolean createTimerAgain) {
        // Called from addIndex on the caller's thread, from the handler thread by the timer, and
        // from the event handlers.
        Log.d(TAG, "serialize: " + createTimerAgain);

        // stop handler
        stopIndexQueueHandler();
        // dequeue items from index queue
        ArrayList<GrowthyOfflineIndex> indexes = new ArrayList<>(mIndexQueue.size());
        // drainTo moves every element present at that moment; the size passed above only sizes the
        // list and may be stale by then.
        mIndexQueue.drainTo(indexes);
        // create job instance and add job manager
        final GrowthyOfflineSerializationJob job =
                new GrowthyOfflineSerializationJob(indexes, mStorage, mSerializer);
        // A job is added even when nothing was drained, in which case its list is empty.
        mJobManager.addJob(job);

        // create index serialization timer again
        if (createTimerAgain) {
            startIndexQueueHandler();
        }
    }

    /**
     * Upload all previous storage as flush mode.
     */
    private void flush() {
        Log.d(TAG, "flush");
        // Uploads stored data through the context's server communicator as a queued job.
        mJobManager.addJob(new GrowthyOfflineFlushStorageJob(mContext.getServerCommunicater(), mStorage));
    }

    private void saveHeartbeat() {
        Log.d(TAG, "saveHeartbeat");
        // A heartbeat carries no payload, only its type with an empty JSON object.
        addIndex(new GrowthyOfflineIndex("heartbeat", new JSONObject()));
    }

    private void saveLaunchReferrer() {
        Log.d(TAG, "saveLaunchReferrer");

        final String type = mContext.getLaunchUriTrackType();
        final String id = mContext.getLaunchUriTrackId();

        // check Launch Referrer Parameter
        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            Log.d(TAG, "Launch Uri get-query is not for Growthy.");
            return;
        }

        Log.d(TAG, "track type : " + type);
        Log.d(TAG, "track id : " + id);

        try{
            JSONObject launchReferrer = new JSONObject();
            launchReferrer.put("type", type);
            launchReferrer.put("trackId", id);
            // The launch URI is reset only after this record is queued, so a JSON failure leaves
            // it in place for the next start event.
            addIndex(new GrowthyOfflineIndex("launch"
                    , launchReferrer));

            // After save referrer, reset launch uri.
            mContext.resetLaunchUri();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    private void saveInstallReferrer() {
        Log.d(TAG, "saveInstallReferrer");

        final String referrer = mContext.getInstallReferrer();
        // With no install referrer nothing is queued; otherwise it is queued once and then reset
        // in the context.
        if(TextUtils.isEmpty(referrer)) {
            Log.d(TAG, "Install Referrer does not exist.");
            return;
        }

        try{
            JSONObject installReferrer = new JSONObject();
            installReferrer.put("referrer", referrer);
            addIndex(new GrowthyOfflineIndex("install"
                    , installReferrer));

            // after save referrer, delete referrer
            mContext.resetInstallReferrer();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    private void saveAdvertisingID() {
        Log.d(TAG, "saveAdvertisingID");
        // Queued on every start regardless of values; with org.json, putting a null ID removes the
        // key, leaving only isAdTrack.
        final String adtrackid = mContext.getAdvertisingIdentifier();
        final boolean isAdTrackid = mContext.isAdvertisingIdentifierEnabled();

        try {
            JSONObject json = new JSONObject();
            json.put("adTrackId", adtrackid);
            json.put("isAdTrack", isAdTrackid);
            this.addIndex(new GrowthyOfflineIndex("adTrack", json));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    private void savePlayTime() {
        Log.d(TAG, "savePlayTime");

        // Without a recorded play start time there is nothing to measure, so no playtime record is
        // queued.
        if (this.mContext.getPlayStartTime() == null) {
            Log.d(TAG, "There isn't any saved playTime instance.");
            return;
        }
        // The value is taken from the context and sent unchanged as playTime.
        long playTimeSeconds = mContext.getPlayTime();
        Log.d(TAG, ">>> PlayTime:" + playTimeSeconds);

        try {
            JSONObject playtime = new JSONObject();
            playtime.put("playTime", playTimeSeconds);
            addIndex(new GrowthyOfflineIndex("playtime", playtime));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSON exception.", e);
        }
    }

    private void addIndex(GrowthyOfflineIndex index) {
        mIndexQueue.add(index);
        // Checked after each add: with 199 entries queued, the 200th triggers serialize(true),
        // emptying the queue and restarting the five-minute countdown.
        if (mIndexQueue.size() == INDEX_QUEUE_SIZE) {
            serialize(true);
        }
    }
}
