/*
 * Fetches related delivery places for one delivery id through GetRelatedPlacesTask, asking for 20
 * items per request. onRequestData runs getRelatedPlaces, which passes the response as is to the
 * presenter's onDataReceived. loadMoreRelatedPlaces instead checks the response, stores its next
 * item id, and reports the places and whether more remain to the IPushDownServiceView; on failure
 * it shows a cloud alert dialog. Both methods share the getRelatedPlacesTask field and the
 * inherited nextItemId cursor that getParam reads.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.RequestRelatedPlacesParam;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetRelatedPlacesTask;
import com.pellavio.utils.FUtils;

public class PushDownServiceInteractor extends BaseDataInteractor<ListResDeliveryResponse> {
    private String deliverId;
    private boolean isFromRestaurant;
    private GetRelatedPlacesTask getRelatedPlacesTask;
    private IPushDownServiceView iPushDownServiceView;
    public PushDownServiceInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager iTaskManagerRV, String deliverId, boolean isFromRestaurant,IPushDownServiceView iPushDownServiceView) {
        super(viewDataPresenter,iTaskManagerRV);
        this.deliverId =deliverId;
        this.isFromRestaurant = isFromRestaurant;
        this.iPushDownServiceView = iPushDownServiceView;
    }

    @Override
    public void onRequestData() {
        getRelatedPlaces();
    }

    public void getRelatedPlaces() {
        // Any earlier task goes to checkAndCancelTasks before the field is replaced, so the field
        // only ever tracks the newest request.
        FUtils.checkAndCancelTasks(getRelatedPlacesTask);
        getRelatedPlacesTask = new GetRelatedPlacesTask(getActivity(), getParam(), false, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse data) {
                // The presenter gets the response whether or not it is valid.
                getViewDataPresenter().onDataReceived(data);
            }
        });
        getRelatedPlacesTask.executeTaskMultiMode();
    }

    public void loadMoreRelatedPlaces() {
        FUtils.checkAndCancelTasks(getRelatedPlacesTask);
        getRelatedPlacesTask = new GetRelatedPlacesTask(getActivity(), getParam(), false, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse data) {
                // On a failed response nextItemId keeps its old value, so a repeated view more
                // asks for the same page again.
                boolean isSuc = CloudUtils.isResponseValid(data);

                if (isSuc) {
                    // The next view more goes on after this page.
                    nextItemId = data.getNextItemId();
                    // More remain when the total exceeds the count returned. For example, a total
                    // of 45 with 20 returned gives true; 20 with 20 gives false.
                    boolean hasLoadMore = data.getTotalCount() > data.getResultCount();

                    iPushDownServiceView.onLoadMoreRelatedPlacesSuccess(data.getResDeliveries(), hasLoadMore);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), data);
                }
            }
        });
        getRelatedPlacesTask.executeTaskMultiMode();
    }

    /**
     * Built fresh for each task from the constructor's delivery id and source flag plus the
     * current nextItemId. The value is read when the task is created, so a cursor stored by a
     * load-more callback applies to the next request.
     */
    private RequestRelatedPlacesParam getParam() {
        RequestRelatedPlacesParam requestRelatedPlacesParam = new RequestRelatedPlacesParam();
        requestRelatedPlacesParam.deliveryId = deliverId;
        requestRelatedPlacesParam.isFromRes = isFromRestaurant;
        requestRelatedPlacesParam.requestCount = 20;
        requestRelatedPlacesParam.nextItemId = nextItemId;
        return requestRelatedPlacesParam;
    }
}
