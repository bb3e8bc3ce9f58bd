/*
 * Counts down on the main looper against the elapsed-realtime clock: start fixes an end time and
 * posts a tick at once, and each tick calls onFinish once the end is reached, else onTick and
 * posts the next tick. pause keeps the time left and drops the pending tick, resume turns it into
 * a new end time, and cancel stops until the next start.
 */
package CustomComponents;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer, ticking on the main thread, that can also be paused
 * and resumed: pause keeps the time left, resume goes on from it.
 */
public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mMillisLeft;
    private boolean mPaused;
    private boolean mDone;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimer start() {
        mDone = false;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Dropping any queued tick first keeps a restart from running two tick chains at once.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        return this;
    }

    public final synchronized void pause() {
        if (mDone || mPaused) return;
        mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    /** Goes on from the time left at pause; a finished or cancelled timer stays done. */
    public final synchronized void resume() {
        if (mDone || !mPaused) return;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
        mHandler.post(mTick);
    }

    public final synchronized void cancel() {
        mDone = true;
        mHandler.removeCallbacks(mTick);
    }

    private synchronized void tick() {
        if (mDone || mPaused) return;
        long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
        if (millisLeft <= 0) {
            mDone = true;
            onFinish();
            return;
        }
        long tickStart = SystemClock.elapsedRealtime();
        onTick(millisLeft);
        // The wait is one interval, or the time left when less, minus what onTick took: with 1000
        // ms left, an interval of 400 and a 30 ms onTick it is 370 ms; with 250 ms left it is 220
        // ms, so the last tick lands at the end time.
        long delay = Math.min(millisLeft, mCountdownInterval) - (SystemClock.elapsedRealtime() - tickStart);
        mHandler.postDelayed(mTick, Math.max(0, delay));
    }
}
