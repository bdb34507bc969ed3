package com.linecorp.common.android.growthy;

import android.content.Context;
import android.os.Handler;

import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HeartBeat Schedule management class.
 */
class HBScheduler implements NetworkReachability.ConnectionListener {

    final static String TAG = HBScheduler.class.getName();

    /**
     * 120000 ms = 2 minutes between heartbeats.
     */
    private final static long INTERVAL_MILLSECOND = 120000; // 2 min = 120s = 120*1000ms
    /**
     * Absolute epoch millis of the next due heartbeat; 0 means none has been sent yet.
     */
    private long mNextExipreTime = 0;

    /* hold context and sever communicator */
    private GrowthyContext mContext = null;
    private HBTimer mHBTimer = null;

    // Constructor
    HBScheduler(GrowthyContext context) {
        Log.d(TAG, "Create HBScheduler");
        this.mContext = context;
        this.mHBTimer = new HBTimer(mContext);
    }

    /* Start HeartBeat Scheduler  */
    public void start() {
        this.wakeupHeartBeat();
        this.beginWatchNwStat(mContext.getApplicationContext());
    }

    /* Suspend HeartBeat Scheduler */
    public void suspend() {
        this.endWatchNwStat(mContext.getApplicationContext());
        this.sleepHeartBeat();
    }

    public boolean isRunning() {
        return this.mHBTimer != null && this.mHBTimer.isRunning();
    }

    /**
     * The network condition is changed in this message.
     * @param isConnect - NetworkInfo Network Condition. true : Network Connect, false : Disconnect
     */
    final void changeCurrentNwStatus (boolean isConnect) {
        Log.d(TAG, "changeCurrentNwStatus :[" + isConnect + "]");

        if (isConnect) {
            // Network Connected. (wakeup)
            if (mContext != null && mContext.isStarted()) {
                Log.d(TAG, "Do try to WakeupHeartBeat.");
                this.wakeupHeartBeat();
            }
        }
        else {
            // Network Disconnect. (sleep)
            Log.d(TAG, "Do sleepHeartBeat.");
            this.sleepHeartBeat();
        }
    }


    /**
     * wake up HeartBeat under the hood.
     * If the next execution time is over, execute within this function.
     */
    private void wakeupHeartBeat() {
        if (NetworkReachability.isNetworkConnected())
        {
            // When the due time has passed, send at once; otherwise arm the timer for the
            // remaining time, e.g. due at 1000 with now 400 gives a 600 ms delay.
            if (mNextExipreTime < System.currentTimeMillis()) {
                Log.d(TAG, "nextExipreTime:" + mNextExipreTime
                        + ", current:"  + System.currentTimeMillis());
                if (!this.isRunning()) {
                    Log.d(TAG, "Timer is NOT running now. - Calls doExpire()");
                    this.doExpire();
                }
                else {
                    Log.d(TAG, "Timer is running now[1].");
                }
            }
            else {
                Log.d(TAG, "nextExipreTime:" + mNextExipreTime
                + ", current:"  + System.currentTimeMillis());
                if (!isRunning()) {
                    Log.d(TAG, "Timer is NOT running now. - Calls setTimer");
                    this.mHBTimer.setTimer(
                            (mNextExipreTime - System.currentTimeMillis()),
                            "ModuleHeartBeat",
                            createTimerRunnable());
                }
                else {
                    Log.d(TAG, "Timer is running now[2].");
                }
            }
        }
    }

    /**
     * Sleep HeartBeat. This function suspend Heartbeat.
     */
    private void sleepHeartBeat() {
        Log.d(TAG, "is called.");
        this.mHBTimer.cancelTimer();
    }

