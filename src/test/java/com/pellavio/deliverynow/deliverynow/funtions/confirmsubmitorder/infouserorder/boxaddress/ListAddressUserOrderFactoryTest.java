package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery details of the confirm screen list the user's saved addresses: each gets a row,
 * and the row after them, which opens the full address list, says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAddressUserOrderFactoryTest {

    @Test
    public void aSavedAddressGetsAnAddressRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliverAddress home = new DeliverAddress();
        home.setAddress("Jl. Cikini Raya 12, Menteng");

        Object row = new ListAddressUserOrderFactory(activity)
                .createViewHolder(new FrameLayout(activity), new ItemAddressViewModel(home).getViewType());

        assertTrue(String.valueOf(row), row instanceof ItemAddressUserOrderHolder);
    }

    @Test
    public void theRowAfterTheAddressesReadsViewMore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ItemMoreAddressViewModel more = new ItemMoreAddressViewModel(2);

        ItemAddressUserOrderFooterHolder row = (ItemAddressUserOrderFooterHolder) new ListAddressUserOrderFactory(activity)
                .createViewHolder(new FrameLayout(activity), more.getViewType());

        assertEquals("View more", ((TextView) row.itemView.findViewById(R.id.txt_more_footer)).getText().toString());
    }
}
