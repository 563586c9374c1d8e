/*
 * Loads an order's detail and updates its contact phone, both through background tasks.
 * onRequestData fetches the detail for the stored orderId and hands the response to the
 * presenter's onDataReceived. updateContactPhone sends the new phone to the server. On a valid
 * response it reports the same phone to iOrderDetailView; otherwise it shows the cloud error
 * dialog. Each task field holds the latest task, and that task is passed to a cancel helper before
 * a new one replaces it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.detailorder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDetailOrderTask;
import com.pellavio.utils.FUtils;

public class OrderDetailDataInteractor extends BaseDataInteractor<OrderResponse> {
    protected String orderId;
    protected GetDetailOrderTask getDetailOrderTask;
    private UpdateDeliveryInfoTask updateDeliveryInfoTask;
    /**
     * Set only by the four-argument constructor and read in the phone-update success path.
     */
    private IOrderDetailView iOrderDetailView;

    public OrderDetailDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManager, String orderId) {
        super(viewDataPresenter, iTaskManager);
        this.orderId = orderId;

    }

    public OrderDetailDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManager, String orderId, IOrderDetailView iOrderDetailView) {
        super(viewDataPresenter, iTaskManager);
        this.orderId = orderId;
        this.iOrderDetailView = iOrderDetailView;
    }


    @Override
    public void onRequestData() {
        getOrderDetail(orderId);
    }

    protected void getOrderDetail(String orderId) {
        // The previous fetch goes to the cancel helper first, so repeated refreshes do not leave
        // several fetches delivering results.
        DNUtilFuntions.checkAndCancelTasks(getDetailOrderTask);
        getDetailOrderTask = new GetDetailOrderTask(getActivity(), orderId, new OnAsyncTaskCallBack<OrderResponse>() {
            @Override
            public void onPostExecute(OrderResponse orderResponse) {
                viewDataPresenter.onDataReceived(orderResponse);
            }
        });
        // The detail fetch runs without its loading indicator; the phone update below leaves the
        // task's default setting.
        getDetailOrderTask.setShowLoading(false);
        getDetailOrderTask.executeTaskMultiMode();
    }

    /**
     * The orderId argument is used here, not the stored field, so the caller chooses which order
     * is updated.
     */
    public void updateContactPhone(String orderId, String phone) {
        FUtils.checkAndCancelTasks(updateDeliveryInfoTask);
        updateDeliveryInfoTask = new UpdateDeliveryInfoTask(getActivity(), orderId, phone, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    // On success the view gets the phone that was sent, not a value read back from
                    // the response.
                    iOrderDetailView.onUpdatePhoneSuccess(phone);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                }
            }
        });
        updateDeliveryInfoTask.executeTaskMultiMode();

    }
}
