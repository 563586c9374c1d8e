package com.pellavio.deliverynow.common.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.common.model.PaymentSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment.DNOrderPaymentOptionsPresenter;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.LinkAirPayWalletActivity;
import com.pellavio.payment.cardmanager.AddCCardDialog;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FoodySettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The delivery payment options: the password asked from the option's minimum amount on, one link
 * screen for a retried wallet link, and the card option's add-card dialog for a user with no card.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliveryPaymentOptionsTest extends LoggedInUserTest {

    @Test
    public void theCardPasswordIsAskedForAPaymentFromTheMinimumAmountOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Order order = new Order();
        Cost total = new Cost();
        total.setCost(150000);
        order.setFinalValue(total);
        int[] submitted = {0};
        DNOrderPaymentOptionsPresenter payment = new DNOrderPaymentOptionsPresenter(activity, null) {
            @Override
            public Order getOrder() {
                return order;
            }

            @Override
            public void handleOtherPaymentByRequest() {
                submitted[0]++;
            }
        };
        payment.createView();
        CyberCard card = new CyberCard();
        card.cardId = "1";
        user.setCyberCards(new ArrayList<>(Collections.singletonList(card)));
        payment.getPaymentRequest().paidOptionEnum = PaymentRequest.PaidOptionEnum.cybersource;
        payment.getPaymentRequest().setCybercard(card);
        PaidOptionSetting byPassword = new PaidOptionSetting();
        byPassword.setId(String.valueOf(PaymentRequest.getPaymentOptionOrdinal(PaymentRequest.PaidOptionEnum.cybersource)));
        byPassword.setConfirm(PaidOptionSetting.CONFIRM_PASSWORD);
        byPassword.setMinimumAmountValue(100000);
        PaymentSetting setting = new PaymentSetting();
        setting.setPaidOptionSettings(new ArrayList<>(Collections.singletonList(byPassword)));
        user.addPaymentSettings("deliverynow", setting);

        payment.handlePaymentByRequest(true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmAndForgotPasswordDialog);
        assertEquals(0, submitted[0]);

        ShadowDialog.getLatestDialog().dismiss();
        total.setCost(50000);
        payment.handlePaymentByRequest(true);
        assertEquals(1, submitted[0]);
    }

    @Test
    public void aCancelledWalletLinkOnTheThaiServerOpensOneLinkScreenAgain() {
        String serverCodeBefore = FoodySettings.getInstance().getServerCode();
        FoodySettings.getInstance().setServerCode("th");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PackageInfo airPay = new PackageInfo();
            airPay.packageName = "com.beeasy.airpay";
            shadowOf(activity.getPackageManager()).installPackage(airPay);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody("<response><Signature>unsigned</Signature>"
                            + "<RequestTime>1797200000</RequestTime></response>");
                }
            });
            DNOrderPaymentOptionsPresenter page = new DNOrderPaymentOptionsPresenter(activity, new FrameLayout(activity)) {
                @Override
                public Order getOrder() {
                    return null;
                }
            };
            BridgePaymentViewPresenter bridge = new BridgePaymentViewPresenter(page) {
                @Override
                protected void handleAirPayRequestPayment() {
                }

                @Override
                public void onUpdateAndRetryPay() {
                }
            };
            bridge.mOrderObject = new Order();

            bridge.onActivityResult(AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET, Activity.RESULT_CANCELED, null);
            finishWork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            finishWork();

            Intent link = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(LinkAirPayWalletActivity.class.getName(), link.getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        } finally {
            FoodySettings.getInstance().setServerCode(serverCodeBefore);
        }
    }

    @Test
    public void aUserWithNoCardWhoTapsTheCardOptionIsOfferedToAddOne() {
        PaymentRequest request = new PaymentRequest();
        request.paidOptionEnum = PaymentRequest.PaidOptionEnum.cash;
        ArrayList<ItemPaymentPicker> options = new ArrayList<>();
        options.add(new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cash, "Cash", false));
        ItemPaymentPicker card = new ItemPaymentPicker(PaymentRequest.PaidOptionEnum.cybersource, "Card", false);
        card.setViewType(ItemPaymentPicker.TYPE_CCARD_MODEL);
        options.add(card);
        Intent intent = new Intent(screen, DNPaymentListOptionActivity.class)
                .putExtra(Constants.EXTRA_PAYMENT_REQUEST, request)
                .putExtra(Constants.EXTRA_LIST_PAYMENT_OPTIONS, options);
        DNPaymentListOptionActivity picker = Robolectric.buildActivity(DNPaymentListOptionActivity.class, intent).setup().visible().get();
        finishWork();

        RecyclerView list = picker.findViewById(R.id.rvPaymentOptions);
        list.getChildAt(1).performClick();
        finishWork();

        assertTrue(ShadowDialog.getLatestDialog() instanceof AddCCardDialog);
        assertFalse(picker.isFinishing());
    }
}
