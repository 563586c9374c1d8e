/*
 * Loads and changes the draft order list for a presenter. onRequestData and onRequestLoadMore both
 * run the same fetch and pass the response to the view data presenter's onDataReceived. Single
 * deletes, group deletes and delete-all each run their own cloud task. On a valid response each
 * reports to IDeleteOrderView; otherwise it shows a cloud alert dialog. Each operation keeps its
 * latest task in its own field and hands the previous one to a check before replacing it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.ListGroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.DeleteDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.JoinGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.ResetOrderTask;
import com.pellavio.utils.FUtils;

public class ListDraftOrderDataInteractor extends BaseDataInteractor<ListGroupOrderResponse> {

    /**
     * There is one field per operation, so a new request only checks the earlier task of the same
     * kind.
     */
    private GetListDraftOrderTask getListDraftOrderTask;
    private ResetOrderTask resetOrderTask;
    private DeleteAllDraftOrderTask deleteAllDraftOrderTask;
    private IDeleteOrderView iDeleteOrderView;
    private DeleteDraftGroupOrderTask deleteDraftGroupOrderTask;
    private JoinGroupOrderTask joinGroupOrderTask;

    public ListDraftOrderDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IDeleteOrderView iDeleteOrderView) {
        super(viewDataPresenter, taskManager);
        this.iDeleteOrderView = iDeleteOrderView;
    }

    @Override
    public void onRequestData() {
        getListDraftOrder();
    }

    @Override
    public void onRequestLoadMore() {
        // Load-more issues the same request as a first load, with no page or offset argument.
        getListDraftOrder();
    }

    private void getListDraftOrder() {
        FUtils.checkTaskRunning(getListDraftOrderTask);
        getListDraftOrderTask = new GetListDraftOrderTask(getActivity(), new OnAsyncTaskCallBack<ListGroupOrderResponse>() {
            @Override
            public void onPostExecute(ListGroupOrderResponse response) {
                getViewDataPresenter().onDataReceived(response);
            }
        });
        getListDraftOrderTask.executeTaskMultiMode();
    }

    /**
     * position is never sent to the server; it is only handed back to onDeleteSuccess and holds
     * the row index from when the delete started.
     */
    public void deleteOrder(final int position, String orderId) {
        FUtils.checkTaskRunning(resetOrderTask);
        // A single non-group draft is deleted through ResetOrderTask, keyed by the order id.
        resetOrderTask = new ResetOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iDeleteOrderView.onDeleteSuccess(position);
                } else {
                    // On a rejected response the view is not told anything; only the alert is
                    // shown.
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        resetOrderTask.executeTaskMultiMode();
    }

    public void deleteGroupOrder(final int position, String orderId) {
        FUtils.checkTaskRunning(deleteDraftGroupOrderTask);
        deleteDraftGroupOrderTask = new DeleteDraftGroupOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iDeleteOrderView.onDeleteSuccess(position);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        deleteDraftGroupOrderTask.executeTaskMultiMode();
    }

    public void deleteAllOrder() {
        FUtils.checkTaskRunning(deleteAllDraftOrderTask);
        deleteAllDraftOrderTask = new DeleteAllDraftOrderTask(getActivity(), new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iDeleteOrderView.onDeleteAllSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        deleteAllDraftOrderTask.executeTaskMultiMode();
    }

    /**
     * Unlike the other operations, the caller supplies the callback and the task runs via execute
     * rather than executeTaskMultiMode. The earlier join task goes through
     * DNUtilFuntions.checkAndCancelTasks instead of FUtils.checkTaskRunning.
     */
    public void joinGroupOrder(String orderCode, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        DNUtilFuntions.checkAndCancelTasks(joinGroupOrderTask);
        joinGroupOrderTask = new JoinGroupOrderTask(getActivity(), callBack, orderCode);
        joinGroupOrderTask.execute();
    }
}
