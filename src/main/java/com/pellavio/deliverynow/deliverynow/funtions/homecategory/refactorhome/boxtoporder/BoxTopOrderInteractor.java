/*
 * Loads one page of delivery restaurants for the top-order box. onRequestData calls getOrders,
 * which builds a list request from the global delivery state: city, domain, sort type, master
 * root, sub-root and root categories. It runs that request as an async task and passes the result
 * to the view presenter's onDataReceived. The root category and sort type come from
 * getRootCategory and getSortTypeDelivery. Both return null here, so the global values are used
 * unless a subclass overrides them.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListPaceOrderDeliveryTask;
import com.pellavio.utils.FUtils;

public class BoxTopOrderInteractor extends BaseDataInteractor<ListResDeliveryResponse> {

    private GetListPaceOrderDeliveryTask getListPaceOrderDeliveryTask;
    /**
     * When true and a global master root exists, requests filter by that master root explicitly
     * instead of by the current master root category.
     */
    private boolean isFilterByMasterootNow;

    /**
     * A null result makes getPlacesOrderDeliveryListRequest fall back to the global current root
     * category.
     */
    public DnCategory getRootCategory() {

        return null;
    }

    public BoxTopOrderInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
        super(viewDataPresenter, taskManager);
    }

    @Override
    public void onRequestData() {
        getOrders();
    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        super.handleDataReceived(response);
        // Copies the result count into the current total count once the base class has handled the
        // response.
        setCurrentTotalCount(resultCount);
    }

    public void getOrders(){
        // Cancels any earlier request still running, so a stale response cannot reach the view
        // after a newer one has started.
        FUtils.checkAndCancelTasks(getListPaceOrderDeliveryTask);
        getListPaceOrderDeliveryTask = new GetListPaceOrderDeliveryTask(getActivity(), getPlacesOrderDeliveryListRequest(), new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse listResDeliveryResponse) {
                getViewDataPresenter().onDataReceived(listResDeliveryResponse);
            }
        });
        getListPaceOrderDeliveryTask.executeTaskMultiMode();
    }

    public DnCategory getSortTypeDelivery() {

        return null;
    }

    public boolean isFilterByMasterootNow() {
        return isFilterByMasterootNow;
    }

    public void setFilterByMasterootNow(boolean filterByMasterootNow) {
        isFilterByMasterootNow = filterByMasterootNow;
    }

    private PlacesOrderDeliveryListRequest getPlacesOrderDeliveryListRequest() {
        PlacesOrderDeliveryListRequest param = new PlacesOrderDeliveryListRequest();
        City city = null;
        if (city == null) {
            city = DNGlobalData.getInstance().getCurrentCity();
        }
        if (city != null) {
            param.cityId = city.getId();
        }

        if(DNGlobalData.getInstance().getCurrentDomain()!=null){
            param.categoryGroup = DNGlobalData.getInstance().getCurrentDomain().getId();
        }

        DnCategory sortTypeDelivery;
        // Sort type falls back from the override to the global default and finally to the id "1",
        // so param.sortType is never null before the equals check below.
        if(getSortTypeDelivery() == null)
            sortTypeDelivery = DNGlobalData.getInstance().getDefaultPlacesCategorySortType();
        else
            sortTypeDelivery = getSortTypeDelivery();
        if(sortTypeDelivery != null){
            param.sortType = sortTypeDelivery.getId();
        }else {
            param.sortType = "1";
        }

        // Coordinates are sent only for sort type "3", and only when the current location is
        // known.
        if(param.sortType.equals("3")&&DNGlobalData.getInstance().getMyLocation()!=null){
            param.lat = DNGlobalData.getInstance().getMyLocation().getLatitude();
            param.lng = DNGlobalData.getInstance().getMyLocation().getLongitude();
        }

        // Only the explicit master-root branch sets includeMasterRootFilter. Otherwise the current
        // master root id is sent without it, and when neither is available the field stays unset.
        if (isFilterByMasterootNow && DNGlobalData.getInstance().getMasterRootDeliveryNow() != null) {
            param.masterRootCategoryId = DNGlobalData.getInstance().getMasterRootDeliveryNow().getId();
            param.includeMasterRootFilter = true;
        } else if (DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
            param.masterRootCategoryId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
        }

        //sub root category
        param.categories = DNUtilFuntions.getCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());

        //root category
        DnCategory currentRootCategory;
        if(getRootCategory() == null)
            currentRootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
         else
            currentRootCategory = getRootCategory();

        if (currentRootCategory != null) {
            param.rootCategory = currentRootCategory.getId();
        }

        // Pages by the base interactor's next-item id and asks for 30 rows per request.
        param.nextItemId = getNextItemId();
        param.requestCount = 30;
        return param;
    }
}
