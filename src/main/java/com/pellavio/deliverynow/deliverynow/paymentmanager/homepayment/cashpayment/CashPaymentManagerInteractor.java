/*
 * Loads the payment settings for the cash screen and sends updates to the cash option. Each data
 * request, whether the first load or a refresh, fetches the settings through the inherited
 * getPaymentSetting. Updates run as an UpdatePaymentSettingTask whose callback goes back to the
 * presenter. Only the latest task is held, and starting a new one cancels the one before it.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.cashpayment;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentInteractor;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.payment.tasks.UpdatePaymentSettingTask;
import com.pellavio.utils.FUtils;

public class CashPaymentManagerInteractor extends HomePaymentInteractor<IPaymentInfoView, PaymentSettingResponse> {
    /**
     * Held so that a later update can cancel this one.
     */
    private UpdatePaymentSettingTask mUpdatePaymentSettingTask;

    public CashPaymentManagerInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IPaymentInfoView baseView) {
        super(viewDataPresenter, taskManager, baseView);
    }

    @Override
    public void onRequestData() {
        getPaymentSetting();
    }

    public void updatePaymentSetting(PaidOptionSetting paymentSetting, OnAsyncTaskCallBack<CloudResponse> callBack) {
        // Any earlier update task still held is cancelled before the new one starts, so quick
        // repeated taps leave only the newest request.
        FUtils.checkAndCancelTasks(mUpdatePaymentSettingTask);
        mUpdatePaymentSettingTask = new UpdatePaymentSettingTask(getActivity(), paymentSetting, callBack);
        mUpdatePaymentSettingTask.execute();
    }
}
