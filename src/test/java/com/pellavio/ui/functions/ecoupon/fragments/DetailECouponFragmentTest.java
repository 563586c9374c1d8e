package com.pellavio.ui.functions.ecoupon.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.ecoupon.activities.DetailECouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A coupon program's page (Voucher details): the picture box that the page never fills stays
 * hidden, so no bare square stands between Use coupon and the program's title.
 */
public class DetailECouponFragmentTest extends LoggedInUserTest {

    @Test
    public void theUnfilledPictureBoxStaysHidden() {
        Activity page = Robolectric.buildActivity(DetailECouponActivity.class).setup().get();

        assertEquals(View.GONE, page.findViewById(com.pellavio.tablenow.R.id.img).getVisibility());
    }
}
