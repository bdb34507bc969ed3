/*
 * Subscribes to bus messages for session start and stop, offline-mode switches, tracked events and
 * flush requests. Start records the play start time, starts the heartbeat and sends the pending
 * session values: return time, new account, launch and install referrers, and advertising id.
 * After issuing each send it clears or saves the matching stored value without waiting for the
 * result. Stop saves the finish time, sends play time, flushes the four event queues and suspends
 * the heartbeat. Each queue batches events for one endpoint and resends failed batches through its
 * own RetryTimer.
 */
package com.linecorp.common.android.growthy;

import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;
import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default (online) manager: sends the session data as it happens, keeps the heartbeat
 * running while started, and queues events until they are flushed or the session stops.
 */
class GrowthyOnlineManager {

    private static final String TAG = GrowthyOnlineManager.class.getName();

    /** A queue this long is sent without waiting for a flush. */
    private static final int MAX_QUEUE_SIZE = 200;

    private final GrowthyContext mContext;
    /**
     * Created once in the constructor. It is started by startHeartbeat and suspended on stop or on
     * a switch to offline during a session.
     */
    private final HBScheduler mHBScheduler;

    /**
     * Each anonymous queue only picks the ServerCommunicater method. Because the communicater is
     * fetched from the context at send time, a replacement takes effect on the next flush.
     */
    private final EventQueue mCustomEvents = new EventQueue("event") {
        @Override
        void send(List<JSONObject> events, ServerCommunicater.Listener listener) {
            mContext.getServerCommunicater().sendEvents(events, listener);
        }
    };
    private final EventQueue mPresentSentEvents = new EventQueue("present/send") {
        @Override
        void send(List<JSONObject> events, ServerCommunicater.Listener listener) {
            mContext.getServerCommunicater().sendPresentSentEvents(events, listener);
        }
    };
    private final EventQueue mPresentReceivedEvents = new EventQueue("present/receive") {
        @Override
        void send(List<JSONObject> events, ServerCommunicater.Listener listener) {
            mContext.getServerCommunicater().sendPresentReceivedEvents(events, listener);
        }
    };
    private final EventQueue mSequentialEvents = new EventQueue("sequence") {
        @Override
        void send(List<JSONObject> events, ServerCommunicater.Listener listener) {
            mContext.getServerCommunicater().sendSequentialEvents(events, listener);
        }
    };

    GrowthyOnlineManager(GrowthyContext context) {
        this.mContext = context;
        this.mHBScheduler = new HBScheduler(context);
    }

    // -------------------------------------------------------------------------
    // Event handler
    // -------------------------------------------------------------------------

    @Subscribe
    public void start(GrowthyStartEvent event) {
        Log.d(TAG, "starting...");
        // Recorded before anything else. Stop sends play time only when this start time exists.
        mContext.setPlayStartTime();
        startHeartbeat();

        ServerCommunicater server = mContext.getServerCommunicater();
        long returnTime = mContext.getReturnTime();
        // A return time of zero or less means there is nothing to report. The context reset
        // follows immediately, so a failed send is only logged and is not repeated on the next
        // start.
        if (returnTime > 0) {
            server.sendReturnTime(returnTime, logResult("returnTime"));
            mContext.reset2LocalCachedFinishTime();
        }
        // TextUtils.equals treats two nulls as equal, so a null user id with no saved account
        // sends nothing. Any change of user id, including a change to null, sends newAccount and
        // saves the current id.
        if (!TextUtils.equals(mContext.getPreviousNewAccount(), mContext.getUserId())) {
            server.sendNewAccount(logResult("newAccount"));
            mContext.saveCurrentNewAccount();
        }
        String trackType = mContext.getLaunchUriTrackType();
        String trackId = mContext.getLaunchUriTrackId();
        // Both the track type and the track id must be non-empty. If only one is set, nothing is
        // sent and the launch URI is kept.
        if (!TextUtils.isEmpty(trackType) && !TextUtils.isEmpty(trackId)) {
            server.sendLaunchReferrer(trackType, trackId, logResult("launchReferrer"));
            mContext.resetLaunchUri();
        }
        String installReferrer = mContext.getInstallReferrer();
        // An empty or null referrer is skipped. Otherwise it is sent once and reset at once,
        // whatever the result.
        if (!TextUtils.isEmpty(installReferrer)) {
            server.sendInstallReferrer(installReferrer, logResult("installReferrer"));
            mContext.resetInstallReferrer();
        }
        String adId = mContext.getAdvertisingIdentifier();
        // The advertising id is sent on every start when present, together with its enabled flag.
        // It is not reset here.
        if (!TextUtils.isEmpty(adId)) {
            server.sendAdvertisingID(adId, mContext.isAdvertisingIdentifierEnabled(), logResult("adTrack"));
        }
        Log.d(TAG, "started.");
    }

    @Subscribe
    public void stop(GrowthyStopEvent event) {
        Log.d(TAG, "stopping...");
        // Saved before any send, so the finish time is stored even when the sends fail.
        mContext.saveFinishTimeToLocalCache();
        // A null start time skips the play time send, but the queues are still flushed.
        if (mContext.getPlayStartTime() != null) {
            mContext.getServerCommunicater().sendPlayTime(mContext.getPlayTime(), logResult("playTime"));
        }
        // The queued events are handed to the server before the heartbeat is suspended.
        flushAll();
        mHBScheduler.suspend();
        Log.d(TAG, "stopped.");
    }

    @Subscribe
    public void onOfflineModeWillChange(GrowthyOfflineModeWillChangeEvent event) {
        // online -> offline: what is queued is still sent, then the offline manager takes over.
        if (event.getNewOfflineMode() && mContext.isStarted()) {
            // Only a switch to offline during a session acts here. Outside a session the queues
            // and the heartbeat are left as they are.
            flushAll();
            mHBScheduler.suspend();
        }
    }

