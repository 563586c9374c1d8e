/*
 * Fetches one page of delivery deals for the deal box and hands the response to the view data
 * presenter. Filters are held in fields that the presenter may change before a load: deal type,
 * sort type, location and page size. Each fetch reads the current city and root categories from
 * DNGlobalData. It cancels any earlier task still running, so only the newest request reports
 * back.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import android.support.annotation.NonNull;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.deal.SortTypeDeal;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDeliveryDealTask;
import com.google.android.gms.maps.model.LatLng;

public class DealOrderInteractor extends BaseDataInteractor<DeliveryDealResponse> {
    /**
     * The default page size, used unless setRequestCount changes it.
     */
    private static final int REQUEST_COUNT = 15;
    private DealType dealType = DealType.ongoing;
    private SortTypeDeal sortTypeDeal = SortTypeDeal.all;
    private GetDeliveryDealTask getDeliveryDealTask;
    private int requestCount = REQUEST_COUNT;
    private LatLng latLng;

    public DealOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    /**
     * A first load and a load-more both run the same fetch. The requests differ only in the
     * current field values and the nextItemId inherited from the base interactor.
     */
    @Override
    public void onRequestData() {
        getDeliveryDeal();
    }

    @Override
    public void onRequestLoadMore() {
        getDeliveryDeal();
    }

    public DealType getDealType() {
        return dealType;
    }

    public void setDealType(DealType dealType) {
        this.dealType = dealType;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public SortTypeDeal getSortTypeDeal() {
        return sortTypeDeal;
    }

    public void setSortTypeDeal(SortTypeDeal sortTypeDeal) {
        this.sortTypeDeal = sortTypeDeal;
    }


    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    private void getDeliveryDeal() {
        City city = DNGlobalData.getInstance().getCurrentCity();
        String cityId = city != null ? city.getId() : null;

        // Cancels the previous request first, so a slow older response cannot arrive after a newer
        // one.
        DNUtilFuntions.checkAndCancelTasks(getDeliveryDealTask);

        DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        String rootCategoryId = null;
        if (rootCategory != null) {
            rootCategoryId = rootCategory.getId();
        }


        DnCategory masterRoot = DNGlobalData.getInstance().getCurrentMasterRootCategory();
        // In the Foody app build, the master root from getMasterRootDeliveryNow replaces the
        // current master root category.
        if (ApplicationConfigs.getInstance().isFoodyApp()) {
            masterRoot = DNGlobalData.getInstance().getMasterRootDeliveryNow();
        }
        String masterRootId = null;
        if (masterRoot != null) {
            masterRootId = masterRoot.getId();
        }

        // A null sort type is sent as null instead of failing on .value. A null city, category or
        // location is also passed through as null.
        String sortType = getSortTypeDeal() != null ? getSortTypeDeal().value : null;
        getDeliveryDealTask = new GetDeliveryDealTask(getActivity(), cityId, getDealType().name(), sortType,
                getLatLng(), getRequestCount(), nextItemId, rootCategoryId, masterRootId,
                new OnAsyncTaskCallBack<DeliveryDealResponse>() {
                    @Override
                    public void onPostExecute(DeliveryDealResponse result) {
                        getViewDataPresenter().onDataReceived(result);
                    }
                });
        getDeliveryDealTask.executeTaskMultiMode();
    }

    private boolean autoChangeDealType(DeliveryDealResponse result) {
        return CloudUtils.isResponseValid(result) && result.getDeliveryDeals().size() == 0
                && dealType.equals(DealType.ongoing.name());
    }
}
