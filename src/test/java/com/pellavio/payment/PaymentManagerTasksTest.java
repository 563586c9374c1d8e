package com.pellavio.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPromoCodeRequestTask;
import com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.TopupPromoCodeResponse;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.payment.tasks.RemoveCCardTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The payment manager's jobs through the tasks and screens that run them: the balance, the card
 * list and removing a card, linking a card (its page in the web view, its success address), a
 * top-up promo code, and a gateway payment that ends in the gateway's fail address.
 */
@Config(shadows = ShadowXmlParse.class)
public class PaymentManagerTasksTest extends LoggedInUserTest {

    @Test
    public void balanceIsKeptOnTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "<response><AccountBalance><Amount value=\"80\" display=\"80\"/><Unit>FDC</Unit></AccountBalance></response>"));

        run(new GetAccountBalanceTask(screen, AppConfigs.getApiUrl()));

        assertEquals("/api/user/myBalance", server.takeRequest().getPath());
        assertEquals(80f, user.getAccountBalance().getAmountValue(), 0f);
        assertEquals("FDC", user.getAccountBalance().getUnit());
    }

    @Test
    public void cardListIsKeptOnTheUserAndACardIsRemovedById() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><CCard Id=\"1\" Default=\"Yes\"><Type>VISA</Type>"
                + "<AccountNumber>411111xxxxxx1111</AccountNumber></CCard><CCard Id=\"2\" Default=\"No\"><Type>MASTERCARD</Type>"
                + "<AccountNumber>555555xxxxxx4444</AccountNumber></CCard></response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));

        run(new GetCyberCardTask(screen, CommonApiConfigs.getFormatLinkPaymentApi()));
        CyberCard added = user.getCardById("2");
        CloudResponse removed = run(new RemoveCCardTask(screen, added));

        assertEquals("/payment/api/user/ccard", server.takeRequest().getPath());
        assertEquals("1", user.getDefaultcCard().cardId);
        assertEquals("MASTERCARD", added.cardType);
        RecordedRequest remove = server.takeRequest();
        assertEquals("/api/user/ccard/delete", remove.getPath());
        assertTrue(remove.getBody().readUtf8().contains("<CardId>2</CardId>"));
        assertTrue(removed.isHttpStatusOK());
    }

    @Test
    public void linkingACardEndsWithTheCardIdAtTheSuccessAddress() {
        LinkCyberCardActivity screen = Robolectric.buildActivity(LinkCyberCardActivity.class).create().get();

        assertTrue(screen.onPageFinished(server.url("/payment/ccard/link/1/finish/success?ccardId=2").toString()));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra(PaymentConstants.EXTRA_CARD_ID));
    }

    @Test
    public void linkingACardOpensTheLinkPageInTheWebView() throws Exception {
        String page = server.url("/payment/ccard/link/1").toString();
        server.enqueue(new MockResponse().setResponseCode(301).setHeader("Location", page));
        Intent intent = new Intent().putExtra(PaymentConstants.EXTRA_CYBERSOURCE_TYPE,
                PaymentRequest.PaidOptionEnum.cybersource.getType());
        LinkCyberCardActivity screen = Robolectric.buildActivity(LinkCyberCardActivity.class, intent).create().get();
        finishWork();

        assertEquals("/api/user/link/ccard?type=sacombank", server.takeRequest().getPath());
        WebView web = screen.findViewById(com.pellavio.base.R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void promoCodeIsSentAndItsTransactionRead() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><Transaction Id=\"7003\"><Action>Promo code PELLA50</Action>"
                + "<Value>+50.000 đ</Value><Balance>200.000 đ</Balance><Status>Success</Status></Transaction></response>"));

        TopupPromoCodeResponse response = run(new TopupPromoCodeRequestTask(screen, "PELLA50"));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/payment/api/user/paynow/code", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<Code>PELLA50</Code>"));
        assertEquals("7003", response.getTransaction().getId());
        assertEquals("200.000 đ", response.getTransaction().getBalanceDisplay());
    }

    @Test
    public void gatewayPaymentGoesToThePageAndItsFailAddressEndsNotPaid() throws Exception {
        String page = server.url("/payment/gateway/napas/ecoupon-1").toString();
        server.enqueue(new MockResponse().setResponseCode(301).setHeader("Location", page));
        PaymentRequest request = new PaymentRequest();
        request.paymentUrlType = "ecoupon";
        request.paidOptionEnum = PaymentRequest.PaidOptionEnum.napas;
        request.addRequestParameter("PaidOption", "5");
        List<CloudResponse> redirect = new ArrayList<>();

        CommonFUtils.getRedirectLink(PaymentConfigs.getLinkPayment(request), request.params, null,
                new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        redirect.add(response);
                    }
                });
        finishWork();
        Intent intent = new Intent().putExtra(PaymentConstants.EXTRA_OBJ_PAYMENT_REQUEST, request);
        PaymentGatewayWithPostRequestActivity screen = Robolectric.buildActivity(
                PaymentGatewayWithPostRequestActivity.class, intent).create().get();
        screen.onPageFinished(page + "/fail?code=402&title=Not%20paid&msg=No%20gateway");

        assertEquals("/api/user/ecoupon/pay?type=napas", server.takeRequest().getPath());
        assertTrue(redirect.get(0).isHttpStatusOK());
        assertEquals(page, redirect.get(0).getRedirectedLink());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Not paid", result.getStringExtra(PaymentConstants.EXTRA_ERROR_TITLE));
        assertFalse(result.hasExtra(PaymentConstants.EXTRA_IS_CANCEL_PAYMENT_REQUEST));
    }
}
