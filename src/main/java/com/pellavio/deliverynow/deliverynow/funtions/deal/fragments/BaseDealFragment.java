/*
 * Shows a paged list of delivery deals of one type, which each subclass supplies through
 * getDealType, and fetches each page with GetDeliveryDealTask. The request is built from the
 * current city, the deal type name, the nextItemId cursor and the root and master root category
 * ids held in DNGlobalData. The task's callback passes the result to the parent list's
 * handelResponse. The onResponseSuccess and onAfterResponseSuccess hooks append the deals and
 * choose between the list and the empty view. Fetches start on view creation when isDefaultLoad is
 * set, when the tab is shown with no data, on refresh, retry or city change, and on load more
 * while items remain.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.deal.views.ItemDealHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetDeliveryDealTask;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public abstract class BaseDealFragment extends BaseListFragment<DeliveryDealResponse>{
    private GetDeliveryDealTask getDeliveryDealTask;
    /**
     * Must be set before onViewCreated runs to take effect; otherwise the first fetch waits until
     * onTabVisible finds the list empty.
     */
    private boolean isDefaultLoad = false;

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // A city change forces a reload, because every request carries the current city id.
        if (ChangeCityEvent.class.isInstance(ev)) {
            showLoadingView();
            refresh();
        }
    }

    @Override
    public void onTabVisible() {
        // Fetches only when nothing is loaded yet, so showing the tab again does not request pages
        // that are already displayed.
        if (ValidUtil.isListEmpty(data)) {
            getDeliveryDeal(nextItemId);
        }
    }

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected BaseDividerItemDecoration getDivider() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseViewHolderFactory getBaseViewHolderFactory() {
        return new ItemDealHolderFactory(getActivity(), getDealType());
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // For example, with totalCount 30 and resultCount 20 another page is requested from
        // nextItemId; once the two counts are equal, nothing more is fetched.
        if (totalCount > resultCount) {
            showLoadMore();
            getDeliveryDeal(nextItemId);
        }
    }

    @Override
    public void refresh() {
        // The parent refresh runs first, so the fetch below reads nextItemId and data as they
        // stand after it.
        super.refresh();
        getDeliveryDeal(nextItemId);
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isDefaultLoad) {
            getDeliveryDeal(nextItemId);
        }
    }

    @Override
    protected void onResponseSuccess(DeliveryDealResponse response) {
        // Appends rather than replaces, so successive pages build up in data.
        data.addAll(response.getDeliveryDeals());
    }

    @Override
    protected void onAfterResponseSuccess() {
        if(!ValidUtil.isListEmpty(data)) {
            hidden();
        }
        else {
            // With no deals at all, the empty view shows a message and the list state is reset.
            showEmptyView(FUtils.getString(R.string.dn_txt_not_deal_to_show));
            reset();
        }
    }

    abstract protected DealType getDealType();

    public boolean isDefaultLoad() {
        return isDefaultLoad;
    }

    public void setDefaultLoad(boolean defaultLoad) {
        isDefaultLoad = defaultLoad;
    }

    private void getDeliveryDeal(String nextItemId) {
        City city = DNGlobalData.getInstance().getCurrentCity();
        String cityId = null;
        if (city != null){
            cityId = city.getId();
        }
        // Any earlier task still held in getDeliveryDealTask goes to checkAndCancelTasks before
        // the field is replaced by the new request.
        DNUtilFuntions.checkAndCancelTasks(getDeliveryDealTask);
        // With no deal type the request carries an empty string; otherwise it carries the enum
        // constant's name, such as "ongoing".
        String dealType = "";
        if (getDealType() != null) {
            dealType = getDealType().name();
        }
        DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
        String rootCategoryId = null;
        if (rootCategory != null) {
            rootCategoryId = rootCategory.getId();
        }
        DnCategory masterRoot = DNGlobalData.getInstance().getCurrentMasterRootCategory();
        // In the Foody app the master root is always the delivery-now master root, whatever the
        // current master root is.
        if (ApplicationConfigs.getInstance().isFoodyApp()) {
            masterRoot = DNGlobalData.getInstance().getMasterRootDeliveryNow();
        }
        String rootMasterId = null;
        if (masterRoot != null) {
            rootMasterId = masterRoot.getId();
        }
        // The city, root category and master root ids stay null when their source objects are
        // absent.
        getDeliveryDealTask = new GetDeliveryDealTask(getActivity(), cityId, dealType, nextItemId, rootCategoryId, rootMasterId, new OnAsyncTaskCallBack<DeliveryDealResponse>() {
            @Override
            public void onPostExecute(DeliveryDealResponse result) {
                handelResponse(result);
            }
        });
        getDeliveryDealTask.execute();
    }
}