    @Subscribe
    public void onOfflineModeDidChange(GrowthyOfflineModeChangedEvent event) {
        // offline -> online during a session: the heartbeat starts here.
        if (!event.getNewOfflineMode() && mContext.isStarted()) {
            // Outside a session nothing starts here; the next start event starts the heartbeat.
            startHeartbeat();
        }
    }

    @Subscribe
    public void trackCustomEvent(GrowthyCustomEvent event) {
        try {
            // A conversion failure logs and drops the event, so the event never reaches the queue.
            mCustomEvents.add(event.toJsonObject());
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushCustomEvents(GrowthyFlushCustomEvent event) {
        mCustomEvents.flush();
    }

    @Subscribe
    public void sendProfile(GrowthyProfileEvent event) {
        // Profiles are not queued. Each one is sent at once, and its result is only logged, never
        // retried.
        mContext.getServerCommunicater().sendProfile(event.getProfile(), event.isOverride(), logResult("profile"));
    }

    @Subscribe
    public void trackPresentSentEvent(GrowthyPresentSentEvent event) {
        try {
            mPresentSentEvents.add(event.toJsonObject());
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushPresentSentEvents(GrowthyFlushPresentSentEvent event) {
        mPresentSentEvents.flush();
    }

    @Subscribe
    public void trackPresentReceivedEvent(GrowthyPresentReceivedEvent event) {
        try {
            mPresentReceivedEvents.add(event.toJsonObject());
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushPresentReceivedEvents(GrowthyFlushPresentReceivedEvent event) {
        mPresentReceivedEvents.flush();
    }

    @Subscribe
    public void trackSequentialEvent(GrowthySequentialEvent event) {
        try {
            mSequentialEvents.add(event.toJsonObject());
        } catch (JSONException e) {
            Log.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushSequentialEvents(GrowthyFlushSequentialEvent event) {
        mSequentialEvents.flush();
    }

    @Subscribe
    public void flushAllEvents(GrowthyFlushAllEvent event) {
        flushAll();
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private void startHeartbeat() {
        // The heartbeat watches the network, which needs the reachability context first.
        NetworkReachability.initialize(mContext.getApplicationContext());
        // Safe to call again after a suspend, as both the resume path and start go through here.
        mHBScheduler.start();
    }

    /**
     * Flushes in a fixed order: custom, present sent, present received, sequential. Each queue
     * sends on its own, so a failure in one does not stop the others.
     */
    private void flushAll() {
        mCustomEvents.flush();
        mPresentSentEvents.flush();
        mPresentReceivedEvents.flush();
        mSequentialEvents.flush();
    }

    /**
     * Builds a listener that only logs: 200 is logged as OK, and any other code is logged as NG,
     * with the exception ignored. Used for one-shot sends that are not retried.
     */
    private static ServerCommunicater.Listener logResult(final String what) {
        return new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream is, int rstCode, Exception ex) {
                if (rstCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "send " + what + " OK");
                } else {
                    Log.e(TAG, "send " + what + " NG: " + rstCode);
                }
            }
        };
    }

    /**
     * Events of one kind waiting to be sent. A failed send puts them back in front and retries
     * with the RetryTimer's growing delay.
     */
    private abstract static class EventQueue {
        private final String mName;
        private final List<JSONObject> mEvents = new ArrayList<>();
        /**
         * Created on the first failed send and kept for the life of the queue.
         */
        private RetryTimer mRetryTimer;

        EventQueue(String name) {
            this.mName = name;
        }

        abstract void send(List<JSONObject> events, ServerCommunicater.Listener listener);

        /**
         * Reaching MAX_QUEUE_SIZE flushes the whole queue. For example, the 200th add sends all
         * 200 events in one request and leaves the queue empty.
         */
        synchronized void add(JSONObject event) {
            mEvents.add(event);
            if (mEvents.size() >= MAX_QUEUE_SIZE) {
                flush();
            }
        }

        synchronized void flush() {
            if (mEvents.isEmpty()) {
                return;
            }
            // Copies and then clears before sending, so events added while the request is in
            // flight start a new batch. The copy is what a failure puts back.
            final List<JSONObject> events = new ArrayList<>(mEvents);
            mEvents.clear();
            // The send is issued while the queue's lock is held. onSent takes the same lock, so a
            // callback on another thread waits until flush returns.
            send(events, new ServerCommunicater.Listener() {
                @Override
                public void onResultServer(InputStream is, int rstCode, Exception ex) {
                    onSent(events, rstCode == HttpURLConnection.HTTP_OK);
                }
            });
        }

        /**
         * On success, cancel is called on any existing timer, and the timer itself is kept. On
         * failure, the batch goes back in front of events added meanwhile: sending [a,b] fails
         * while c was added, so the queue becomes [a,b,c].
         */
        private synchronized void onSent(List<JSONObject> events, boolean ok) {
            if (ok) {
                Log.i(TAG, "send " + mName + " OK: " + events.size());
                if (mRetryTimer != null) {
                    mRetryTimer.cancel();
                }
                return;
            }
            Log.e(TAG, "send " + mName + " NG, retry later.");
            mEvents.addAll(0, events);
            if (mRetryTimer == null) {
                mRetryTimer = new RetryTimer();
            }
            // Each failure schedules a fresh retry task on the same timer.
            mRetryTimer.setRetryTask(new TimerTask() {
                @Override
                public void run() {
                    // The retry flushes the whole queue, including the events added since the
                    // failure.
                    flush();
                }
            });
        }
    }
}
