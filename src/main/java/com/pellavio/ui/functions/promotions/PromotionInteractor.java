/*
 * Fetches promotion pages for PromotionAndEventsPresenter. onRequestData builds a request from the
 * current city id, a fixed category "1" and the base class's next item id. It passes the response
 * straight to the view presenter's onDataReceived. Loading more repeats the same request, so
 * paging depends only on getNextItemId. The sort code, and for "nearby" the device coordinates,
 * are stored by setSortType and sent with every later request.
 */
package com.pellavio.ui.functions.promotions;

import android.location.Location;
import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.ui.functions.promotions.response.CategoryPromotionResponse;
import com.pellavio.ui.functions.promotions.response.PromotionAndEventResponse;
import com.pellavio.ui.functions.promotions.tasks.BrowCategoryPromotionTask;
import com.pellavio.ui.functions.promotions.tasks.BrowLatestPromotionTask;
import com.pellavio.utils.FUtils;

public class PromotionInteractor extends BaseDataInteractor<PromotionAndEventResponse> {

    private BrowCategoryPromotionTask browCategoryPromotionTask;
    private BrowLatestPromotionTask browLatestPromotionTask;
    private String sortType;
    /**
     * Set only by setSortType for "nearby" with a known location. They stay null until then and
     * are not cleared when another sort is chosen.
     */
    private String currentLat;
    private String currentLng;


    public PromotionInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        City currentCity = GlobalData.getInstance().getCurrentCity();
        // With no current city, an empty id is sent.
        String cityId = currentCity != null ? currentCity.getId() : "";
        String categoryId = "1";

        String nextItemId = getNextItemId();
        browLatestPromotion(cityId, categoryId, nextItemId, new OnAsyncTaskCallBack<PromotionAndEventResponse>() {

            @Override
            public void onPostExecute(PromotionAndEventResponse result) {
                getViewDataPresenter().onDataReceived(result);
            }
        });
    }


    @Override
    public void onRequestLoadMore() {
        // Same request as the first load; only the next item id from the base class differs.
        onRequestData();
    }

    private void browCategoryPromotion(
            String cityId,
            OnAsyncTaskCallBack<CategoryPromotionResponse> callBack) {
        FUtils.checkAndCancelTasks(browCategoryPromotionTask);
        browCategoryPromotionTask = new BrowCategoryPromotionTask(getActivity(), cityId, callBack);
        browCategoryPromotionTask.execute();

    }

    public void browLatestPromotion(String cityId, String categoryId, String afterId,
                                    OnAsyncTaskCallBack<PromotionAndEventResponse> callBack) {
        // The previous task is passed to FUtils.checkAndCancelTasks before the field is replaced,
        // so the field always refers to the newest request.
        FUtils.checkAndCancelTasks(browLatestPromotionTask);
        browLatestPromotionTask = new BrowLatestPromotionTask(getActivity(), cityId, categoryId, afterId,
                sortType, currentLat, currentLng, callBack);
        browLatestPromotionTask.execute();
    }

    public void setSortType(String sortType) {
        this.sortType=sortType;
        // Coordinates are read once, at the moment the sort is set. If no location is known, any
        // earlier coordinates are kept.
        if ("nearby".equalsIgnoreCase(sortType)) {
            Location myLocation = GlobalData.getInstance().getMyLocation();
            if (myLocation != null) {
                currentLat = String.valueOf(myLocation.getLatitude());
                currentLng = String.valueOf(myLocation.getLongitude());
            }
        }
    }
}
