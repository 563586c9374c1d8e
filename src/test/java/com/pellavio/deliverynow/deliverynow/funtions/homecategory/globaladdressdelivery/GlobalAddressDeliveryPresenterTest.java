package com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.login.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's delivering-to address: after a logout the address stays, without the contact of the
 * account that logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAddressDeliveryPresenterTest {

    @Test
    public void logoutDropsTheAccountsContactFromTheAddress() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalAddressDeliveryPresenter presenter = new GlobalAddressDeliveryPresenter(activity, null);
        presenter.createView();
        LoginUser lan = new LoginUser();
        lan.setId("7");
        lan.setAuthorizedToken("tok-7");
        lan.setDisplayName("Lan Nguyen");
        lan.setPhone("0811111111");
        UserManager.getInstance().setLoginUser(lan);
        DeliverAddress picked = new DeliverAddress();
        picked.setAddress("Jl. Cikini Raya 20");
        presenter.onActivityResult(Constants.CODE_PICK_DESTINATION_DELIVER_ADDRESS, Activity.RESULT_OK,
                new Intent().putExtra(Constants.EXTRA_DELIVERY_ADDRESS, picked));

        UserManager.getInstance().clearSession();
        shadowOf(Looper.getMainLooper()).idle();

        DeliverAddress address = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        presenter.destroy();
        GlobalAddressDeliveryManager.getInstance().setDeliverAddress(null);
        assertEquals("Jl. Cikini Raya 20", address.getAddress());
        assertNull(address.getContactName());
        assertNull(address.getStrPhone());
    }
}
