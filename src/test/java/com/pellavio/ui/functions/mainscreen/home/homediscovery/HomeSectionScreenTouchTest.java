package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A home section's own screen (flFragment: Promotions, Games, collections) stands over the home's
 * place feed (swipe_refresh), which stays laid out below it: a tap on the section's screen where
 * none of its own views takes it must not reach the hidden feed (its sort, filter or place rows).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionScreenTouchTest {

    @Test
    public void aTapOnASectionsScreenDoesNotReachTheFeedBelow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        View home = LayoutInflater.from(activity).inflate(R.layout.home_discovery_header_footer_refresh_layout, null);
        activity.setContentView(home);
        AtomicInteger feedTaps = new AtomicInteger();
        View feedRow = new View(activity);
        feedRow.setOnClickListener(view -> feedTaps.incrementAndGet());
        ((ViewGroup) home.findViewById(R.id.swipe_refresh)).addView(feedRow,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // as HomeDiscoveryMainViewPresenter.onHomeSectionChanged shows a section's fragment
        View section = home.findViewById(R.id.flFragment);
        section.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(section);

        assertEquals(0, feedTaps.get());
    }
}
