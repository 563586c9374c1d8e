/*
 * Fetches a brand's restaurants on behalf of the presenter. The first load and load-more both
 * start the same background task, using the stored brand and city IDs, a fixed page size and the
 * inherited nextItemId cursor. The task's response goes straight to the view presenter's
 * onDataReceived.
 */
package com.pellavio.deliverynow.deliverynow.funtions.allresofbrand;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FUtils;

public class AllResOfBrandInteractor extends BaseDataInteractor<ListResDeliveryResponse> {

    /**
     * Page size sent with every request, for the first load and for load-more alike.
     */
    private static final int REQUEST_COUNT = 1000;

    private GetAllResOfBrandTask getAllResOfBrandTask;
    private String brandId;
    private String cityId;

    public AllResOfBrandInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter,
                                   ITaskManager taskManager,
                                   String brandId, String cityId) {
        super(viewDataPresenter, taskManager);
        this.brandId = brandId;
        this.cityId = cityId;
    }

    @Override
    public void onRequestData() {
        getAllResOfBrand(brandId);
    }

    @Override
    public void onRequestLoadMore() {
        getAllResOfBrand(brandId);
    }

    private void getAllResOfBrand(String brandId) {
        // Any earlier task is checked and cancelled before a new one starts, so requests are not
        // left running side by side.
        FUtils.checkAndCancelTasks(getAllResOfBrandTask);
        getAllResOfBrandTask = new GetAllResOfBrandTask(getActivity(), brandId, REQUEST_COUNT, nextItemId, cityId, new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse listResDeliveryResponse) {
                getViewDataPresenter().onDataReceived(listResDeliveryResponse);
            }
        });
        getAllResOfBrandTask.execute();
    }

}
