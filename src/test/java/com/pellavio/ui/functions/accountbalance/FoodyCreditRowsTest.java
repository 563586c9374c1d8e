package com.pellavio.ui.functions.accountbalance;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account -> Pellavio credit: Get free credits, whose tap the screen leaves without an action,
 * is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodyCreditRowsTest {

    @Test
    public void getFreeCreditsIsNotOffered() {
        FoodyCreditActivity credit = Robolectric.buildActivity(FoodyCreditActivity.class).setup().get();
        assertEquals(View.GONE, credit.findViewById(R.id.btn_get_free_credits).getVisibility());
        assertEquals(View.VISIBLE, credit.findViewById(R.id.btn_report_problems).getVisibility());
    }
}
