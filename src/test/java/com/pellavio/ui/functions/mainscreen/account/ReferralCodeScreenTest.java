package com.pellavio.ui.functions.mainscreen.account;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The referral code screen's title bar shows the title that the screen sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeScreenTest {

    @Test
    public void theTitleBarShowsReferralCode() {
        ReferralCodeScreen screen = Robolectric.buildActivity(ReferralCodeScreen.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(screen.getString(R.string.referral_code), String.valueOf(toolbar.getTitle()));
    }
}
