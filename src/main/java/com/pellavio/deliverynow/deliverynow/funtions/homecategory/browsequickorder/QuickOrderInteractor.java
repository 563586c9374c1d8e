/*
 * Fetches the quick-order delivery list for the presenter that owns it, both on first load and
 * when more rows are requested. Each request first checks whether location can be detected, and if
 * it cannot, nothing is sent. A request replaces the previous GetQuickOrderTask, builds its
 * parameters from the global city, category and location state, and passes the response to the
 * presenter's onDataReceived.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import android.location.Location;
import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder.GetQuickOrderTask;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder.QuickOrderParam;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListPaceOrderDeliveryTask;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;

public class QuickOrderInteractor extends BaseDataInteractor<ListResDeliveryResponse> {
    private GetQuickOrderTask getQuickOrderTask;
    private GetListPaceOrderDeliveryTask getListPaceOrderDeliveryTask;

    public QuickOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        // When location cannot be detected, no task starts and the presenter gets no callback.
        if (checkCanDetectLocation()) {
            getQuickOrder();
        }
    }

    @Override
    public void onRequestLoadMore() {
        // Load-more sends the same request as the first load; the only paging input is the
        // inherited nextItemId passed to the task.
        if (checkCanDetectLocation()) {
            getQuickOrder();
        }
    }

    private void getQuickOrder() {
        // The old task is passed to FUtils.checkAndCancelTasks before the field is overwritten, so
        // the field always holds the newest task.
        FUtils.checkAndCancelTasks(getQuickOrderTask);
        getQuickOrderTask = new GetQuickOrderTask(getActivity(), getQuickOrderParam(), nextItemId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse response) {
                getViewDataPresenter().onDataReceived(response);
            }
        });
        getQuickOrderTask.executeTaskMultiMode();
    }

    /**
     * Each field is set only when its source exists. With no known location, for example, latLng
     * stays at the parameter's default.
     */
    private QuickOrderParam getQuickOrderParam() {
        QuickOrderParam param = new QuickOrderParam();
        City city = null;
        if (city == null) {
            city = DNGlobalData.getInstance().getCurrentCity();
        }
        if (city != null) {
            param.cityId = city.getId();
        }
        if (DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
            param.masterCategoryId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
        }
        if (DNGlobalData.getInstance().getCurrentRootCategory() != null) {
            param.rootCategoryId = DNGlobalData.getInstance().getCurrentRootCategory().getId();
        }
        Location location = DNGlobalData.getInstance().getMyLocation();
        if (location != null) {
            // Only latitude and longitude are copied from the Location into a LatLng.
            param.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        return param;
    }

    private boolean checkCanDetectLocation() {
        // A new InternetOptions is created for each check rather than cached.
        InternetOptions internetOptions = new InternetOptions(getActivity());
        boolean canDetectLocation = internetOptions.canDetectLocation();
        return canDetectLocation;
    }
}
