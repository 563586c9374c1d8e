/*
 * Sends the host's group-order cart actions to the server as background tasks and routes each
 * result to an IShoppingCartView. Every public action builds a task with an OnAsyncTaskCallBack.
 * Its onPostExecute picks a view callback: the success callback on a valid response, otherwise a
 * dedicated view callback for some HTTP codes, or an alert dialog built from the response. Each
 * task kind is kept in its own field, and the previous task is handed to a cleanup helper before a
 * new one replaces it. Add, minus and editInputNote all share the single dish-edit field through
 * setEditGroupOrderDish.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.CreateDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.DeleteDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.EditGroupOrderDishTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.EjectUserGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ForceDoneUsersGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.RemindMemberGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ResetGroupOrderNoCheckActivityValidTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ResetOrderGroupTask;
import com.pellavio.utils.FUtils;

/**
 * Typed on GroupOrderResponse for the base data interactor, though several actions here receive a
 * plain CloudResponse and only report success or show a dialog.
 */
public class ShoppingCartHostViewInteractor extends BaseDataInteractor<GroupOrderResponse> {
    /**
     * Each task field holds the latest task of its kind, so the next call of the same kind can
     * pass it to DNUtilFuntions.checkAndCancelTasks first. The fields start null, so the first
     * call of each kind passes null.
     */
    private CreateDraftGroupOrderTask createDraftGroupOrderTask;
    private EjectUserGroupOrderTask ejectUserGroupOrderTask;
    private EditGroupOrderDishTask editOrderDishTask;
    private DeleteDraftGroupOrderTask deleteDraftGroupOrderTask;
    private ForceDoneUsersGroupOrderTask forceDoneUsersGroupOrderTask;
    private ResetOrderGroupTask resetOrderGroupTask;
    private ResetGroupOrderNoCheckActivityValidTask resetOrderNoCheckActivityValidTask;
    /**
     * The view that receives every result; it is fixed at construction and used from callbacks
     * that run after each task finishes.
     */
    private IShoppingCartView iShoppingCartView;
    private RemindMemberGroupOrderTask remindMemberGroupOrderTask;

    /**
     * The view and the presenter are separate arguments: the presenter goes to the base class,
     * while results are reported only to iShoppingCartView.
     */
    public ShoppingCartHostViewInteractor(IShoppingCartView iShoppingCartView, @NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
        this.iShoppingCartView = iShoppingCartView;
    }

    @Override
    public void onRequestData() {

    }