    /**
     * Execute heartbeat forcibly.
     * and execute scheduled heart beat.
     */
    final void doExpire() {
        Log.d(TAG, "is called.");
        this.expireHeartBeat();

        Log.d(TAG, "Calls setTimer");
        this.mHBTimer.setTimer(INTERVAL_MILLSECOND, "ModuleHeartBeat", createTimerRunnable());

        /**
         * The time is adjusted about the next firing time. with checking current.
         */
        if (mNextExipreTime == 0) {
            mNextExipreTime = System.currentTimeMillis();
        }
        if ((mNextExipreTime + INTERVAL_MILLSECOND) < System.currentTimeMillis()) {
            mNextExipreTime = System.currentTimeMillis();
        }
        mNextExipreTime += INTERVAL_MILLSECOND;
        Log.d(TAG, "timer next expire:" + mNextExipreTime);
        Log.d(TAG, "expire");
    }

    /**
     * Create a Runnable instance of a timer execution object.
     * @return Runnable instance
     */
    private Runnable createTimerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                doExpire();
            }
        };
    }

    /* SendHeartBeat */
    private void expireHeartBeat() {
        Log.d(TAG, "is called.");
        this.sendHeartbeat();
    }

    /**
     * Send HeartBeat to App server.
     */
    private void sendHeartbeat() {
        Log.d(TAG, "is called.");
        mContext.getServerCommunicater().sendHeartbeat(new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream is, int responseCode, Exception exception) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "sendHeartbeat OK");
                }
                else {
                    Log.e(TAG, "sendHeartbeat NG");
                }
            }
        });
        Log.d(TAG, "is finished.");
    }


    /* wakeup and expire timer */
    static class HBTimer {
        private Timer mTimer = null;
        TimerTask mTimerTask = null;
        GrowthyContext mContext = null;

        private HBTimer(GrowthyContext context) {
            this.mContext = context;
        }

        public boolean isRunning() {
            // Running means a task is scheduled; both fields are cleared together on cancel or
            // when the task fires.
            return mTimer != null && mTimerTask != null;
        }

        public synchronized void setTimer(long interval, String timerThreadName, Runnable runnable) {
            // Any previous timer is cancelled first, so at most one heartbeat timer exists.
            cancelTimer();

            mTimer = new Timer(timerThreadName);
            mTimerTask = new HBTimerTask(runnable);
            mTimer.schedule(mTimerTask, interval);
        }

        public synchronized void cancelTimer() {
            if (isRunning()) {
                // stop to snd timer
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
                // stop to snd timer task
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }

        class HBTimerTask extends TimerTask {
            Runnable runnable = null;

            HBTimerTask(Runnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void run() {
                // Each timer is one-shot; its thread is released as soon as the task fires. The
                // fields are shared with the main thread, and a task cancelled or replaced
                // meanwhile leaves them to the newer one.
                synchronized (HBTimer.this) {
                    if(mTimer != null && mTimerTask == this) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                }

                // If doing process.
                if (mContext == null && mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                else
                {
                    // Create Handler and Execute to on MainThread
                    Handler handler = new Handler(mContext.getApplicationContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (HBTimer.this) {
                                if(mTimerTask != HBTimerTask.this) {
                                    return;
                                }
                                mTimerTask.cancel();
                                mTimerTask = null;
                            }
                            // Do execute task
                            runnable.run();
                        }
                    });
                }

            }
        }

    }

    /* func about NwStat */
    private void beginWatchNwStat(Context context) {
        Log.d(TAG, "is called.");
        NetworkReachability.registNwChangeListener(this);
    }

    private void endWatchNwStat(Context context) {
        Log.d(TAG, "is called.");
        NetworkReachability.unregistNwChangeListener(this);
    }

    @Override
    public void onChangeCurNwStat(final boolean isConnect) {
        Log.d(TAG, "is called.");
        // The network change is handed to the main thread, matching where heartbeat scheduling
        // runs.
        final Context context = mContext.getApplicationContext();
        if(context != null) {
            // Create Handler and Execute to on MainThread
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Do execute task
                    changeCurrentNwStatus(isConnect);
                }
            });
        }
    }

}
