package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.host.Finger;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.CouponItemViewModel;
import com.pellavio.ui.functions.microsite.MicrositeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Search -> History: a tap on a row's place name or address opens the place.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryRowTest {

    @Test
    public void aTapOnAHistoryRowsPlaceOpensIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BaseRvViewHolder row = new OrderHistoryViewHolderFactory(activity).createViewHolder(parent, OrderHistoryViewHolderFactory.VIEW_TYPE_COUPON_HISTORY);
        Merchant place = new Merchant();
        place.setId("501");
        place.setName("Bakmi Cikini");
        place.setAddr("Jl. Cikini Raya 54, Menteng");
        Program coupon = new Program();
        coupon.setMerchant(place);
        row.bind(new CouponItemViewModel(coupon), 0);
        parent.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.txt_res_name, R.id.text_address}) {
            Finger.tap(row.itemView.findViewById(id));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(MicrositeScreen.class.getName(), opened.getComponent().getClassName());
            assertEquals("501", opened.getStringExtra("resId"));
        }
    }
}
