/*
 * Data interactor for the self-order history tab, typed to PosOderOfUserResponse. It stores the
 * IOrderHistoryPresenter passed at construction, and its onRequestData hook makes no request of
 * its own.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;

public class SelfOrderHistoryPresenter extends BaseDataInteractor<PosOderOfUserResponse> {
    private IOrderHistoryPresenter orderHistoryPresenter;

    /**
     * The view presenter and the order history presenter are marked non-null, and the task manager
     * goes straight to the base class.
     */
    public SelfOrderHistoryPresenter(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager,
                                     @NonNull IOrderHistoryPresenter orderHistoryPresenter) {
        super(viewDataPresenter, taskManager);
        this.orderHistoryPresenter = orderHistoryPresenter;
    }

    @Override
    public void onRequestData() {
    }


}
