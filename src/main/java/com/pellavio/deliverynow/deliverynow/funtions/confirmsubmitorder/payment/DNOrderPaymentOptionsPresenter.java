/*
 * Payment-options presenter for submitting an order. A payment that needs no special request is
 * handed to the submit-order view. A payment that must be updated and retried opens the order
 * status screen in pay mode and closes the current screen. The class stays abstract, so subclasses
 * supply the rest.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.payment.DNBasePaymentOptionViewPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.submitorder.ISubmitOrderView;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.NewOrderStatusActivity;

public abstract class DNOrderPaymentOptionsPresenter extends DNBasePaymentOptionViewPresenter {

    private ISubmitOrderView mSubmitOrderView;

    /**
     * This must be set before handleOtherPaymentByRequest runs, because that method calls the view
     * without a null check.
     */
    public void setSubmitOrderView(ISubmitOrderView mSubmitOrderView) {
        this.mSubmitOrderView = mSubmitOrderView;
    }

    public DNOrderPaymentOptionsPresenter(@NonNull FragmentActivity activity, View contentView) {
        super(activity, contentView);
    }



    @Override
    public void handleOtherPaymentByRequest() {
        mSubmitOrderView.onSubmitOrder();
    }

    @Override
    public void onUpdateAndRetryPay(int errorCode) {
        // The order id, the error code and the payment URL go in as extras, so the status screen
        // can resume payment for the same order.
        Intent intent = new Intent(getActivity(), NewOrderStatusActivity.class);
        intent.putExtra(Constants.EXTRA_ORDER_ID, getOrder().getId());
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY, true);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAY_CODE, errorCode);
        intent.putExtra(Constants.EXTRA_OPEN_ORDER_STATUS_WITH_PAYMENT_URL, getOrder().getPaymentURL());
        getActivity().startActivity(intent);
        // Finishing removes this screen, so going back from the status screen does not return
        // here.
        getActivity().finish();
    }

}
