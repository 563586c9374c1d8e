/*
 * Starts the background requests behind a restaurant's delivery menu screen and hands their
 * results to the IMenuDeliveryView given at construction. Each method passes the task of its kind
 * held in a field to DNUtilFuntions.checkAndCancelTasks, then stores and runs a new one, so the
 * interactor keeps one task reference per kind. The three draft-order methods share one field, as
 * do the two delivery-info methods, so starting one replaces the other's reference. A valid
 * response goes to a view callback. An invalid one usually goes to
 * AlertDialogResponseUtils.showErrorResponse, but the upcoming-order and alert requests handle
 * failures their own way, and auto-save and reset-without-check report nothing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.AlertDialogResponseUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAlertResponse;
import com.pellavio.deliverynow.deliverynow.response.ListGroupDishResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.deliverynow.deliverynow.tasks.AutoSaveListOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.CreateDraftOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetDishesOfResDeliveryTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetResDeliveryInfoTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetUpComingOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.ResetOrderNoCheckActivityValidTask;
import com.pellavio.deliverynow.deliverynow.tasks.ResetOrderTask;
import com.pellavio.deliverynow.deliverynow.tasks.SetListOrderDishTask;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MenuDeliveryInteractor {
    /**
     * Each field holds the latest task of its kind, so the next call of the same kind can hand it
     * to checkAndCancelTasks before overwriting it.
     */
    private GetDishesOfResDeliveryTask getDishesOfResDeliveryTask;
    private GetResDeliveryInfoTask getResDeliveryInfoTask;
    private FragmentActivity activity;
    private IMenuDeliveryView iMenuDeliveryView;
    private GetUpComingOrderTask getUpComingOrderTask;
    /**
     * Shared by createDraftOrder, reCreateDraftOrder and createDraftOrderAndAddDish; whichever ran
     * last owns this reference.
     */
    private CreateDraftOrderTask createDraftOrderTask;
    private ResetOrderTask resetOrderTask;
    private SetListOrderDishTask setListOrderDishTask;
    private AutoSaveListOrderTask autoSaveListOrderTask;
    private ResetOrderNoCheckActivityValidTask resetOrderNoCheckActivityValidTask;

    public MenuDeliveryInteractor(FragmentActivity activity, IMenuDeliveryView homeDeliveryNowView) {
        this.activity = activity;
        this.iMenuDeliveryView = homeDeliveryNowView;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /*
     * Save dish was selected
     */
    public void autoSaveListOrder(Order order, ArrayList<OrderDish> listDishSelected) {
        // A null order or an empty dish list sends nothing and leaves any earlier auto-save task
        // untouched.
        if (order != null && !ValidUtil.isListEmpty(listDishSelected)) {
            DNUtilFuntions.checkAndCancelTasks(autoSaveListOrderTask);
            // The callback is null, so the view never learns whether the save succeeded.
            autoSaveListOrderTask = new AutoSaveListOrderTask(order.getOrderId(), listDishSelected, null);
            autoSaveListOrderTask.executeTaskMultiMode();
        }
    }

    /**
     * orderId is not checked here, and like auto-save this task reports no result.
     */
    public void resetOrderNoCheckActivityTask(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderNoCheckActivityValidTask);
        resetOrderNoCheckActivityValidTask = new ResetOrderNoCheckActivityValidTask(orderId, null);
        resetOrderNoCheckActivityValidTask.executeTaskMultiMode();
    }

    /*
     * Create draft order
     */
    public void createDraftOrder(String resId, boolean isFromRestaurant, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(createDraftOrderTask);
        createDraftOrderTask = new CreateDraftOrderTask(getActivity(), resId, isFromRestaurant, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse res) {
                // On success the view receives only the order from the response; on failure the
                // activity shows the error dialog and the view gets no callback.
                if (CloudUtils.isResponseValid(res)) {
                    iMenuDeliveryView.onCreateDraftOrderSuccess(res.getOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                }
            }
        });
        // Loading visibility is set before execution so it takes effect for this run.
        createDraftOrderTask.setShowLoading(showLoading);
        createDraftOrderTask.executeTaskMultiMode();
    }

    /*
     * ReCreate draft order
     */
    public void reCreateDraftOrder(String resId, boolean isFromRestaurant, boolean showLoading) {
        // Uses the same task field as createDraftOrder, so a pending first-time draft request is
        // handed to checkAndCancelTasks here and only onReCreateDraftOrderSuccess can follow.
        DNUtilFuntions.checkAndCancelTasks(createDraftOrderTask);
        createDraftOrderTask = new CreateDraftOrderTask(getActivity(), resId, isFromRestaurant, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse res) {
                if (CloudUtils.isResponseValid(res)) {
                    iMenuDeliveryView.onReCreateDraftOrderSuccess(res.getOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                }
            }
        });
        createDraftOrderTask.setShowLoading(showLoading);
        createDraftOrderTask.executeTaskMultiMode();
    }

    /*
     * Create draft order and add dish
     */
    public void createDraftOrderAndAddDish(String deliveryId, boolean isFromRestaurant, boolean showLoading, final OrderDish orderDish) {
        DNUtilFuntions.checkAndCancelTasks(createDraftOrderTask);
        // deliveryId goes where the other draft methods pass resId, and the final orderDish is
        // captured so the view gets it back together with the new order and can add it once the
        // draft exists.
        createDraftOrderTask = new CreateDraftOrderTask(getActivity(), deliveryId, isFromRestaurant, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse res) {
                if (CloudUtils.isResponseValid(res)) {
                    iMenuDeliveryView.onCreateDraftOrderAndAddDish(res.getOrder(), orderDish);
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                }
            }
        });
        createDraftOrderTask.setShowLoading(showLoading);
        createDraftOrderTask.executeTaskMultiMode();
    }

    public void getResDeliveryInfo(final String resId, final boolean isFromRestaurant) {
        // Shares getResDeliveryInfoTask with refreshResDeliveryInfo, so a load and a refresh
        // started together leave only the later one referenced.
        DNUtilFuntions.checkAndCancelTasks(getResDeliveryInfoTask);
        getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), resId, isFromRestaurant, false,new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
            @Override
            public void onPostExecute(ResDeliveryInfoResponse res) {
                if (CloudUtils.isResponseValid(res)) {

                    final ResDeliveryInfo resDeliveryInfo = res.getResDeliveryInfo();
                    iMenuDeliveryView.onGetResDeliveryInfoSuccess(resDeliveryInfo);

                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                }
            }
        });
        getResDeliveryInfoTask.executeTaskMultiMode();
    }

    public void refreshResDeliveryInfo(final String deliveryId, final boolean isFromRestaurant) {
        // An empty or null deliveryId does nothing, and any running info task keeps its reference.
        if (!TextUtils.isEmpty(deliveryId)) {
            DNUtilFuntions.checkAndCancelTasks(getResDeliveryInfoTask);
            getResDeliveryInfoTask = new GetResDeliveryInfoTask(getActivity(), deliveryId, isFromRestaurant, false,new OnAsyncTaskCallBack<ResDeliveryInfoResponse>() {
                @Override
                public void onPostExecute(ResDeliveryInfoResponse res) {
                    if (CloudUtils.isResponseValid(res)) {
                        // Same request as getResDeliveryInfo, but the result goes to the refresh
                        // callback so the view can treat it differently.
                        iMenuDeliveryView.onRefreshResDeliveryInfoSuccess(res.getResDeliveryInfo());
                    } else {
                        AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                    }
                }
            });
            getResDeliveryInfoTask.executeTaskMultiMode();
        }

    }

    public void getListGroupDishOfResDelivery(String resId, boolean isFromRestaurant, boolean isPickup) {
        DNUtilFuntions.checkAndCancelTasks(getDishesOfResDeliveryTask);
        // isPickup is forwarded so the dish list can differ between pickup and delivery.
        getDishesOfResDeliveryTask = new GetDishesOfResDeliveryTask(getActivity(), resId, isFromRestaurant, isPickup,new OnAsyncTaskCallBack<ListGroupDishResponse>() {
            @Override
            public void onPostExecute(ListGroupDishResponse res) {
                if (CloudUtils.isResponseValid(res)) {
                    iMenuDeliveryView.onGetListGroupDishSuccess(res.getGroupDishes());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), res);
                }
            }
        });
        getDishesOfResDeliveryTask.executeTaskMultiMode();
    }

    public void getOrderComing(String resId, boolean isFromRes) {
        // Logged-out users get no request and no callback at all.
        if (UserManager.getInstance().isLoggedIn()) {
            DNUtilFuntions.checkAndCancelTasks(getUpComingOrderTask);
            getUpComingOrderTask = new GetUpComingOrderTask(getActivity(), resId, isFromRes, new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse orderResponse) {
                    // An invalid response or a valid one without an order is ignored silently: no
                    // error dialog is shown for this lookup.
                    if (CloudUtils.isResponseValid(orderResponse)) {
                        if (orderResponse.getOrder() != null) {
                            iMenuDeliveryView.onOrderComing(orderResponse.getOrder());
                        }
                    }
                }
            });
            getUpComingOrderTask.executeTaskMultiMode();
        }
    }

    public void resetOrderTask(String orderId, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(resetOrderTask);
        resetOrderTask = new ResetOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // On success the view is told only that the reset happened; no order data comes
                // back from this call.
                if (CloudUtils.isResponseValid(response)) {
                    iMenuDeliveryView.onResetOrderSuccess();
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), response);
                }
            }
        });
        resetOrderTask.setShowLoading(showLoading);
        resetOrderTask.executeTaskMultiMode();
    }

    public void setListOrderDish(String orderId, ArrayList<OrderDish> listOrderDish, boolean showLoading) {
        DNUtilFuntions.checkAndCancelTasks(setListOrderDishTask);
        // The list is passed as given; the view receives the order returned by the server, not the
        // list sent.
        setListOrderDishTask = new SetListOrderDishTask(getActivity(), orderId, listOrderDish, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                if (CloudUtils.isResponseValid(orderResponse)) {
                    iMenuDeliveryView.onSetListOrderSuccess(orderResponse.getOrder());
                } else {
                    AlertDialogResponseUtils.showErrorResponse(getActivity(), orderResponse);
                }
            }
        });
        setListOrderDishTask.setShowLoading(showLoading);
        setListOrderDishTask.executeTaskMultiMode();
    }

    public void getGlobalDeliverySystemAlert(ResDeliveryInfo resDeliveryInfo) {
        // A null info object sends null for both the city and the delivery id; the delivery id
        // comes from getMasterRootId.
        String cityId = resDeliveryInfo != null ? resDeliveryInfo.getCityId() : null;
        String deliveryId = resDeliveryInfo != null ? resDeliveryInfo.getMasterRootId() : null;

        // This request is not stored in a field, so repeated calls are never handed to
        // checkAndCancelTasks. When the callback runs, the view gets exactly one of
        // onGlobalDeliverySystemAlert or onNotGlobalDeliverySystemAlert, with failures treated as
        // no alert.
        DNUtilFuntions.getGlobalDeliverySystemAlert(getActivity(), cityId, deliveryId, false, new OnAsyncTaskCallBack<DeliveryAlertResponse>() {
            @Override
            public void onPostExecute(DeliveryAlertResponse deliveryAlertResponse) {
                if (CloudUtils.isResponseValid(deliveryAlertResponse)) {
                    DeliveryAlert deliveryAlert = deliveryAlertResponse.getDeliveryAlert();
                    if (deliveryAlert != null) {
                        iMenuDeliveryView.onGlobalDeliverySystemAlert(deliveryAlert);
                    } else {
                        iMenuDeliveryView.onNotGlobalDeliverySystemAlert();
                    }
                } else {
                    iMenuDeliveryView.onNotGlobalDeliverySystemAlert();
                }
            }
        });
    }

}
