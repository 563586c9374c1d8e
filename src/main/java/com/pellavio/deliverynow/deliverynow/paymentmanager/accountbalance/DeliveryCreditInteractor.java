/*
 * Runs the async tasks behind the balance screen: the balance load, reading and updating payment
 * settings, and password verification. The balance result goes back through the presenter's
 * onDataReceived. The other three results go to the callback each caller passes in. Each task is
 * kept in its own field, and that field is passed to FUtils.checkAndCancelTasks before a new task
 * replaces it.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.payment.tasks.GetPayNowBalanceTask;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.payment.tasks.UpdatePaymentSettingTask;
import com.pellavio.utils.FUtils;

public class DeliveryCreditInteractor extends BaseDataInteractor<AccountBalanceResponse> {

    private GetPayNowBalanceTask getPayNowBalanceTask;
    private GetPaymentSettingTask getPaymentSettingTask;
    private UpdatePaymentSettingTask updatePaymentSettingTask;
    private VerifyPasswordTask verifyPasswordTask;

    public DeliveryCreditInteractor(@NonNull BaseCommonViewDIPresenter listener, ITaskManager taskManager) {
        super(listener, taskManager);
    }

    @Override
    public void onRequestData() {
        // The base interactor's data request always means a balance reload here.
        getAccountBalance();
    }

    public void getAccountBalance() {
        // With no logged-in user, no task starts and the presenter gets no onDataReceived call.
        if (UserManager.getInstance().getLoginUser() != null) {
            FUtils.checkAndCancelTasks(getPayNowBalanceTask);
            getPayNowBalanceTask = new GetPayNowBalanceTask(getActivity()) {
                @Override
                protected void onPostExecuteOverride(AccountBalanceResponse accountBalanceResponse) {
                    // Runs the task's own post-execute handling before forwarding the response to
                    // the presenter.
                    super.onPostExecuteOverride(accountBalanceResponse);
                    getViewDataPresenter().onDataReceived(accountBalanceResponse);
                }
            };
            getPayNowBalanceTask.executeTaskMultiMode();
        }
    }

    /**
     * Unlike the balance load, this runs without a logged-in user check, and the caller's callback
     * receives the settings response.
     */
    public void getPaymentSetting(OnAsyncTaskCallBack<PaymentSettingResponse> callBack) {
        FUtils.checkAndCancelTasks(getPaymentSettingTask);
        getPaymentSettingTask = new GetPaymentSettingTask(getActivity(), callBack);
        getPaymentSettingTask.execute();
    }

    /**
     * The given setting object is passed to the task, and the outcome reaches the caller through
     * the callback.
     */
    public void updatePaymentSetting(PaidOptionSetting paidOptionSetting, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(updatePaymentSettingTask);
        updatePaymentSettingTask = new UpdatePaymentSettingTask(getActivity(), paidOptionSetting, callBack);
        updatePaymentSettingTask.execute();
    }

    /**
     * The password goes to the task, and the verification result goes to the callback.
     */
    public void verifyPassword(String password, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(verifyPasswordTask);
        verifyPasswordTask = new VerifyPasswordTask(getActivity(), password, callBack);
        // Started with executeTaskMultiMode like the balance load, while the two settings tasks
        // use plain execute.
        verifyPasswordTask.executeTaskMultiMode();
    }
}
