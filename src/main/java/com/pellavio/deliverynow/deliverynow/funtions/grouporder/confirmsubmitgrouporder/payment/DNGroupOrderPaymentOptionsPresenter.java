/*
 * Base presenter for the group-order payment options, routing payment outcomes to the submit view
 * or to the order status screen. Payments that are not handled by request are passed to the submit
 * view, so setSubmitOrderView must be called before that path runs. Both status paths start
 * NewOrderStatusActivity with the order id and payment URL, then finish the current activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.payment.DNBasePaymentOptionViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.submitgrouporder.ISubmitGroupOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.NewOrderStatusActivity;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.FoodySettings;

public abstract class DNGroupOrderPaymentOptionsPresenter extends DNBasePaymentOptionViewPresenter {
    private ISubmitGroupOrderView mSubmitOrderView;

    public void setSubmitOrderView(ISubmitGroupOrderView submitOrderView) {
        mSubmitOrderView = submitOrderView;
    }

    public DNGroupOrderPaymentOptionsPresenter(@NonNull FragmentActivity fragmentActivity, View view) {
        super(fragmentActivity, view);
    }


    @Override
    public void handleOtherPaymentByRequest() {
        // This throws a NullPointerException if setSubmitOrderView was never called.
        mSubmitOrderView.onSubmitOrder();
    }


    @Override
    public void onOpenStatusOrderScreen() {
        // The AirPay state is reset before this screen is left.
        AirPayPaymentUtils.reset();

        // A napas, momo or vnpay order always opens the status screen with pay. For example, a
        // momo order gives true, while a toppay order gives true only on a Thai server.
        boolean isOpenWithPay = PaymentRequest.PaidOptionEnum.napas.equals(getOrder().getPaidOption()) || PaymentRequest.PaidOptionEnum.momo.equals(getOrder().getPaidOption())
                || PaymentRequest.PaidOptionEnum.vnpay.equals(getOrder().getPaidOption());

        if (FoodySettings.getInstance().isThaiServer() && PaymentRequest.PaidOptionEnum.toppay.equals(getOrder().getPaidOption())) {
            isOpenWithPay = true;
        }

        Intent intent = new Intent(getActivity(), NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, getOrder().getId());
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, isOpenWithPay);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL, getOrder().getPaymentURL());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onUpdateAndRetryPay(int payErrorCode) {
        Intent intent = new Intent(getActivity(), NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, getOrder().getId());
        // Unlike onOpenStatusOrderScreen, the pay flag is always true here, and the failing code
        // is passed along as an extra.
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, true);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY_CODE, payErrorCode);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL, getOrder().getPaymentURL());
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
