/*
 * Loads a group order's status and reports delivery outcomes and shipper locations through async
 * tasks, each built with the activity from getActivity(). onRequestData fetches the status for the
 * order id given at construction and passes the response to the presenter through onDataReceived.
 * haveReceived and notReceivedYet share one signal task field, so starting either one replaces the
 * other's reference. Shipper location results go to the IOrderStatusView instead of the presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateGroupOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetGroupOrderStatusTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.IOrderStatusView;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.ShipperLocationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.SignalDeliveryStatusTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.UpdateShipperLocationTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

public class GroupOrderStatusInteractor extends BaseDataInteractor<GroupOrderResponse> {
    /**
     * Kept so that the next fetch can hand the earlier task to checkAndCancelTasks before
     * replacing it.
     */
    private GetGroupOrderStatusTask getOrderStatusTask;
    private SignalDeliveryStatusTask signalDeliveryStatusTask;
    private UpdateShipperLocationTask updateShipperLocationTask;
    /**
     * Fixed at construction, so every onRequestData call fetches this same order.
     */
    private String orderId;
    private IOrderStatusView iOrderStatusView;

    public GroupOrderStatusInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IOrderStatusView iOrderStatusView, String orderId) {
        super(viewDataPresenter, taskManager);
        this.orderId = orderId;
        this.iOrderStatusView = iOrderStatusView;
    }

    @Override
    public void onRequestData() {
        getOrderStatus(orderId);
    }

    /**
     * The parameter shadows the field, and onRequestData passes the field in. The response goes to
     * the presenter as it is, with no validity check here.
     */
    private void getOrderStatus(String orderId) {
        DNUtilFuntions.checkAndCancelTasks(getOrderStatusTask);
        getOrderStatusTask = new GetGroupOrderStatusTask(getActivity(), orderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(GroupOrderResponse responseCloud) {
                viewDataPresenter.onDataReceived(responseCloud);
            }
        });
        getOrderStatusTask.execute();
    }


    /**
     * A null order starts no task and never calls cb. The order object is changed in place, so any
     * other holder of it also sees the delivered status.
     */
    public void haveReceived(final GroupOrder order, final OnAsyncTaskCallBack<CloudResponse> cb) {
        if (order != null) {
            final String orderId = order.getId();
            FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
            signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstancePositive(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    // Only a valid response marks the order delivered, calls cb and publishes the
                    // event. The status is set first, so cb and the event's receivers both see the
                    // delivered state. An invalid response reaches only the dialog below.
                    if (CloudUtils.isResponseValid(response)) {
                        order.setStatus(Status.getStatusDelivered());
                        if (cb != null) {
                            cb.onPostExecute(response);
                        }
                        DefaultEventManager.getInstance().publishEvent(new UpdateGroupOrderStatusEvent(order));
                    }

                    // Runs for every response, valid or not, so the user sees the server's reply
                    // either way.
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }
            });
            signalDeliveryStatusTask.execute();
        }
    }

    /**
     * Unlike haveReceived, this takes a bare id. It changes no local status, calls no callback and
     * publishes no event, so its response is only shown in a dialog.
     */
    public void notReceivedYet(String orderId) {
        FUtils.checkAndCancelTasks(signalDeliveryStatusTask);
        signalDeliveryStatusTask = SignalDeliveryStatusTask.newInstanceNegative(getActivity(), orderId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
            }
        });
        signalDeliveryStatusTask.execute();
    }

    public void updateShipperLocation(String shipperId) {
        FUtils.checkTaskRunning(updateShipperLocationTask);
        updateShipperLocationTask = new UpdateShipperLocationTask(getActivity(), shipperId, new OnAsyncTaskCallBack<ShipperLocationResponse>() {
            @Override
            public void onPostExecute(ShipperLocationResponse response) {
                // For a valid response, the position's LatLng is passed to the view. Otherwise the
                // view is told that the update failed through onUpdateShipperLocationFail.
                if (CloudUtils.isResponseValid(response)) {
                    iOrderStatusView.onUpdateShipperLocationSuccess(response.getPosition().getLatLng());
                } else {
                    iOrderStatusView.onUpdateShipperLocationFail();
                }
            }
        });
        updateShipperLocationTask.executeTaskMultiMode();
    }
}
