/*
 * Runs the server tasks for the credit card screen: loading the card list when data is requested,
 * saving the payment option setting, removing a card, verifying a password and re-setting the
 * default card. Each action keeps its latest task in a field. It hands the previous task of the
 * same kind to FUtils.checkAndCancelTasks before starting a new one. Results go only to the
 * callback the caller supplies, so the presenter decides how to update the view.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.HomePaymentInteractor;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.IPaymentInfoView;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.tasks.ReSettingDefaultCCardTask;
import com.pellavio.payment.tasks.RemoveCCardTask;
import com.pellavio.payment.tasks.UpdatePaymentSettingTask;
import com.pellavio.utils.FUtils;

public class CreditCardInfoInteractor extends HomePaymentInteractor<IPaymentInfoView, DNBaseResponse> {

    /**
     * One field per action kind lets a repeated call of the same action reach its prior task;
     * different kinds can run at the same time.
     */
    private RemoveCCardTask removeCCardTask;
    private ReSettingDefaultCCardTask settingCCardTask;
    private UpdatePaymentSettingTask updatePaymentSettingTask;
    private VerifyPasswordTask verifyPasswordTask;

    public CreditCardInfoInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter,
                                    ITaskManager taskManager, IPaymentInfoView iCreditCardInfoView) {
        super(viewDataPresenter, taskManager, iCreditCardInfoView);
    }

    @Override
    public void onRequestData() {
        // The list loading itself is inherited from HomePaymentInteractor.
        getListCreditCard();
    }

    public void updatePaymentSetting(PaidOptionSetting paidOptionSetting, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(updatePaymentSettingTask);
        updatePaymentSettingTask = new UpdatePaymentSettingTask(getActivity(), paidOptionSetting, callBack);
        // This task starts with execute(), while the other three use executeTaskMultiMode().
        updatePaymentSettingTask.execute();
    }

    public void removeCard(CyberCard cyberCard, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(removeCCardTask);
        removeCCardTask = new RemoveCCardTask(getActivity(), cyberCard, callBack);
        removeCCardTask.executeTaskMultiMode();
    }

    public void verifyPassword(String password, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(verifyPasswordTask);
        verifyPasswordTask = new VerifyPasswordTask(getActivity(), password, callBack);
        verifyPasswordTask.executeTaskMultiMode();
    }

    public void updateCardSetting(CyberCard cCard, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(settingCCardTask);
        settingCCardTask = new ReSettingDefaultCCardTask(getActivity(), cCard, callBack);
        // Only the default-card task turns on its loading indicator here; the others keep whatever
        // their task class uses by default.
        settingCCardTask.setShowLoading(true);
        settingCCardTask.executeTaskMultiMode();
    }
}
