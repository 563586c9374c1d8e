package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionDetailActivity;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.paynow.PayNowTransactionActivity;
import com.pellavio.host.LoggedInUserTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The PayNow credit screen, which a PayNow notification (action paynowcredit) opens: the PayNow
 * balance, its transaction history, and a top-up's transaction when the top-up screens return.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliveryCreditScreenTest extends LoggedInUserTest {

    private final List<String> asked = new ArrayList<>();

    @Before
    public void answerByPath() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                if (request.getPath().startsWith("/payment/api/user/paynow/myBalance")) {
                    return new MockResponse().setBody("<response><AccountBalance><Amount value=\"150000\" display=\"150.000\"/>"
                            + "<Unit>Rp</Unit></AccountBalance></response>");
                }
                if (request.getPath().startsWith("/payment/api/paynow/transaction/7003")) {
                    return new MockResponse().setBody("<response><transaction Id=\"7003\"><action>Promo code PELLA50</action>"
                            + "<date>2026-12-13 10:00:00</date><Status>Success</Status><Value>+50.000 Rp</Value></transaction></response>");
                }
                return new MockResponse().setBody("<response><PaymentSetting/></response>");
            }
        });
    }

    @Test
    public void showsThePayNowBalanceAndOpensItsHistory() {
        DeliveryCreditActivity credit = Robolectric.buildActivity(DeliveryCreditActivity.class).setup().get();
        finishWork();

        assertTrue(asked.contains("/payment/api/user/paynow/myBalance"));
        // the amount as the device's language writes it (150,000Rp in English)
        assertTrue(shows(credit.getWindow().getDecorView(), UIUtil.formatCostAndUnit(150000, "Rp")));
        assertTrue(shows(credit.findViewById(R.id.btn_transaction_history), "PayNow transaction history"));
        // the screen takes a tap a second after the last one (DoubleTouchPrevent on the device's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        credit.findViewById(R.id.btn_transaction_history).performClick();
        assertEquals(PayNowTransactionActivity.class.getName(),
                shadowOf(credit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConfirmSwitchStaysOffWhenTheSettingHasNoPayNowOption() {
        DeliveryCreditActivity credit = Robolectric.buildActivity(DeliveryCreditActivity.class).setup().get();
        finishWork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwitchCompat confirm = credit.findViewById(R.id.switch_confirm_when_use_card);

        confirm.performClick();

        assertFalse(confirm.isChecked());
    }

    @Test
    public void aTopUpsTransactionOpensWithItsAmount() {
        DeliveryCreditActivity credit = Robolectric.buildActivity(DeliveryCreditActivity.class).setup().get();
        finishWork();
        DNFoodyAction.openTopUp(credit);
        Intent topUp = shadowOf(credit).getNextStartedActivity();

        shadowOf(credit).receiveResult(topUp, Activity.RESULT_OK, new Intent().putExtra("str_transaction_id", "7003"));
        Intent detail = shadowOf(credit).getNextStartedActivity();
        TransactionDetailActivity transaction = Robolectric.buildActivity(TransactionDetailActivity.class, detail).setup().get();
        finishWork();

        assertEquals(TransactionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(asked.contains("/payment/api/paynow/transaction/7003"));
        assertTrue(shows(transaction.getWindow().getDecorView(), "+50.000 Rp"));
        assertTrue(shows(transaction.getWindow().getDecorView(), "Promo code PELLA50"));
    }
}
