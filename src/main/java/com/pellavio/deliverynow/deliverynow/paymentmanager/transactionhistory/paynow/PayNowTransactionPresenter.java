/*
 * Drives the PayNow history list: the data interactor starts a GetListPayNowTransactionTask for 15
 * items from nextItemId and hands the response to the main view presenter's onDataReceived.
 * Load-more sends the same request, so the page fetched depends only on the current nextItemId.
 * Only the latest task is kept in getTransactionTask; a new request cancels the old one, and
 * destroy cancels one that is still running.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.paynow;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.utils.FUtils;

public class PayNowTransactionPresenter extends TransactionHistoryPresenter {

    private GetListPayNowTransactionTask getTransactionTask;

    public PayNowTransactionPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected TransactionHistoryFactory createHolderFactory() {
        return new TransactionHistoryFactory(getActivity(), null);
    }

    @Override
    public void destroy() {
        super.destroy();
        // super.destroy runs first; the task is then cancelled only if checkTaskRunning reports it
        // still running.
        if (FUtils.checkTaskRunning(getTransactionTask)) {
            getTransactionTask.cancel(true);
        }
    }

    @Override
    public BaseDataInteractor<ListTransactionResponse> createDataInteractor() {
        return new BaseDataInteractor<ListTransactionResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {

            @Override
            public void onRequestData() {
                // Cancels any earlier request first, so two pages cannot arrive in the wrong
                // order.
                FUtils.checkAndCancelTasks(getTransactionTask);
                getTransactionTask = new GetListPayNowTransactionTask(getActivity(), 15, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(ListTransactionResponse transactionResponse) {
                        // The response is forwarded as it is; any check for a failed request is
                        // left to onDataReceived.
                        super.onPostExecuteOverride(transactionResponse);
                        ((BaseRefreshViewPresenter) PayNowTransactionPresenter.this.mainViewPresenter)
                                .onDataReceived(transactionResponse);
                    }
                };
                getTransactionTask.executeTaskMultiMode();
            }

            @Override
            public void onRequestLoadMore() {
                // No separate paging call: the same request is sent again with the current
                // nextItemId.
                onRequestData();
            }
        };
    }


}
