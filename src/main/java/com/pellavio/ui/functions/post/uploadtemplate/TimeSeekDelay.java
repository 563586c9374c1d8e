/*
 * Throttles work posted to an Android Handler so that runs are at least timeDelay milliseconds
 * apart. lastTimeDelay is set only when the work actually runs, and onDestroy drops anything still
 * waiting.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.os.Handler;

import com.pellavio.listeners.IDoWork;

public final class TimeSeekDelay {
    private int timeDelay = 1000;
    private Handler handler;
    private long lastTimeDelay;

    public TimeSeekDelay(int timeDelay, Handler handler) {
        this.timeDelay = timeDelay;
        this.handler = handler;
    }

    public TimeSeekDelay(Handler handler) {
        this(1000, handler);
    }

    // Runs the work no sooner than timeDelay after the last run; a newer call replaces a pending one.
    public void delay(final IDoWork iDoWork) {
        long timeNow = System.currentTimeMillis();
        // On the first call, backdating by timeDelay makes the computed delay zero, so the first
        // work runs at once.
        if (lastTimeDelay == 0) {
            lastTimeDelay = timeNow - this.timeDelay;
        }
        long subtractTime = timeNow - lastTimeDelay;
        // With 1000: a call 300 ms after the last run waits 700 ms, and a call 1500 ms after gives
        // -500, which is clamped to 0.
        long delay = this.timeDelay - subtractTime;
        if (delay < 0) {
            delay = 0;
        }
        // Passing null clears every pending callback and message on this Handler, not only ones
        // posted here.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            lastTimeDelay = System.currentTimeMillis();
            iDoWork.doWork();
        }, delay);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
