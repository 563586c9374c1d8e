/*
 * Loads the incoming orders for the presenter: a data request starts a GetInComingOrderTask whose
 * response goes back to the view-data presenter, and when a response is handled its result count
 * is stored as the current total. Load-more requests start no work here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;

public class InComingOrderInteractor extends BaseDataInteractor<ListOrderResponse> {
    private GetInComingOrderTask getInComingOrderTask;

    public InComingOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getListDeliveryOrder();
    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void handleDataReceived(CloudResponse cloudResponse) {
        // The base class handles the response first; the total count is then taken from the
        // response's result count.
        super.handleDataReceived(cloudResponse);
        setCurrentTotalCount(cloudResponse.getResultCount());
    }

    protected void getListDeliveryOrder() {
        // The previous task, null on the first call, is passed to checkAndCancelTasks before the
        // field is overwritten, while it can still be reached.
        DNUtilFuntions.checkAndCancelTasks(getInComingOrderTask);

        // The task gets the "all" argument and the inherited nextItemId, and its callback passes
        // the response straight to the view-data presenter.
        getInComingOrderTask = new GetInComingOrderTask(getActivity(), "all", nextItemId, new OnAsyncTaskCallBack<ListOrderResponse>() {
            @Override
            public void onPostExecute(ListOrderResponse response) {
                getViewDataPresenter().onDataReceived(response);
            }
        });
        getInComingOrderTask.execute();
    }
}
