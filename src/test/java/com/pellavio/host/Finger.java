package com.pellavio.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger on the screen: a tap at the middle of a shown view goes to its window as a user's
 * would, so it reaches whichever view takes it there.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        Rect spot = new Rect();
        assertTrue(view.getGlobalVisibleRect(spot));
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot.centerX(), spot.centerY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, spot.centerX(), spot.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
