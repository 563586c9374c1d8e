package com.pellavio.ui.functions.ecoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.ui.functions.ecoupon.couponmarket.loader.ProgramsLoader;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.TransactionBuyECouponResponse;
import com.pellavio.ui.functions.ecoupon.tasks.BuyECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.GetDetailECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.GetEcouponCodeTask;
import com.pellavio.ui.functions.ecoupon.tasks.GetMyECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.UseEcouponTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.accountbalance.transaction.response.TransactionResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The e-coupon jobs through the tasks that their screens run: the market by category, a coupon's
 * detail, buying with the account balance, the user's coupons, scanning a counter code, using a
 * coupon and the balance history.
 */
@Config(shadows = ShadowXmlParse.class)
public class ECouponTasksTest extends LoggedInUserTest {

    private static final String PHO = "<program id=\"301\" type=\"1\"><title>Pho for two</title><type>1</type>"
            + "<price><Amount value=\"120000\" display=\"120.000\"/><Unit>đ</Unit></price>"
            + "<fdcprice><Amount value=\"60\" display=\"60\"/><Unit>FDC</Unit></fdcprice>"
            + "<merchant id=\"1001\"><name>Pho Hoa</name><branches TotalCount=\"1\"/></merchant>"
            + "<totalcoupon>100</totalcoupon><remaincoupon>58</remaincoupon>";
    private static final String MY_PHO = PHO + "<mycoupon TotalCount=\"2\">"
            + "<coupon id=\"9002\"><status>available</status><ecode>PV-301-9002</ecode><TransactionId>7002</TransactionId></coupon>"
            + "<coupon id=\"9003\"><status>used</status><ecode>PV-301-9003</ecode><timeused>13/12/2026 10:00:00</timeused></coupon>"
            + "<BuyDate>2026-12-13 09:00:00</BuyDate></mycoupon></program>";

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody("<response" + body + "</response>"));
    }

    @Test
    public void marketAsksForTheCategoryAndListsItsPrograms() throws Exception {
        answer(" TotalCount=\"3\" ResultCount=\"2\" NextItemId=\"2\">" + PHO + "</program>"
                + PHO.replace("301", "303").replace("Pho for two", "Hotpot night") + "</program>");

        ListProgramResponse response = run(new ProgramsLoader(screen, "217", "1", "11", null, "1", 0, 0, 2, null));

        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("<CategoryGroup Id=\"1\""));
        assertTrue(body.contains("<Category Id=\"11\""));
        assertTrue(body.contains("<RequestCount>2</RequestCount>"));
        assertEquals(2, response.getPrograms().size());
        assertEquals("Hotpot night", response.getPrograms().get(1).getTitle());
        assertEquals(3, response.getTotalCount());
        assertEquals("2", response.getNextItemId());
    }

    @Test
    public void detailReadsPricesAndTheUsersCoupons() throws Exception {
        answer(">" + MY_PHO);

        ProgramResponse response = run(new GetDetailECouponTask(screen, "301", null));

        assertEquals("/api/ecoupon/program/301", server.takeRequest().getPath());
        Program program = response.getProgram();
        assertEquals(60, (int) program.getFdcPrice().getAmountValue());
        assertEquals(58, program.getRemainCoupon());
        assertEquals(CouponStatus.used, program.getMyCoupon().getCoupons().get(1).getStatus());
    }

    @Test
    public void buyingWithTheBalanceSendsTheOptionAndQuantity() throws Exception {
        answer("><transaction id=\"7002\" status=\"success\"/>");
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        PaymentRequest request = new PaymentRequest();
        request.orderId = "301";
        request.paidOptionEnum = PaymentRequest.PaidOptionEnum.account_balance;
        request.addRequestParameter("PaidOption",
                String.valueOf(PaymentRequest.getPaymentOptionOrdinal(request.paidOptionEnum)));
        request.addRequestParameter("Quantity", "2");

        TransactionBuyECouponResponse response = run(new BuyECouponTask(screen, request, null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/ecoupon/program/301/get", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("<PaidOption>1</PaidOption>"));
        assertTrue(body.contains("<Quantity>2</Quantity>"));
        assertEquals("7002", response.getTransaction().getId());
    }

    @Test
    public void myCouponsAskByStatus() throws Exception {
        answer(" TotalCount=\"1\">" + MY_PHO);

        ListProgramResponse response = run(new GetMyECouponTask(screen, "available", null, 10));

        assertTrue(server.takeRequest().getPath().contains("Type=available"));
        assertEquals(2, response.getPrograms().get(0).getMyCoupon().getTotalCount());
        assertEquals("2026-12-13 09:00:00", response.getPrograms().get(0).getMyCoupon().getBuyDate());
    }

    @Test
    public void scanningSendsTheTypedCode() throws Exception {
        answer(">" + MY_PHO);

        ProgramResponse response = run(new GetEcouponCodeTask(screen, "PV-SCAN-301", null));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/ecoupon/scan", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<Code>PV-SCAN-301</Code>"));
        assertEquals("301", response.getProgram().getId());
    }

    @Test
    public void usingACouponNamesItAndItsProgram() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400)
                .setBody("<response><Code>400</Code><title>E-coupon</title><msg>This coupon is used.</msg></response>"));

        CloudResponse response = run(new UseEcouponTask(screen, "code", null, "9003", "301"));

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/ecoupon/9003/use", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<Program>301</Program>"));
        assertFalse(response.isHttpStatusOK());
        assertEquals("This coupon is used.", response.getErrorMsg());
    }

    @Test
    public void historyGroupsTheTransactionsByMonth() throws Exception {
        answer(" TotalCount=\"1\"><transactiongroup><month>12/2026</month><transactions TotalCount=\"1\">"
                + "<transaction><action>Bought 2 e-coupon: Pho for two</action><date>13/12/2026 09:00</date>"
                + "<amount value=\"-120\" display=\"-120\"/><unit>FDC</unit></transaction></transactions></transactiongroup>");

        TransactionResponse response = CloudService.getTransactionHistory(10, null);

        assertTrue(server.takeRequest().getPath().startsWith("/api/user/transaction"));
        assertEquals("12/2026", response.getGroupList().get(0).getMonth());
        assertEquals(-120, response.getGroupList().get(0).getTransactions().get(0).getAmountValue());
    }
}
