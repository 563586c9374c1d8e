/*
 * Builds the request for a page of delivery places, runs it as an async task and hands each
 * response to the owning presenter through onDataReceived. A first load and a load-more both go
 * through getOrders and differ only in the nextItemId the base class supplies. Filters set on this
 * object (root category, sort type, master-root-now flag) take priority. DNGlobalData fills in the
 * city, domain and location, and anything left unset.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListPaceOrderDeliveryTask;
import com.pellavio.utils.FUtils;

public class BoxTopOrderDataInteractor extends BaseDataInteractor<ListResDeliveryResponse> {

    private GetListPaceOrderDeliveryTask getListPaceOrderDeliveryTask;
    private boolean isFilterByMasterootNow;
    private DnCategory rootCategory;
    private DnCategory sortTypeDelivery;

    public BoxTopOrderDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getOrders();
    }

    @Override
    public void onRequestLoadMore() {
        getOrders();
    }

    public void getOrders() {
        // The earlier task is passed to checkAndCancelTasks before it is replaced, so a new
        // request supersedes one still pending.
        FUtils.checkAndCancelTasks(getListPaceOrderDeliveryTask);

        getListPaceOrderDeliveryTask = new GetListPaceOrderDeliveryTask(getActivity(), getPlacesOrderDeliveryListRequest(), new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse response) {
                getViewDataPresenter().onDataReceived(response);
            }
        });
        getListPaceOrderDeliveryTask.executeTaskMultiMode();
    }


    private PlacesOrderDeliveryListRequest getPlacesOrderDeliveryListRequest() {
        PlacesOrderDeliveryListRequest param = new PlacesOrderDeliveryListRequest();
        // The city always comes from the global current city. When none is set, cityId stays
        // unset.
        City city = null;
        if(null == city) {
            city = DNGlobalData.getInstance().getCurrentCity();
        }

        if (city != null) {
            param.cityId = city.getId();
        }

        if (DNGlobalData.getInstance().getCurrentDomain() != null) {
            param.categoryGroup = DNGlobalData.getInstance().getCurrentDomain().getId();
        }

        // Sort type falls back in order: this object's value, then the global default, then the id
        // "1".
        DnCategory sortTypeDelivery = getSortTypeDelivery() == null
                ? DNGlobalData.getInstance().getDefaultPlacesCategorySortType() : getSortTypeDelivery();
        if (sortTypeDelivery != null) {
            param.sortType = sortTypeDelivery.getId();
        } else {
            param.sortType = "1";
        }

        // Coordinates are sent only with sort id "3" and a known location. Any other sort, or no
        // location, leaves lat and lng unset.
        if (param.sortType.equals("3") && DNGlobalData.getInstance().getMyLocation() != null) {
            param.lat = DNGlobalData.getInstance().getMyLocation().getLatitude();
            param.lng = DNGlobalData.getInstance().getMyLocation().getLongitude();
        }

        // With the master-root-now flag on and a global master root available, that id is sent
        // together with includeMasterRootFilter=true. Otherwise the current master root category
        // id is sent without the flag. If neither exists, the field stays unset.
        if (isFilterByMasterootNow() && DNGlobalData.getInstance().getMasterRootDeliveryNow() != null) {
            param.masterRootCategoryId = DNGlobalData.getInstance().getMasterRootDeliveryNow().getId();
            param.includeMasterRootFilter = true;
        } else if (DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
            param.masterRootCategoryId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
        }

        // Categories come from the selected global sub-root categories. The root category comes
        // from this object or, when that is null, from the global current one.
        param.categories = DNUtilFuntions.getCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());
        DnCategory currentRootCategory = getRootCategory() == null
                ? DNGlobalData.getInstance().getCurrentRootCategory() : getRootCategory();
        if (currentRootCategory != null) {
            param.rootCategory = currentRootCategory.getId();
        }
        param.nextItemId = getNextItemId();
        // Each page asks for 15 items, on a first load and on a load-more alike.
        param.requestCount = 15;
        return param;
    }

    public boolean isFilterByMasterootNow() {
        return isFilterByMasterootNow;
    }

    public void setFilterByMasterootNow(boolean filterByMasterootNow) {
        isFilterByMasterootNow = filterByMasterootNow;
    }

    public DnCategory getRootCategory() {
        return rootCategory;
    }

    public void setRootCategory(DnCategory rootCategory) {
        this.rootCategory = rootCategory;
    }

    public DnCategory getSortTypeDelivery() {
        return sortTypeDelivery;
    }

    public void setSortTypeDelivery(DnCategory sortTypeDelivery) {
        this.sortTypeDelivery = sortTypeDelivery;
    }

    /**
     * Clears root category and sort type so the next request uses the global fallbacks. The
     * master-root-now flag is left as it is.
     */
    public void resetFilter() {
        rootCategory = null;
        sortTypeDelivery = null;
    }
}
