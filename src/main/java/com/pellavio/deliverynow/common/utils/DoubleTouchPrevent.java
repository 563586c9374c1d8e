/*
 * Rate-limits actions such as taps: check returns true and records the time only when minTime
 * milliseconds (300 by default) have passed since the last accepted call. Rejected calls keep the
 * old time, so after acceptance at 1000 ms, 1200 fails and 1300 passes.
 */
package com.pellavio.deliverynow.common.utils;

public class DoubleTouchPrevent {
    private static final long MIN_TIME_TO_TOUCH = 300L;
    private long minTime = MIN_TIME_TO_TOUCH;
    private long lastTime = 0L;

    public DoubleTouchPrevent(long minTimeTouch){
        this.minTime = minTimeTouch;
    }

    public DoubleTouchPrevent(){
        this(MIN_TIME_TO_TOUCH);
    }

    public boolean check(){
        long realTime = System.currentTimeMillis();
        if(realTime - this.lastTime >= this.minTime){
            this.lastTime = realTime;
            return true;
        }else{
            return false;
        }
    }
}
