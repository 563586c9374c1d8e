/*
 * Data source for the bank-card screen. It reuses the cash-payment interactor's requests,
 * including updatePaymentSetting.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.bankcard;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment.CashPaymentManagerInteractor;

public class BankCardPaymentInteractor extends CashPaymentManagerInteractor {
    public BankCardPaymentInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IPaymentInfoView paymentInfoView) {
        super(viewDataPresenter, taskManager, paymentInfoView);
    }
    /**
     * Each data request from the presenter, such as the first load, fetches the payment setting
     * through the inherited getPaymentSetting.
     */
    @Override
    public void onRequestData() {
        getPaymentSetting();
    }
}
