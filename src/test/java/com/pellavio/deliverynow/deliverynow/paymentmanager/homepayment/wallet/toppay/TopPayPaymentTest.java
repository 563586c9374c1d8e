package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.wallet.toppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.payment.airpay.LinkAirPayWalletActivity;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Payments screen's AirPay row (on a Vietnamese server): with no wallet linked, Link AirPay
 * wallet signs the link and hands it to the AirPay SDK, which answers that the AirPay app is not on
 * the device; the app offers to install it.
 */
@Config(shadows = ShadowXmlParse.class)
public class TopPayPaymentTest extends LoggedInUserTest {

    private final List<String> calls = new ArrayList<>();
    private String serverCodeBefore;

    @Before
    public void onAVietnameseServerWithNoWallet() {
        serverCodeBefore = FoodySettings.getInstance().getServerCode();
        FoodySettings.getInstance().setServerCode("vn");
        FoodySettings.getInstance().setPaymentApiLink(server.url("/payment/api").toString());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getPath());
                if (request.getPath().equals("/payment/api/user/airpay/token")) {
                    return new MockResponse().setBody("<response><Code>404</Code><title>AirPay</title>"
                            + "<msg>No AirPay wallet is linked to this account.</msg></response>").setResponseCode(404);
                }
                if (request.getPath().equals("/payment/api/user/airpay/signature")) {
                    return new MockResponse().setBody("<response><Signature>unsigned</Signature>"
                            + "<RequestTime>1797200000</RequestTime></response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
    }

    @After
    public void restoreServerCode() {
        FoodySettings.getInstance().setServerCode(serverCodeBefore);
    }

    @Test
    public void linkingTheWalletEndsAtTheSdksAnswerThatAirPayIsNotInstalled() {
        TopPayPaymentActivity airPay = Robolectric.buildActivity(TopPayPaymentActivity.class).setup().get();
        finishWork();

        airPay.findViewById(R.id.btnLinkAirPayWallet).performClick();
        finishWork();

        assertTrue(calls.toString(), calls.contains("/payment/api/user/airpay/signature"));
        Intent link = shadowOf(airPay).getNextStartedActivityForResult().intent;
        assertEquals(LinkAirPayWalletActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("unsigned", link.getStringExtra("extra_airpay_signature"));

        Robolectric.buildActivity(LinkAirPayWalletActivity.class, link).setup();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                airPay.getString(R.string.txt_airpay_payment_version_error)));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                airPay.getString(R.string.L_ACTION_INSTALL)));
    }
}
