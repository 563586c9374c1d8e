package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.editaddress.EditAddressActivity;
import com.pellavio.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Manage addresses: a tap on a saved address opens it for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressRowTest {

    @Test
    public void aTapOnASavedAddressOpensItsEdit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BaseRvViewHolder row = new ManageAddressFactory(activity, new ManageAddressPresenter(activity)).createViewHolder(parent, 0);
        DeliverAddress home = new DeliverAddress();
        home.setName("Home");
        home.setAddress("Jl. Cikini Raya 12, Menteng");
        row.bind(new ItemAddressModel(home), 0);
        parent.addView(row.itemView);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(row.itemView.findViewById(R.id.txt_address));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Jl. Cikini Raya 12, Menteng", ((DeliverAddress) opened.getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS)).getAddress());
    }
}
