/*
 * Supplies the merged incoming-order data to a view data presenter. On each data request it
 * cancels any earlier GetMergeInComingOrderTask, starts a new one and hands its result to the
 * presenter's onDataReceived.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergeincoming;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory.MergeOrderResponse;
import com.pellavio.utils.FUtils;

public class MergeInComingOrderInteractor extends BaseDataInteractor<MergeOrderResponse> {
    private GetMergeInComingOrderTask getMergeInComingOrderTask;

    public MergeInComingOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getMergeInComingOrder();
    }

    private void getMergeInComingOrder() {
        // Cancelling first means that, when requests overlap, only the newest task is left running
        // to deliver its result.
        FUtils.checkAndCancelTasks(getMergeInComingOrderTask);
        getMergeInComingOrderTask = new GetMergeInComingOrderTask(getActivity(), new OnAsyncTaskCallBack<MergeOrderResponse>() {
            @Override
            public void onPostExecute(MergeOrderResponse mergeOrderResponse) {
                // The merged response is passed on as-is, including a null ExpressNow part when
                // that list was not fetched.
                getViewDataPresenter().onDataReceived(mergeOrderResponse);
            }
        });
        getMergeInComingOrderTask.execute();
    }
}
