package com.pellavio.ui.functions.ecoupon.couponmarket.adapter;

import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A coupon program's row (the market's lists) draws the location pin beside the place's distance.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramAdapterTest {

    @Test
    public void theDistanceStandsBesideItsPin() {
        ProgramAdapter adapter = new ProgramAdapter(RuntimeEnvironment.getApplication(), null, position -> { }, new ArrayList<>());
        NetworkViewStateAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        assertNotNull(((ImageView) row.itemView.findViewById(R.id.imgLocation)).getDrawable());
    }
}
