/*
 * Runs one piece of work after a fixed delay on a given Handler, 1000 ms unless another delay is
 * passed.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.os.Handler;

import com.pellavio.listeners.IDoWork;

public final class TimeDelay {
    private int timeDelay = 1000;
    private Handler handler;

    public TimeDelay(int timeDelay, Handler handler) {
        this.timeDelay = timeDelay;
        this.handler = handler;
    }

    public TimeDelay(Handler handler) {
        this(1000, handler);
    }

    // Cancels any pending work so only the latest call runs after the delay
    public void delay(IDoWork iDoWork) {
        // Passing null removes every callback and message on this handler, including ones posted
        // by other code sharing it. For example, with a 1000 ms delay, calls at 0 ms and 400 ms
        // run only the second work, at 1400 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> iDoWork.doWork(), timeDelay);
    }

    /**
     * Call this when the owner goes away, so no pending work runs afterwards.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
