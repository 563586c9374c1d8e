/*
 * Starts the cloud tasks behind the group-order menu screen and hands each result to the
 * IMenuGroupOrderView given at construction. Every public request first cancels the task still
 * held in its field, then stores and runs a new one, so each field holds at most one pending
 * request. Several methods share a field, so starting one cancels a pending request from another.
 * Valid responses go to a view callback; failures mostly show an error dialog, some methods treat
 * HTTP 400 as success, and a few report failure to the view or stay silent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.AlertDialogResponseUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.AutoSaveListGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.CreateDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.CreateNewDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.DeleteDraftGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.EjectUserGroupOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetUserIdTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.MarkingGroupOrderAsDoneTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ResetGroupOrderNoCheckActivityValidTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.ResetOrderGroupTask;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.SetListGroupOrderDishTask;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;
import com.pellavio.deliverynow.deliverynow.response.ListGroupDishResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.response.UserIdResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDishesOfResDeliveryTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.tasks.ResetOrderTask;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MenuGroupOrderInteractor {

    /**
     * Receives every result; callbacks run after the task completes, so the view must still accept
     * calls then.
     */
    protected IMenuGroupOrderView iMenuGroupOrderView;
    protected MarkingGroupOrderAsDoneTask markingGroupOrderAsDoneTask;
    private GetDishesOfResDeliveryTask getDishesOfResDeliveryTask;
    private GetResDeliveryInfoTask getResDeliveryInfoTask;
    private ResetGroupOrderNoCheckActivityValidTask resetOrderNoCheckActivityValidTask;
    private ResetOrderTask resetOrderTask;
    private AutoSaveListGroupOrderTask autoSaveListOrderTask;
    protected ResetOrderGroupTask resetOrderGroupTask;
    /**
     * Shared by createDraftGroupOrder, getDraftGroupOrder, createDraftOrderAndAddDish,
     * checkDraftGroupOrder and refreshOrder, so starting any of them cancels whichever of those is
     * still pending.
     */
    protected CreateDraftGroupOrderTask createDraftGroupOrderTask;
    private CreateNewDraftGroupOrderTask createNewDraftGroupOrderTask;
    private DeleteDraftGroupOrderTask deleteDraftGroupOrderTask;
    private EjectUserGroupOrderTask ejectUserGroupOrderTask;
    /**
     * Shared by setListGroupOrderDish and updateListOrderDish, so each cancels the other's pending
     * save.
     */
    protected SetListGroupOrderDishTask setListGroupOrderDishTask;
    /**
     * Context for creating tasks and for showing error dialogs.
     */
    private FragmentActivity activity;

    public MenuGroupOrderInteractor(FragmentActivity activity, IMenuGroupOrderView iMenuGroupOrderView) {
        this.activity = activity;
        this.iMenuGroupOrderView = iMenuGroupOrderView;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Loads or creates the draft group order. A 400 response is not shown as an error but reported
     * as success with a null order, so onCreateDraftOrderSuccess must accept null.
     */
    public void createDraftGroupOrder(String resId, String orderId, boolean isFromRestaurant, boolean showLoading) {
        // Cancels a pending draft request, so only the latest call's result reaches the view.
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), resId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onCreateDraftOrderSuccess(data.getGroupOrder());
                } else if (data != null && data.getHttpCode() == 400) {
                    iMenuGroupOrderView.onCreateDraftOrderSuccess(null);
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(showLoading);
        createDraftGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Sends the same draft request as createDraftGroupOrder but has no 400 case, so a 400 shows
     * the error dialog and only valid responses reach onGetDraftOrderSuccess.
     */
    public void getDraftGroupOrder(String resId, String orderId, boolean isFromRestaurant, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), resId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onGetDraftOrderSuccess(data.getGroupOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(showLoading);
        createDraftGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Like createDraftGroupOrder, but hands the order back together with orderDish, which is final
     * because the callback captures it and passes it through unchanged.
     */
    public void createDraftOrderAndAddDish(final String deliveryId, String orderId, boolean isFromRestaurant,
                                           boolean showLoading, final OrderDish orderDish) {
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), deliveryId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                // A 400 response takes the success branch, so the view gets whatever group order
                // that response holds. The data != null test keeps the 400 check from
                // dereferencing a null response.
                if (CloudUtils.isResponseValid(data) || (data != null && 400 == data.getHttpCode())) {
                    iMenuGroupOrderView.onCreateDraftOrderAndAddDish(data.getGroupOrder(), orderDish);
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(showLoading);
        createDraftGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Same request and 400 handling as createDraftOrderAndAddDish, reported through
     * onCheckDraftGroupOrder with no dish.
     */
    public void checkDraftGroupOrder(final String deliveryId, String orderId,
                                     boolean isFromRestaurant, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), deliveryId, orderId,
                isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data) || (data != null && 400 == data.getHttpCode())) {
                    iMenuGroupOrderView.onCheckDraftGroupOrder(data.getGroupOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(showLoading);
        createDraftGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Fetches the restaurant's dish groups for delivery or pickup, depending on isPickup.
     */
    public void getListGroupDishOfResDelivery(String resId, boolean isFromRestaurant,
                                              boolean isPickup, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(getDishesOfResDeliveryTask);
        getDishesOfResDeliveryTask = new GetDishesOfResDeliveryTask(getActivity(), resId,
                isFromRestaurant, isPickup, new OnAsyncTaskCallBack<ListGroupDishResponse>() {
            @Override
            public void onPostExecute(ListGroupDishResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onGetListGroupDishSuccess(data.getGroupDishes());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        getDishesOfResDeliveryTask.setShowLoading(showLoading);
        getDishesOfResDeliveryTask.executeTaskMultiMode();
    }

    /**
     * Never calls setShowLoading, so the task keeps its default loading behaviour. It shares its
     * field with refreshResDeliveryInfo, so the two cancel each other.
     */
    public void getResDeliveryInfo(String resId, boolean isFromRestaurant) {
        DNUtilFuntions.checkAndCancelTasks(getResDeliveryInfoTask);
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), resId, isFromRestaurant,
                false, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    ResDeliveryInfo resDeliveryInfo = data.getResDeliveryInfo();
                    iMenuGroupOrderView.onGetResDeliveryInfoSuccess(resDeliveryInfo);
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        getResDeliveryInfoTask.executeTaskMultiMode();
    }

    /**
     * A null or empty deliveryId makes this a no-op: no request is sent and the view gets no
     * callback.
     */
    public void refreshResDeliveryInfo(final String deliveryId, boolean isFromRestaurant) {
        if (!TextUtils.isEmpty(deliveryId)) {
            DNUtilFuntions.checkAndCancelTasks(getResDeliveryInfoTask);
            getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), deliveryId,
                    isFromRestaurant, false, new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                @Override
                public void onPostExecute(ResDeliveryInfoResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        iMenuGroupOrderView.onRefreshResDeliveryInfoSuccess(
                                cloudResponse.getResDeliveryInfo());
                    } else {
                        AlertDialogResponseUtils.showErrorResponse(getActivity(), cloudResponse);
                    }
                }
            });
            getResDeliveryInfoTask.executeTaskMultiMode();
        }
    }

    /**
     * Failures go to AlertDialogUtils.showAlertCloudDialog rather than AlertDialogResponseUtils,
     * unlike the fetch methods.
     */
    public void setListGroupOrderDish(String orderId, ArrayList<OrderDish> list, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(setListGroupOrderDishTask);
        setListGroupOrderDishTask = new SetListGroupOrderDishTask(getActivity(),
                orderId, list, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iMenuGroupOrderView.onSetListOrderSuccess(cloudResponse.getGroupOrder());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(),
                            cloudResponse);
                }
            }
        });
        setListGroupOrderDishTask.setShowLoading(showLoading);
        setListGroupOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Runs ResetOrderGroupTask and passes the returned group order to onResetOrderSuccess(order).
     */
    public void resetOrderTask(String orderId, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderGroupTask);
        resetOrderGroupTask = new ResetOrderGroupTask(getActivity(),
                orderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iMenuGroupOrderView.onResetOrderSuccess(cloudResponse.getGroupOrder());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(),
                            cloudResponse);
                }
            }

        });
        resetOrderGroupTask.setShowLoading(showLoading);
        resetOrderGroupTask.executeTaskMultiMode();
    }

    /**
     * Uses ResetOrderTask and its own field, so it never cancels resetOrderTask's request. The
     * response carries no order, so the view gets the no-argument onResetOrderSuccess().
     */
    public void resetAllGroupOrderTask(String orderId, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderTask);
        resetOrderTask = new ResetOrderTask(getActivity(),
                orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    iMenuGroupOrderView.onResetOrderSuccess();
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), cloudResponse);
                }
            }

        });
        resetOrderTask.setShowLoading(showLoading);
        resetOrderTask.executeTaskMultiMode();
    }

    /**
     * Sends the reset with a null callback and no activity, so neither the view nor an error
     * dialog ever hears the outcome.
     */
    public void resetOrderNoCheckActivityTask(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderNoCheckActivityValidTask);
        resetOrderNoCheckActivityValidTask = new ResetGroupOrderNoCheckActivityValidTask(orderId, null);
        resetOrderNoCheckActivityValidTask.executeTaskMultiMode();
    }

    /**
     * Always shows loading and reports to onUpdateSuccess. Because it reuses
     * setListGroupOrderDishTask, it cancels a pending setListGroupOrderDish and the other way
     * round.
     */
    public void updateListOrderDish(final String groupOrderId, ArrayList<OrderDish> list) {
        DNUtilFuntions.checkAndCancelTasks(setListGroupOrderDishTask);
        setListGroupOrderDishTask = new SetListGroupOrderDishTask(getActivity(), groupOrderId, list, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onUpdateSuccess(data.getGroupOrder());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), data);
                }
            }
        });
        setListGroupOrderDishTask.setShowLoading(true);
        setListGroupOrderDishTask.executeTaskMultiMode();
    }

    /**
     * Does nothing when orderId is empty or the list is empty, so an empty selection is never
     * auto-saved. The result goes only to the caller's callBack, never to the view.
     */
    public void autoSaveListOrder(String orderId, ArrayList<OrderDish> listDishSelected, OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        // Example: orderId "" or an empty listDishSelected skips the request and also leaves any
        // earlier auto-save running.
        if (!TextUtils.isEmpty(orderId) && !ValidUtil.isListEmpty(listDishSelected)) {
            DNUtilFuntions.checkAndCancelTasks(autoSaveListOrderTask);
            autoSaveListOrderTask = new AutoSaveListGroupOrderTask(getActivity(), orderId, listDishSelected, callBack);
            autoSaveListOrderTask.executeTaskMultiMode();
        }
    }

    /**
     * Passes the whole response to the view on success; any failure calls
     * onCreateNewDraftGroupOrderFailed and shows no dialog.
     */
    public void createNewDraftGroupOrder(String deliveryId, boolean isFromRestaurant) {
        DNUtilFuntions.checkAndCancelTasks(createNewDraftGroupOrderTask);
        createNewDraftGroupOrderTask = new CreateNewDraftGroupOrderTask(getActivity(), deliveryId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onCreateNewDraftGroupOrderSuccess(data);
                } else {
                    iMenuGroupOrderView.onCreateNewDraftGroupOrderFailed();
                }
            }
        });
        createNewDraftGroupOrderTask.setShowLoading(true);
        createNewDraftGroupOrderTask.executeTaskMultiMode();
    }

    public void deleteDraftGroupOrderTask(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(deleteDraftGroupOrderTask);
        deleteDraftGroupOrderTask = new DeleteDraftGroupOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onDeleteDraftGroupOrderSuccess();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), data);
                }
            }
        });
        deleteDraftGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * Runs EjectUserGroupOrderTask with the order and delivery ids, then passes the updated group
     * order to onRemoveUserSuccess.
     */
    public void removeUserGroupOrder(String orderId, String deliveryId) {
        DNUtilFuntions.checkAndCancelTasks(ejectUserGroupOrderTask);
        ejectUserGroupOrderTask = new EjectUserGroupOrderTask(getActivity(), orderId, deliveryId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onRemoveUserSuccess(data.getGroupOrder());
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), data);
                }
            }
        });
        ejectUserGroupOrderTask.executeTaskMultiMode();
    }

    /**
     * A null resDeliveryInfo sends null city and master-root ids. Each completed request produces
     * exactly one view call: onGlobalDeliverySystemAlert only when the response is valid and holds
     * an alert. Both an invalid response and a valid one without an alert end in
     * onNotGlobalDeliverySystemAlert.
     */
    private void getGlobalDeliverySystemAlert(ResDeliveryInfo resDeliveryInfo) {
        String cityId = resDeliveryInfo != null ? resDeliveryInfo.getCityId() : null;
        String masterRootId = resDeliveryInfo != null ? resDeliveryInfo.getMasterRootId() : null;
        DNUtilFuntions.getGlobalDeliverySystemAlert(getActivity(), cityId, masterRootId, false, new OnAsyncTaskCallBack<DeliveryAlertResponse>() {
            @Override
            public void onPostExecute(DeliveryAlertResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    DeliveryAlert deliveryAlert = response.getDeliveryAlert();
                    if (deliveryAlert != null) {
                        iMenuGroupOrderView.onGlobalDeliverySystemAlert(deliveryAlert);
                    } else {
                        iMenuGroupOrderView.onNotGlobalDeliverySystemAlert();
                    }
                } else {
                    iMenuGroupOrderView.onNotGlobalDeliverySystemAlert();
                }
            }
        });
    }

    /**
     * The task is a local variable, not a field, so repeated calls are never cancelled and can
     * overlap. Success only notifies the view; the response data is not passed on.
     */
    public void getDeliveryId() {
        final GetUserIdTask getDeliveryIdTask = GetUserIdTask.newInstance();
        getDeliveryIdTask.setCallBack(new OnAsyncTaskCallBack<UserIdResponse>() {
            @Override
            public void onPostExecute(UserIdResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onGetDeliveryIdSuccess();
                } else if (data != null) {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        getDeliveryIdTask.executeTaskMultiMode();
    }

    /**
     * Reuses createDraftGroupOrderTask without a loading indicator. It starts with execute()
     * instead of the executeTaskMultiMode() used everywhere else, and results go to
     * onRefreshOrderSuccess.
     */
    public void refreshOrder(String deliveryId, String orderId, boolean isFromRestaurant) {
        DNUtilFuntions.checkAndCancelTasks(createDraftGroupOrderTask);
        createDraftGroupOrderTask = new CreateDraftGroupOrderTask(getActivity(), deliveryId, orderId, isFromRestaurant, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse data) {
                if (CloudUtils.isResponseValid(data)) {
                    iMenuGroupOrderView.onRefreshOrderSuccess(data.getGroupOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), data);
                }
            }
        });
        createDraftGroupOrderTask.setShowLoading(false);
        createDraftGroupOrderTask.execute();
    }
}
