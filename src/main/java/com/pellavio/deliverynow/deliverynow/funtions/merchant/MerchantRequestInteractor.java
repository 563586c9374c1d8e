/*
 * Sends a merchant request to the server and reports the outcome in dialogs. merchantRequest
 * cancels any earlier request still held and starts a new MerchantRequestTask. On an OK status it
 * shows a success alert whose button closes the alert and then tells the listener. An error status
 * shows the server's message instead. The listener is called only after the user dismisses the
 * success alert.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.models.MerChantRequest;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.MerchantRequestTask;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.IMerchantRequestInteractor;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.utils.FUtils;

public class MerchantRequestInteractor extends BaseDataInteractor<DNBaseResponse> {
    private MerchantRequestTask merchantRequestTask;
    /**
     * Optional listener; when it is null, success only shows the dialog.
     */
    IMerchantRequestInteractor iMerchantRequestInteractor;

    public MerchantRequestInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IMerchantRequestInteractor iMerchantRequestInteractor) {
        super(viewDataPresenter, taskManager);
        this.iMerchantRequestInteractor = iMerchantRequestInteractor;
    }

    @Override
    public void onRequestData() {

    }

    public void merchantRequest(MerChantRequest merChantRequest) {
        DNUtilFuntions.checkAndCancelTasks(this.merchantRequestTask);
        merchantRequestTask = new MerchantRequestTask(getActivity(), merChantRequest, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse data) {
                // A null response shows no dialog and does not call the listener.
                if (data != null) {
                    if (data.isHttpStatusOK()) {
                        QuickDialogs.showAlertOk(getActivity(),
                                FUtils.getString(R.string.dn_txt_merchant_request_success), (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    if (iMerchantRequestInteractor != null) {
                                        iMerchantRequestInteractor.onMerchantRequestSuccess();
                                    }
                                });
                    } else {
                        // The error text is shown as the response gives it; the listener is not
                        // called on failure.
                        QuickDialogs.showAlertClose(getActivity(), data.getErrorMsg());

                    }
                }
            }
        });
        merchantRequestTask.execute();
    }
}
