/*
 * Data interactor that loads one POS order's detail. onRequestData runs a POSOrderDetailLoader for
 * the stored order id on the task manager and forwards the response to the view data presenter's
 * onDataReceived.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.posbooking.response.POSOrderDetailReponse;
import com.pellavio.utils.UtilFuntions;

public class POSOrderDI extends BaseDataInteractor<POSOrderDetailReponse> {
    private String orderId;

    /**
     * Only requests started after this call use the new id; a loader that is already running keeps
     * the old one.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public POSOrderDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, String orderId) {
        super(viewDataPresenter,taskManager);
        this.orderId = orderId;
    }

    private POSOrderDetailLoader orderDetailLoader;
    @Override
    public void onRequestData() {
        // Cancels any previous loader first, so only the latest request passes data to the
        // presenter. The field stays null until the first request.
        UtilFuntions.checkAndCancelTasks(orderDetailLoader);
        orderDetailLoader = new POSOrderDetailLoader(getActivity(),orderId);
        orderDetailLoader.setCallBack(new OnAsyncTaskCallBack<POSOrderDetailReponse>() {
            @Override
            public void onPostExecute(POSOrderDetailReponse POSOrderDetailReponse) {
                getViewDataPresenter().onDataReceived(POSOrderDetailReponse);
            }
        });
        taskManager.executeTaskMultiMode(orderDetailLoader);
    }
}
