/*
 * Loads an order's status for the presenter, sends the user's delivered or not-delivered
 * confirmation, and looks up the shipper's position for the view. Each kind of request is kept in
 * one task field. Before a status or signal task is replaced, the old one is passed to a cancel
 * helper. Both delivery answers share one signal field, so sending one replaces the task of the
 * other.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetOrderStatusTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

public class OrderStatusInteractor extends BaseDataInteractor<OrderResponse> {
    /**
     * Receives the shipper-location results; set once in the constructor.
     */
    private IOrderStatusView iOrderStatusView;
    /**
     * Fixed at construction; every reload requests this same id.
     */
    private String orderId;
    private GetOrderStatusTask getOrderStatusTask;
    private SignalDeliveryStatusTask signalDeliveryStatusTask;
    private UpdateShipperLocationTask updateShipperLocationTask;

    public OrderStatusInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter,
                                 ITaskManager taskManager,
                                 IOrderStatusView iOrderStatusView, String orderId) {
        super(viewDataPresenter, taskManager);
        this.iOrderStatusView = iOrderStatusView;
        this.orderId = orderId;
    }

    @Override
    public void onRequestData() {
        // The base interactor calls this to load data, and the response goes back through the
        // presenter's onDataReceived.
        getOrderStatus(orderId);
    }

    private void getOrderStatus(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(getOrderStatusTask);
        getOrderStatusTask = new GetOrderStatusTask(getActivity(), orderId,
                new OnAsyncTaskCallBack<OrderResponse>() {
                    @Override
                    public void onPostExecute(OrderResponse response) {
                        // The response is passed on unchecked; the presenter judges whether it is
                        // valid.
                        viewDataPresenter.onDataReceived(response);
                    }
                });
        getOrderStatusTask.execute();
    }

    public void haveReceived(Order order, OnAsyncTaskCallBack<CloudResponse> onTaskExecuteListener) {
        // With a null order nothing is sent and the listener is never called.
        if (order != null) {
            String orderId = order.getOrderId();
            FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
            signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstancePositive(
                    getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPostExecute(CloudResponse response) {
                            if (CloudUtils.isResponseValid(response)) {
                                // On success the local order is marked delivered before the
                                // caller's listener runs, and UpdateOrderStatusEvent is published
                                // after it; an invalid response leaves the order and listener
                                // untouched.
                                order.setStatus(Status.getStatusDelivered());
                                if (onTaskExecuteListener != null)
                                    onTaskExecuteListener.onPostExecute(response);
                                DefaultEventManager.getInstance().publishEvent(new UpdateOrderStatusEvent(order));
                            }

                            // The alert is shown for every response, valid or not.
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                        }
                    });
            signalDeliveryStatusTask.execute();
        }
    }

    public void notReceivedYet(String orderId) {
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstanceNegative(
                getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        // The negative answer changes no local state; the server's response is
                        // only shown.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                });
        signalDeliveryStatusTask.execute();
    }

    public void updateShipperLocation(String shipperId) {
        // Unlike the other requests, the previous location task goes through checkTaskRunning, not
        // the cancel helper, before the field is replaced.
        FUtils.checkTaskRunning(updateShipperLocationTask);
        updateShipperLocationTask = new UpdateShipperLocationTask(getActivity(), shipperId,
                new OnAsyncTaskCallBack<ShipperLocationResponse>() {
                    @Override
                    public void onPostExecute(ShipperLocationResponse response) {
                        if (CloudUtils.isResponseValid(response)) {
                            // Only a valid response is read for a position; any other result
                            // reaches the view as a bare failure.
                            iOrderStatusView.onUpdateShipperLocationSuccess(
                                    response.getPosition().getLatLng());
                        } else {
                            iOrderStatusView.onUpdateShipperLocationFail();
                        }
                    }
                });
        updateShipperLocationTask.executeTaskMultiMode();
    }
}
