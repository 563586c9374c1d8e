/*
 * Throttles repeated actions: check() accepts a call only if minTime milliseconds of elapsed
 * realtime have passed since the last accepted call.
 */
package com.pellavio.utils;

import android.os.SystemClock;

public class DoubleTouchPrevent {
    private long lastTime = 0;
    private long minTime = 300L;
    private static final long MIN_TIME_TO_TOUCH = 300;

    public DoubleTouchPrevent(long minTimeTouch) {
        this.minTime = minTimeTouch;
    }

    public DoubleTouchPrevent() {
        this(MIN_TIME_TO_TOUCH);
    }

    public boolean check() {
        long realTime = SystemClock.elapsedRealtime();
        // Rejected calls leave lastTime unchanged; with 300 ms, calls at 1000 and 1200 give true
        // then false.
        if (realTime - lastTime < minTime) {
            return false;
        }

        lastTime = realTime;
        return true;
    }
}
