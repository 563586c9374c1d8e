package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.ListConfirmOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.InfoUserOrderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.ManageGroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.host.LoggedInUserTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The group checkout's delivery details (its Edit address): an address picked in the address list,
 * which the details start from the checkout, becomes the group order's address.
 */
@Config(shadows = ShadowXmlParse.class)
public class GroupPickedAddressTest extends LoggedInUserTest {

    @After
    public void forgetOrder() {
        ManageOrderRequest.getInstance().reset();
    }

    @After
    public void forgetGroupRequest() {
        ManageGroupOrderRequest.getInstance().setOrderRequest(null);
    }

    /** The group checkout of order 3 at Mie Kocok Braga. */
    private static ConfirmSubmitGroupOrderActivity openCheckout() {
        ResDelivery place = new ResDelivery();
        place.setName("Mie Kocok Braga");
        place.setPosition(new Position(-6.9175, 107.6092));
        GroupOrder order = new GroupOrder();
        order.setId("3");
        order.setOrderValue(new Cost());
        ResDeliveryInfo info = new ResDeliveryInfo();
        info.setResDelivery(place);
        Intent intent = new Intent().putExtra(Constants.EXTRA_RES, place)
                .putExtra(Constants.EXTRA_RES_DELIVERY_INFO, info).putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        return Robolectric.buildActivity(ConfirmSubmitGroupOrderActivity.class, intent).setup().get();
    }

    @Test
    public void anAddressPickedInTheListBecomesTheGroupOrdersAddress() {
        ConfirmSubmitGroupOrderActivity activity = openCheckout();
        activity.findViewById(R.id.btn_edit_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InfoUserOrderDialog box = (InfoUserOrderDialog) activity.getSupportFragmentManager().findFragmentByTag("InfoUserOrderDialog");

        DeliverAddress picked = new DeliverAddress();
        picked.setId("34");
        picked.setAddress("Jl. Braga 40, Sumur Bandung");
        picked.setContactName("Hoa Le");
        picked.setPhone("0812345678");
        picked.setPosition(new Position(-6.9160, 107.6095));
        // the address list's result (101), as the list started it from the checkout
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_DELIVERY_ADDRESS, picked));
        shadowOf(Looper.getMainLooper()).idle();
        box.getView().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Jl. Braga 40, Sumur Bandung",
                ((TextView) activity.findViewById(R.id.txt_description_destination)).getText().toString());
    }

    @Test
    public void closingTheCheckoutUnregistersItsDishList() {
        ConfirmSubmitGroupOrderActivity activity = openCheckout();

        // as the screen's onDestroy does
        activity.getViewPresenter().destroy();

        Object bus = ReflectionHelpers.getField(DefaultEventManager.getInstance(), "eventManager");
        List<FoodyEventHandler> handlers = ReflectionHelpers.getField(bus, "handlers");
        assertFalse(handlers.stream().anyMatch(h -> h instanceof ListConfirmOrderDishPresenter
                && ((ListConfirmOrderDishPresenter) h).getActivity() == activity));
    }

    @Test
    public void answeringNoToRemovingThePromotionCodeKeepsIt() {
        ConfirmSubmitGroupOrderActivity activity = openCheckout();
        ManageGroupOrderRequest.getInstance().getOrderRequest().couponCode = "HEMAT10";

        activity.getViewPresenter().getMainViewPresenter().onClickRemoveCode();
        shadowOf(Looper.getMainLooper()).idle();
        // the confirmation's second button, No
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("HEMAT10", ManageGroupOrderRequest.getInstance().getOrderRequest().couponCode);
    }
}
