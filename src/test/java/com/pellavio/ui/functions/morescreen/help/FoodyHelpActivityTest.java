package com.pellavio.ui.functions.morescreen.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellavio.host.Finger;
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

        Finger.tap(activity.findViewById(R.id.btn_rating_app));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.pellavio.id.activity", store.getDataString());
    }
}
