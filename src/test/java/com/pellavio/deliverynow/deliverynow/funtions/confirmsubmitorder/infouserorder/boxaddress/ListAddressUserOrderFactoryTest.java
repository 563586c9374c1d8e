package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery details of the confirm screen list the user's saved addresses: each gets a row.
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
}
