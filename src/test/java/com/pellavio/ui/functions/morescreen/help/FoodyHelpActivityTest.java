package com.pellavio.ui.functions.morescreen.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's Help: its Rate now row opens the app's store page (the row that FoodyHelpPresenter
 * gives the store, llRateAppFeedback).
 */
@RunWith(RobolectricTestRunner.class)
public class FoodyHelpActivityTest {

    @Test
    public void aTapOnRateNowOpensTheStorePage() {
        FoodyHelpActivity activity = Robolectric.buildActivity(FoodyHelpActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        Rect onScreen = new Rect();
        assertTrue(activity.findViewById(R.id.btn_rating_app).getGlobalVisibleRect(onScreen));
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, onScreen.centerX(), onScreen.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, onScreen.centerX(), onScreen.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pellavio.id.activity", store.getDataString());
    }
}
