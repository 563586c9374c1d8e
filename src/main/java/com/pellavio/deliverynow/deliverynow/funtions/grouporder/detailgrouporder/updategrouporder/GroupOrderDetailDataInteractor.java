/*
 * Loads the detail of one group order and passes it to the presenter given at construction.
 * onRequestData starts a GetUserGroupOrderDetailTask for the stored id, and the task's result goes
 * to the presenter's onDataReceived.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetUserGroupOrderDetailTask;

public class GroupOrderDetailDataInteractor extends BaseDataInteractor<GroupOrderResponse> {


    /**
     * The last task started, kept so the next request can pass it to checkAndCancelTasks before
     * replacing it.
     */
    protected GetUserGroupOrderDetailTask getDetailOrderTask;
    protected String orderId;

    public GroupOrderDetailDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, String orderId) {
        super(viewDataPresenter, taskManager);
        this.orderId = orderId;
    }

    @Override
    public void onRequestData() {
        getOrderDetail(orderId);
    }

    protected void getOrderDetail(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetUserGroupOrderDetailTask(getActivity(), orderId) {
            @Override
            protected void onPostExecuteOverride(GroupOrderResponse groupOrderResponse) {
                super.onPostExecuteOverride(groupOrderResponse);
                // The base handling runs first, then the response goes to the presenter.
                GroupOrderDetailDataInteractor.this.viewDataPresenter.onDataReceived(groupOrderResponse);
            }
        };
        // The loading indicator is turned off for this task.
        getDetailOrderTask.setShowLoading(false);
        getDetailOrderTask.executeTaskMultiMode();
    }
}
