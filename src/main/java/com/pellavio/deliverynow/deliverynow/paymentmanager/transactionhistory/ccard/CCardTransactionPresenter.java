/*
 * Loads the transaction history of a single card. The card is given to the holder factory and to
 * every fetch task. The data interactor starts a GetListTransactionCCardTask for both first loads
 * and load-more, and delivers its result to the main view presenter. The current task is kept in a
 * field so it can be cancelled when a new request starts or when the presenter is destroyed.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.ccard;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.TransactionHistoryPresenter;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.utils.FUtils;

public class CCardTransactionPresenter extends TransactionHistoryPresenter {
    private CyberCard cCard;
    /**
     * The most recently started fetch; it is null until the first request.
     */
    private GetListTransactionCCardTask getTransactionTask;
    public CCardTransactionPresenter(FragmentActivity activity, CyberCard cCard) {
        super(activity);
        this.cCard = cCard;
    }

    @NonNull
    @Override
    protected TransactionHistoryFactory createHolderFactory() {
        return new TransactionHistoryFactory(getActivity(), cCard);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels a fetch that is still running, so its result doesn't arrive after teardown.
        if(FUtils.checkTaskRunning(getTransactionTask)){
            getTransactionTask.cancel(true);
        }
    }

    @Override
    public BaseDataInteractor<ListTransactionResponse> createDataInteractor() {
        return new BaseDataInteractor<ListTransactionResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {
            @Override
            public void onRequestData() {
                // Cancels any earlier fetch so that only the latest request delivers data.
                FUtils.checkAndCancelTasks(getTransactionTask);
                // nextItemId is passed as the paging cursor, and its value at call time decides
                // which page is fetched.
                getTransactionTask = new GetListTransactionCCardTask(getActivity(), cCard, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(ListTransactionResponse result) {
                        super.onPostExecuteOverride(result);
                        ((BaseRefreshViewPresenter) mainViewPresenter).onDataReceived(result);
                    }
                };
                getTransactionTask.executeTaskMultiMode();
            }

            @Override
            public void onRequestLoadMore() {
                // Load-more reuses the same request; only the cursor in nextItemId tells it apart
                // from a first load.
                onRequestData();
            }
        };
    }
}
