/*
 * Sends a group-order member's cart changes, resets, done marks and draft refreshes to the server
 * as async tasks, and routes each result to one of two views. Each method first passes the
 * previous task held in its inherited field to checkAndCancelTasks, then builds a new task with a
 * callback, sets its loading flag and starts it. A valid response goes to iMenuGroupOrderView or
 * iMenuMemberGroupOrderView, HTTP 209 (where handled) asks the member view to refresh its cart,
 * and HTTP 400 hands the server's message to onGroupOrderSubmitted. setListGroupOrderDish,
 * updateListOrderDish and autoUpdateDraftListOrderDish share one task field, so starting any of
 * them replaces a pending run of the others.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.AlertDialogResponseUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.CreateDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.MarkingGroupOrderAsDoneTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ResetOrderGroupTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.SetListGroupOrderDishTask;

import java.util.ArrayList;

public class MenuMemberGroupOrderInteractor extends MenuGroupOrderInteractor {

    /**
     * Member-only view for outcomes the shared IMenuGroupOrderView does not cover: cart refresh,
     * submitted order, auto-update and done callbacks.
     */
    private IMenuMemberGroupOrderView iMenuMemberGroupOrderView;

    /**
     * Both views are needed because the superclass keeps the shared view and this class keeps the
     * member view, and one response may go to either.
     */
    public MenuMemberGroupOrderInteractor(FragmentActivity baseActivity,
                                          IMenuGroupOrderView iMenuGroupOrderView,
                                          IMenuMemberGroupOrderView iMenuMemberGroupOrderView) {
        super(baseActivity, iMenuGroupOrderView);
        this.iMenuMemberGroupOrderView = iMenuMemberGroupOrderView;
    }

    @Override
    public void setListGroupOrderDish(String groupOrderId, ArrayList<OrderDish> orderDishes, boolean isShowLoading) {
        // The field is overwritten below, so the earlier list task is handed to
        // checkAndCancelTasks first; updateListOrderDish and autoUpdateDraftListOrderDish use this
        // same field.
        DNUtilFuntions.checkAndCancelTasks(setListGroupOrderDishTask);

        setListGroupOrderDishTask = new SetListGroupOrderDishTask(getActivity(), groupOrderId, orderDishes
                , new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                // Branches are tried in order: a valid response first, then HTTP 209, then 400; a
                // null response skips both code checks and reaches the dialog branch.
                if (CloudUtils.isResponseValid(response)) {
                    iMenuGroupOrderView.onSetListOrderSuccess(response.getGroupOrder());

                } else if (response != null && response.getHttpCode() == 209) {
                    // refresh cart
                    iMenuMemberGroupOrderView.onRefreshMemberCart();
                } else if (response != null && response.getHttpCode() == 400) {
                    iMenuMemberGroupOrderView.onGroupOrderSubmitted(response.getErrorMsg());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        // The caller chooses whether loading shows, unlike updateListOrderDish, which always shows
        // it.
        setListGroupOrderDishTask.setShowLoading(isShowLoading);
        setListGroupOrderDishTask.executeTaskMultiMode();
    }

    @Override
    public void resetOrderTask(String groupOrderId, boolean isShowLoading) {
        // Reset handles only success and HTTP 400 specially; every other outcome, including a null
        // response, goes to the alert dialog.
        DNUtilFuntions.checkAndCancelTasks(resetOrderGroupTask);

        resetOrderGroupTask = new ResetOrderGroupTask(getActivity(), groupOrderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuGroupOrderView.onResetOrderSuccess(response.getGroupOrder());

                } else if (response != null && response.getHttpCode() == 400) {
                    iMenuMemberGroupOrderView.onGroupOrderSubmitted(response.getErrorMsg());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        resetOrderGroupTask.setShowLoading(isShowLoading);
        resetOrderGroupTask.executeTaskMultiMode();
    }

    @Override
    public void updateListOrderDish(String groupOrderId, ArrayList<OrderDish> orderDishes) {
        // Same server call as setListGroupOrderDish, but success is reported through
        // onUpdateSuccess.
        DNUtilFuntions.checkAndCancelTasks(setListGroupOrderDishTask);

        setListGroupOrderDishTask = new SetListGroupOrderDishTask(getActivity(), groupOrderId, orderDishes
                , new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuGroupOrderView.onUpdateSuccess(response.getGroupOrder());

                } else if (response != null && response.getHttpCode() == 209) {
                    // refresh cart
                    iMenuMemberGroupOrderView.onRefreshMemberCart();
                } else if (response != null && response.getHttpCode() == 400) {
                    iMenuMemberGroupOrderView.onGroupOrderSubmitted(response.getErrorMsg());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        // Always true here, whatever the caller wants.
        setListGroupOrderDishTask.setShowLoading(true);
        setListGroupOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Background save of the draft cart: no loading indicator and no error branch, so an invalid
     * or null response is silently dropped.
     */
    public void autoUpdateDraftListOrderDish(String groupOrderId, ArrayList<OrderDish> orderDishes) {
        DNUtilFuntions.checkAndCancelTasks(setListGroupOrderDishTask);

        setListGroupOrderDishTask = new SetListGroupOrderDishTask(getActivity(), groupOrderId, orderDishes
                , new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuMemberGroupOrderView.onAutoUpdateSuccess(response.getGroupOrder());
                }
            }
        });
        setListGroupOrderDishTask.setShowLoading(false);
        setListGroupOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Sends the dishes together with the done mark; a valid response only triggers
     * onDoneOrderSuccess and carries no group order back.
     */
    public void doneOrder(String groupOrderId, ArrayList<OrderDish> orderDishes, boolean isShowLoading) {
        DNUtilFuntions.checkAndCancelTasks(markingGroupOrderAsDoneTask);

        markingGroupOrderAsDoneTask = new MarkingGroupOrderAsDoneTask(getActivity(), groupOrderId
                , orderDishes, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuMemberGroupOrderView.onDoneOrderSuccess();
                } else if(response != null && response.getHttpCode() == 209) {
                    // refresh cart
                    iMenuMemberGroupOrderView.onRefreshMemberCart();
                } else if (response != null && response.getHttpCode() == 400) {
                    iMenuMemberGroupOrderView.onGroupOrderSubmitted(response.getErrorMsg());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            }
        });
        markingGroupOrderAsDoneTask.setShowLoading(isShowLoading);
        markingGroupOrderAsDoneTask.executeTaskMultiMode();
    }

    /**
     * Reloads the order through CreateDraftGroupOrderTask; unlike the other methods it never shows
     * loading, starts with execute() rather than executeTaskMultiMode(), and reports errors with
     * AlertDialogResponseUtils.showErrorResponse.
     */
    @Override
    public void refreshOrder(String resId, String orderId, boolean isFromRestaurant){
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);

        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), resId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    iMenuGroupOrderView.onRefreshOrderSuccess(response.getGroupOrder());
                } else if (response != null && response.getHttpCode() == 400) {
                    iMenuMemberGroupOrderView.onGroupOrderSubmitted(response.getErrorMsg());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), response);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(false);
        createDraftGroupOrderTask.execute();
    }


}
