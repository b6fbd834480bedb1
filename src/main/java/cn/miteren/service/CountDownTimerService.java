package cn.miteren.service;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown for the SMS-code button (60 s): after start() it counts down in one-second steps on the
 * main thread and tells the listener after each step. State 0 = idle (or finished), 1 = counting.
 */
public class CountDownTimerService {

    private static final long TICK_MILLIS = 1000L;

    private final CountDownListener listener;
    private final long totalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new TickRunnable();
    private long remainingMillis;
    private int state = 0;

    private CountDownTimerService(CountDownListener listener, long totalMillis) {
        this.listener = listener;
        this.totalMillis = totalMillis;
        this.remainingMillis = totalMillis;
    }

    public static CountDownTimerService create(CountDownListener listener, long millis) {
        return new CountDownTimerService(listener, millis);
    }

    public static CountDownTimerService getInstance(CountDownListener listener, int millis) {
        return new CountDownTimerService(listener, millis);
    }

    /**
     * Starts again from the full time, also when a countdown is running.
     */
    public void start() {
        // Drops any tick still queued, so a restart never leaves two ticks posted and counting
        // down twice per second.
        handler.removeCallbacks(tick);
        remainingMillis = totalMillis;
        state = 1;
        // The first tick comes one second after start(); the listener is not called at start
        // itself.
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public long getRemainingTime() {
        return remainingMillis;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public long getMillisLeft() {
        return remainingMillis;
    }

    /**
     * Whole seconds left; 0 once the countdown has ended.
     */
    public int getTicksLeft() {
        // Integer division drops the part second: 1500 ms left gives 1.
        return (int) (remainingMillis / TICK_MILLIS);
    }

    private class TickRunnable implements Runnable {
        @Override
        public void run() {
            remainingMillis -= TICK_MILLIS;
            // Not reaching 0 exactly is allowed: 2500 ms goes 1500, 500, then -500, which is held
            // at 0.
            if (remainingMillis <= 0) {
                remainingMillis = 0;
                state = 0;
            } else {
                // Reposts only while time is left, so nothing stays queued once the countdown has
                // ended.
                handler.postDelayed(this, TICK_MILLIS);
            }
            // Called after state is updated, so on the last call getState() already returns 0.
            if (listener != null) {
                listener.onTimerChanged();
            }
        }
    }
}
