package com.pellavio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.ui.functions.microsite.MicrositeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A banner's link, as the home banner hands it on when tapped: the app's own link form opens its
 * target.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectFromLinkTest {

    @Test
    public void aPlaceLinkOpensThePlacePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CommonFUtils.redirectFromLink(activity, "foodyid://com.pellavio.app?action=res&id=1003");

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicrositeScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("resId"));
    }
}
