/*
 * Loads one group order's detail for a screen and changes that order's contact phone.
 * onRequestData fetches the detail for the order id given at construction and hands whatever the
 * task returns to the presenter's onDataReceived. updateContactPhone sends the new phone, reports
 * a valid response to the order detail view, and otherwise shows the cloud error dialog. Each
 * request kind keeps its task in its own field, so a new call can pass the previous task to a
 * cancel helper before replacing it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetUserGroupOrderDetailTask;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.IOrderDetailView;
import com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder.UpdateDeliveryInfoTask;
import com.pellavio.utils.FUtils;

public class GroupOrderDetailDataInteractor extends BaseDataInteractor<GroupOrderResponse> {

    protected String orderId;

    private IOrderDetailView iOrderDetailView;

    protected GetUserGroupOrderDetailTask getUserGroupOrderDetailTask;
    private UpdateDeliveryInfoTask updateDeliveryInfoTask;

    public GroupOrderDetailDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManager, String orderId, IOrderDetailView iOrderDetailView) {
        super(viewDataPresenter, iTaskManager);
        this.orderId = orderId;
        this.iOrderDetailView = iOrderDetailView;
    }


    @Override
    public void onRequestData() {
        // Always uses the order id stored at construction; subclasses can call getOrderDetail
        // directly with another id.
        getOrderDetail(orderId);
    }

    protected void getOrderDetail(String orderId) {
        // Any earlier detail task is handed to the cancel helper before the field is overwritten.
        DNUtilFuntions.checkAndCancelTasks(getUserGroupOrderDetailTask);
        getUserGroupOrderDetailTask = new GetUserGroupOrderDetailTask(getActivity(), orderId, new OnAsyncTaskCallBack<GroupOrderResponse>() {
            @Override
            public void onPostExecute(com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse data) {
                // There is no validity check here, so a null or error response reaches the
                // presenter as it is.
                viewDataPresenter.onDataReceived(data);
            }
        });
        getUserGroupOrderDetailTask.setShowLoading(false);
        getUserGroupOrderDetailTask.executeTaskMultiMode();
    }

    public void updateContactPhone(final String orderId, final String phone) {
        FUtils.checkAndCancelTasks(updateDeliveryInfoTask);
        updateDeliveryInfoTask = new UpdateDeliveryInfoTask(getActivity(),
                orderId,
                phone,
                new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override public void onPostExecute(CloudResponse cloudResponse) {
                        if (CloudUtils.isResponseValid(cloudResponse)) {
                            // Reports the phone the caller passed in, not a value read back from
                            // the response.
                            iOrderDetailView.onUpdatePhoneSuccess(phone);
                        } else {
                            com.pellavio.base.utils.AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                        }
                    }
                });
        updateDeliveryInfoTask.executeTaskMultiMode();
    }
}
