package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The order screen's discount code: a code that the server accepts comes back as the order's
 * coupon discount, whose value (the code) and cost the screen shows, with the total less it.
 */
@Config(shadows = ShadowXmlParse.class)
public class DiscountCodeTest extends LoggedInUserTest {

    private PrimaryMetadata metadataBefore;
    private Country countryBefore;
    private String serverBefore;

    @After
    public void forgetOrder() {
        ManageOrderRequest.getInstance().reset();
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
        CommonGlobalData.getInstance().setCurrentCountry(countryBefore);
        FoodySettings.getInstance().setServerCode(serverBefore);
    }

    @Test
    public void anAcceptedCodeTakesItsDiscountOffTheTotal() throws Exception {
        metadataBefore = CommonGlobalData.getInstance().getMetaData();
        countryBefore = CommonGlobalData.getInstance().getCurrentCountry();
        serverBefore = FoodySettings.getInstance().getServerCode();
        List<String> coupons = new ArrayList<>();
        // the screen's own calls get an empty answer; the code's call, the order with its discount
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                if (!request.getPath().startsWith("/delivery/api/user/delivery/order/1/")) {
                    return new MockResponse().setBody("<response/>");
                }
                boolean coupon = request.getPath().endsWith("/coupon") && body.contains("hemat10");
                if (coupon) {
                    coupons.add(request.getPath());
                }
                return new MockResponse().setBody("<response><order Id=\"1\" code=\"N1\" type=\"single\">"
                        + "<Status Color=\"#2db36b\">Draft</Status>"
                        + "<OrderValue value=\"80000\" Unit=\"Rp\">Rp 80.000</OrderValue>"
                        + "<DeliveryFees><Fee code=\"ship\"><Name>Shipping fee</Name><Cost>Rp 15.000</Cost>"
                        + "<Value value=\"15000\">Rp 15.000</Value></Fee></DeliveryFees>"
                        + (coupon ? "<Discounts><Discount code=\"coupon\"><Name>Promo code</Name><Value>HEMAT10</Value>"
                        + "<Cost value=\"8000\">Rp 8.000</Cost></Discount></Discounts>" : "")
                        + "<FinalValue value=\"" + (coupon ? "87000" : "95000") + "\" Unit=\"Rp\">Rp</FinalValue></order></response>");
            }
        });
        Country indonesia = deliveryServiceAt(server.url("/delivery/api").toString());
        // the server's country, not one that an earlier screen kept
        FoodySettings.getInstance().setServerCode("id");
        CommonGlobalData.getInstance().setCurrentCountry(indonesia);
        ResDelivery place = new ResDelivery();
        place.setName("Bakmi Cikini");
        place.setPosition(new Position(-6.1935, 106.8400));
        Order order = new Order();
        order.setOrderId("1");
        order.setOrderValue(new Cost());
        ResDeliveryInfo info = new ResDeliveryInfo();
        info.setResDelivery(place);
        Intent intent = new Intent().putExtra(Constants.EXTRA_RES, place)
                .putExtra(Constants.EXTRA_RES_DELIVERY_INFO, info).putExtra(Constants.EXTRA_ORDER_OBJECT, order);
        ConfirmSubmitOrderActivity activity = Robolectric.buildActivity(ConfirmSubmitOrderActivity.class, intent).setup().get();
        finishWork();
        // a moment later than the screen's opening (the rows let a tap through once a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the coupon row's Enter code (the fee rows' one shown code field) opens the code box
        RecyclerView fees = activity.findViewById(R.id.rv_order_fee);
        for (int i = 0; i < fees.getChildCount(); i++) {
            View code = fees.getChildAt(i).findViewById(R.id.txt_value);
            if (code != null && code.getVisibility() == View.VISIBLE) {
                code.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        EnterPromotionCodeDialog box = (EnterPromotionCodeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("EnterPromotionCodeDialog");
        ((EditText) box.getDialog().findViewById(R.id.edt_input)).setText("hemat10");
        ((AlertDialog) box.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishWork();

        assertEquals("[/delivery/api/user/delivery/order/1/coupon]", coupons.toString());
        // the thousands mark as the device's language writes it
        assertEquals("87000Rp", ((TextView) activity.findViewById(R.id.txt_total_price)).getText().toString().replaceAll("[.,]", ""));
        // the fees: shipping, then the coupon row with the code and its discount
        assertTrue(shows(fees, "HEMAT10"));
        assertTrue(shows(fees, "-Rp 8.000"));
    }
}