    /**
     * Sends one dish edit through setEditGroupOrderDish and maps the response. A valid one gives
     * onAddSuccess with the server's updated group order. Code 209 gives onRefreshMemberCard and
     * 400 gives onGroupOrderSubmitted, both with the server's error message. For example, a
     * response with code 209 calls only onRefreshMemberCard, so onAddFail is not called and no
     * dialog is shown.
     */
    public void add(GroupOrderRequest groupOrderRequest, final UserOrder userOrder, final OrderDish orderDish, final int position) {
        setEditGroupOrderDish(orderDish, groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onAddSuccess(userOrder, orderDish, position, groupOrderResponse.getGroupOrder());
                } else {
                    // The null checks guard getHttpCode; a null response skips both code branches
                    // and ends in the last one, where it is passed to the alert dialog as is.
                    if (groupOrderResponse != null && groupOrderResponse.getHttpCode() == 209) {
                        iShoppingCartView.onRefreshMemberCard(groupOrderResponse.getErrorMsg());
                    } else if(groupOrderResponse != null && groupOrderResponse.getHttpCode() == 400) {
                        iShoppingCartView.onGroupOrderSubmitted(groupOrderResponse.getErrorMsg());
                    } else {
                        // Only this last branch reports onAddFail, with the userOrder, orderDish
                        // and position the caller passed, and then shows the cloud alert dialog
                        // for the response.
                        iShoppingCartView.onAddFail(userOrder, orderDish, position);
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }
                }
            }
        });
    }

    /**
     * Same flow as add, with the minus callbacks. Because both go through the one dish-edit field,
     * starting a minus while an add is pending hands the add task to the cleanup helper first.
     */
    public void minus(GroupOrderRequest groupOrderRequest, final UserOrder userOrder, final OrderDish orderDish, final int position) {
        setEditGroupOrderDish(orderDish, groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onMinusSuccess(userOrder, orderDish, position, groupOrderResponse.getGroupOrder());
                } else {
                    if (groupOrderResponse != null && groupOrderResponse.getHttpCode() == 209) {
                        iShoppingCartView.onRefreshMemberCard(groupOrderResponse.getErrorMsg());
                    } else if(groupOrderResponse != null && groupOrderResponse.getHttpCode() == 400) {
                        iShoppingCartView.onGroupOrderSubmitted(groupOrderResponse.getErrorMsg());
                    } else {
                        iShoppingCartView.onMinusFail(userOrder, orderDish, position);
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }
                }
            }
        });
    }

    /**
     * Unlike add and minus there is no 209 branch, so a 209 response falls to onEditInputNoteFail
     * plus the dialog. The failure callback gets back originNote exactly as the caller gave it.
     */
    public void editInputNote(GroupOrderRequest groupOrderRequest, final OrderDish orderDish, final String originNote) {
        setEditGroupOrderDish(orderDish, groupOrderRequest, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onEditInputNoteSuccess(groupOrderResponse.getGroupOrder(), orderDish);
                } else {
                    if(groupOrderResponse != null && groupOrderResponse.getHttpCode() == 400) {
                        iShoppingCartView.onGroupOrderSubmitted(groupOrderResponse.getErrorMsg());
                    } else {
                        iShoppingCartView.onEditInputNoteFail(orderDish, originNote);
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }
                }
            }
        });
    }

    /**
     * Ejects one user from the group order; success passes the server's updated group order to
     * onRemoveUserSuccess, and any failure only shows the dialog.
     */
    public void removeUserGroupOrder(String groupOrderId, String userId) {
        DNUtilFuntions.checkAndCancelTasks(ejectUserGroupOrderTask);
        ejectUserGroupOrderTask = new EjectUserGroupOrderTask(getActivity(), groupOrderId, userId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onRemoveUserSuccess(groupOrderResponse.getGroupOrder());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                }
            }
        });

        ejectUserGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Uses the same 209 and 400 branches as add but has no failure callback, so the last branch
     * only shows the dialog. showLoading is applied to the task before execute is called.
     */
    public void resetOrderTask(String groupOrderId, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderGroupTask);
        resetOrderGroupTask = new ResetOrderGroupTask(getActivity(), groupOrderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onResetOrderOwnerSuccess(groupOrderResponse.getGroupOrder());
                } else {
                    if (groupOrderResponse != null && groupOrderResponse.getHttpCode() == 209) {
                        iShoppingCartView.onRefreshMemberCard(groupOrderResponse.getErrorMsg());
                    } else if (groupOrderResponse != null && groupOrderResponse.getHttpCode() == 400) {
                        iShoppingCartView.onGroupOrderSubmitted(groupOrderResponse.getErrorMsg());
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }

                }
            }
        });

        resetOrderGroupTask.setShowLoading(showLoading);
        resetOrderGroupTask.execute();
    }

    /**
     * This task is built without the activity, unlike the others here, yet its callback still
     * calls getActivity() for the error dialog. Success carries no group order, only
     * onResetAllGroupOrderSuccess.
     */
    public void resetAllGroupOrder(String groupOrderId) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderNoCheckActivityValidTask);
        resetOrderNoCheckActivityValidTask = new ResetGroupOrderNoCheckActivityValidTask(groupOrderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iShoppingCartView.onResetAllGroupOrderSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        resetOrderNoCheckActivityValidTask.executeTaskMultiMode();

    }

    /**
     * Shared entry for every dish edit: the request and callback come from the caller, and the
     * loading indicator is always switched on. It is public, so a caller can pass its own callback
     * instead of the add, minus or note mapping.
     */
    public void setEditGroupOrderDish(OrderDish orderDish, final GroupOrderRequest groupOrderRequest, OnAsyncTaskCallBack<GroupOrderResponse> asyncTaskCallBack) {
        DNUtilFuntions.checkAndCancelTasks(editOrderDishTask);
        editOrderDishTask = new EditGroupOrderDishTask(getActivity(), orderDish, groupOrderRequest, asyncTaskCallBack);
        editOrderDishTask.setShowLoading(true);
        editOrderDishTask.execute();
    }

    /**
     * Reloads the group order for a restaurant id and order id through CreateDraftGroupOrderTask,
     * with isFromRestaurant always false and no loading indicator. A 400 response goes to
     * onGroupOrderSubmitted, and every other invalid response goes to the dialog.
     */
    public void refreshOrder(String resId, String orderId) {
        boolean isFromRestaurant = false;
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), resId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                if (CloudUtils.isResponseValid(groupOrderResponse)) {
                    iShoppingCartView.onRefreshSuccess(groupOrderResponse.getGroupOrder());
                } else {
                    if(groupOrderResponse != null && groupOrderResponse.getHttpCode() == 400) {
                        iShoppingCartView.onGroupOrderSubmitted(groupOrderResponse.getErrorMsg());
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }
                }
            }
        });

        createDraftGroupOrderTask.setShowLoading(false);
        createDraftGroupOrderTask.execute();
    }

    /**
     * userIds goes to the task as one string and is handed back unchanged to onForceDoneSuccess,
     * so the view sees the ids it asked for rather than a server result.
     */
    public void setForceDoneUsersTask(String groupOrderId, final String userIds, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(forceDoneUsersGroupOrderTask);
        forceDoneUsersGroupOrderTask = new ForceDoneUsersGroupOrderTask(getActivity(), groupOrderId, userIds, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iShoppingCartView.onForceDoneSuccess(userIds);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });

        forceDoneUsersGroupOrderTask.setShowLoading(showLoading);
        forceDoneUsersGroupOrderTask.execute();
    }

    /**
     * Success gives onRemindMemberSuccess with no data; any failure shows the dialog.
     */
    public void remindUserGroupOrder(String groupOrderId, String userId) {
        DNUtilFuntions.checkAndCancelTasks(remindMemberGroupOrderTask);
        remindMemberGroupOrderTask = new RemindMemberGroupOrderTask(getActivity(), groupOrderId, userId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iShoppingCartView.onRemindMemberSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });

        remindMemberGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Unlike the other actions, the previous delete task goes through FUtils.checkTaskRunning
     * instead of DNUtilFuntions.checkAndCancelTasks before the field is replaced.
     */
    public void deleteGroupOrder(String groupOrderId) {
        FUtils.checkTaskRunning(deleteDraftGroupOrderTask);
        deleteDraftGroupOrderTask = new DeleteDraftGroupOrderTask(getActivity(), groupOrderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iShoppingCartView.onDeleteSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });

        deleteDraftGroupOrderTask.executeTaskMultiMode();
    }
}
