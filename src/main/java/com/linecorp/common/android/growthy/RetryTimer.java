/*
 * Schedules one TimerTask at a time, each with a longer delay in seconds than the last: ADD adds
 * the increment, MUL multiplies by it, and the result is capped at the maximum. A maximum retry
 * count of 0 means unlimited; otherwise, once that many retries have been scheduled, the next call
 * cancels and resets instead of scheduling. Timers are named with the instance's UUID, which is
 * also what equals compares.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Schedules retry tasks with an increasing delay.
 */
class RetryTimer {

    private static final String TAG = RetryTimer.class.getName();

    public enum IncreaseMode {
        ADD, MUL
    }

    private int mCurrentDelay;
    private final int mFirstDelay;
    private final int mIncreaseDelay;
    private final IncreaseMode mIncreaseMode;
    private final int mMaxDelay;
    private final int mMaxRetryCount;
    private int	mCurrentRetryCount = 0;
    private final String mUUID = UUID.randomUUID().toString();
    private Timer mTimer = new Timer(mUUID);

    public RetryTimer(int firstDelay,int incDelay,IncreaseMode incMode, int maxDelay, int maxRetry) {
        this.mCurrentDelay = firstDelay;
        this.mFirstDelay = firstDelay;
        this.mIncreaseDelay = incDelay;
        this.mIncreaseMode = incMode;
        this.mMaxDelay = maxDelay;
        this.mMaxRetryCount = maxRetry;
    }

    public RetryTimer() {
        // Defaults: delays of 3, 9, 27, then 60 s (81 capped to 60) and 60 s from then on, with no
        // retry limit.
        this(3,3,IncreaseMode.MUL,60,0);
    }

    public void cancel() {
        Log.i(TAG, "is called.");
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        // Resetting the delay and count makes the next setRetryTask start again from the first
        // delay.
        mCurrentDelay	= mFirstDelay;
        mCurrentRetryCount	= 0;
    }

    public void setRetryTask(final TimerTask task) {
        Log.i(TAG, "is called.");

        // With maxRetry 2, the first two calls schedule and the third cancels and resets instead.
        if (mMaxRetryCount> 0 && mCurrentRetryCount >= mMaxRetryCount){
            cancel();
        } else {
            Log.i(TAG, "Retry at " + mCurrentDelay + "s after.");
            Log.i(TAG, "Current retry count is " + mCurrentRetryCount);

            // The previous timer's thread ends with it; only the newest retry stays scheduled.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer(mUUID);
            // Delays are kept in seconds and converted to milliseconds here.
            mTimer.schedule(task,mCurrentDelay * 1000);
            // The next call's delay is computed after scheduling, so this call uses the current
            // delay unchanged.
            mCurrentDelay = Math.min(mIncreaseMode.equals(IncreaseMode.ADD)?
                    mCurrentDelay + mIncreaseDelay:mCurrentDelay * mIncreaseDelay, mMaxDelay);
            mCurrentRetryCount++;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when their UUIDs match.
        return (o instanceof RetryTimer)?mUUID.equals(((RetryTimer)o).getUuid()):false;
    }

    private String getUuid() {
        return mUUID;
    }
}
