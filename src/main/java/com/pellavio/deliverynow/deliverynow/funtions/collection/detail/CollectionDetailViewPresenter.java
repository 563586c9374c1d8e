/*
 * Drives a refreshable single-column list of one collection's restaurants. The data interactor
 * fetches the first page with GetCollectionDetailTask and later pages with
 * GetCollectionDetailMoreTask, asking for 15 items per request. It pages forward with the
 * next-item id taken from each response. Replies come back through onDataReceived:
 * beginDataReceived sets the activity title while the list is still empty, and
 * handleSuccessDataReceived merges the restaurants so that a brand with two or more branches takes
 * a single row. brandMap links those rows to their positions and is cleared on refresh. Item
 * clicks open either a restaurant's menu or all restaurants of its brand.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionDetailViewPresenter extends BaseLVRefreshPresenter<CollectionInfoResponse, CollectionListItemViewFactory, BaseDataInteractor<CollectionInfoResponse>> {

    /**
     * Maps a brand name to the position of its merged row in the list data; the positions are
     * valid only for the list built since the last refresh.
     */
    private Map<String, Integer> brandMap = new HashMap<>();
    private ICollectionDetail mCollectionDetail;

    /**
     * Clicks are ignored whenever this guard's check() returns false; it is constructed with 1000.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public CollectionDetailViewPresenter(FragmentActivity activity, ICollectionDetail collectionDetail) {
        super(activity);
        mCollectionDetail = collectionDetail;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundResource(R.color.white);
    }

    @NonNull
    @Override
    protected CollectionListItemViewFactory createHolderFactory() {
        return new CollectionListItemViewFactory(getActivity(), mCollectionDetail);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Sent as the request's mode; the full-view fragment's subclass returns "full" instead.
     */
    public String getMode() {
        return "list";
    }

    @Override
    public void beginDataReceived(CollectionInfoResponse response, boolean isRefresh) {
        super.beginDataReceived(response, isRefresh);

        // The empty-list check limits the title update to the time before any item is shown. The
        // response must also be valid and contain a collection element, since getCollectionInfo
        // stays null otherwise.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())
                && CloudUtils.isResponseValid(response)
                && response.getCollectionInfo() != null) {
            mCollectionDetail.updateTitle(response.getCollectionInfo().getName(), response.getCollectionInfo().getItemCounter());
        }
    }

    @Override
    protected void handleSuccessDataReceived(CollectionInfoResponse response) {
        addAndMargeBranch(response.getResDeliveries());
    }

    @Override
    public void onItemClicked(View view, int position, Object itemModel) {
        // A click rejected by the guard is dropped before any navigation happens.
        if (!doubleTouchPrevent.check()) {
            return;
        }

        if (ItemResModel.class.isInstance(itemModel)) {
            ItemResModel itemRes = (ItemResModel) itemModel;
            // View type 18 opens that restaurant's delivery menu, and 29 opens every restaurant of
            // its brand; any other type, or a model that is not an ItemResModel, does nothing.
            if (itemRes.getViewType() == 18) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), itemRes.getData());
            } else if (itemRes.getViewType() == 29) {
                City currentCity = DNGlobalData.getInstance().getCurrentCity();
                // The city id stays null when no current city is set, and null is passed on in
                // that case.
                String currentCityId = null;
                if (currentCity != null) {
                    currentCityId = currentCity.getId();
                }
                DNFoodyAction.openAllResOfBrand(getActivity(), itemRes.getData().getBrand().getId(), currentCityId);
            }

        }
    }

    @Override
    public void refresh() {
        // Cleared before reloading, so positions from the old list are never used to merge items
        // into the new one.
        brandMap.clear();
        super.refresh();
    }

    public void loadDataIfEmpty() {
        // Reloads only when nothing is shown, so existing items are kept when the list already has
        // data.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            refresh();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Starts loading right after the base initialization finishes.
        loadData();
    }

    /**
     * Adds the restaurants to the list, showing a brand with several branches
     * as a single item and merging later branches of that brand into it.
     *
     * @param newListRes restaurants to add
     */
    private void addAndMargeBranch(ArrayList<ResDelivery> newListRes) {
        // Example on an empty list: A1 (brand X, total count 3), B (no brand), then A2 (brand X,
        // with promotions). A1 becomes the brand row at index 0 and B is added at index 1. A2 is
        // merged into index 0, so the list ends with 2 items.
        for (ResDelivery resDelivery : newListRes) {
            Brand brand = resDelivery.getBrand();
            ItemResModel itemRes = new ItemResModel(resDelivery);
            // Every item starts as ITEM_TOP_ORDER; it becomes ITEM_RES_BRAND only when it is the
            // first restaurant of a brand with several branches.
            itemRes.setViewType(ItemViewType.ITEM_TOP_ORDER);
            if (brand != null) {
                // Brands are matched by name, so restaurants of different brands that share a name
                // merge into one row.
                if (!brandMap.containsKey(brand.getName())) {// không tìm thấy trong map
                    RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                    if (restaurantsCount != null) {
                        // Only brands with a total count of 2 or more are recorded. A brand with
                        // count 1 or no count is added as a normal item and never enters the map,
                        // so each of its restaurants gets its own row.
                        if (restaurantsCount.getTotalCount() >= 2) {

                            // The list size read just before addData is the position the new row
                            // takes if addData appends it at the end.
                            brandMap.put(brand.getName(), getViewDataPresenter().getData().size());
                            itemRes.setViewType(ItemViewType.ITEM_RES_BRAND);

                            // A non-empty brand value overrides the restaurant's own value, so the
                            // merged row shows values for the whole brand.
                            if (!TextUtils.isEmpty(brand.getMinValue())) {
                                resDelivery.setMinValue(brand.getMinValue());
                            }
                            if (!TextUtils.isEmpty(brand.getPriceRange())) {
                                resDelivery.setPriceRange(brand.getPriceRange());
                            }
                        }
                    }
                    addData(itemRes);
                } else { //Đã tồn tại trong map
                    int indexResInList = brandMap.get(brand.getName());
                    // The stored row's restaurant is updated in place, and the new restaurant
                    // itself is not added to the list.
                    ResDelivery currentRes = (ResDelivery) getViewDataPresenter().getData().get(indexResInList).getData();
                    currentRes = replacePromotionsAndOperating(currentRes, resDelivery);

                    if (!TextUtils.isEmpty(brand.getMinValue())) {
                        resDelivery.setMinValue(brand.getMinValue());
                    }
                    if (!TextUtils.isEmpty(brand.getPriceRange())) {
                        resDelivery.setPriceRange(brand.getPriceRange());
                    }
                    getViewDataPresenter().getData().get(indexResInList).setData(currentRes);
                }
            } else {//không có brand
                addData(itemRes);
            }
        }

    }

    /**
     * replace promotions and operating
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery currentRes, ResDelivery newRes) {
        // Promotions are copied only when the kept restaurant has none (null or empty) and the new
        // one has at least one. An existing list is never replaced.
        boolean isPreviousResNoPromotion = currentRes.getPromotions() == null
                || currentRes.getPromotions().size() == 0;
        boolean isCurrentHavePromotion = newRes.getPromotions() != null && newRes.getPromotions().size() > 0;
        if (isPreviousResNoPromotion && isCurrentHavePromotion) {
            currentRes.setPromotions(newRes.getPromotions());
        }

        // The kept row switches to the new opening state only when it is closed and the new branch
        // is open, so the row shows open if any merged branch is open. Both getOperating results
        // must be non-null, or isOpen throws.
        if (!currentRes.getOperating().isOpen() && newRes.getOperating().isOpen()) {
            currentRes.setOperating(newRes.getOperating());
        }
        return currentRes;
    }

    @Override
    public BaseDataInteractor<CollectionInfoResponse> createDataInteractor() {
        return new BaseDataInteractor<CollectionInfoResponse>(getViewDataPresenter(), getTaskManager()) {

            // A reference to each running task is kept, so a new request of the same kind cancels
            // the previous one first.
            private GetCollectionDetailTask mGetCollectionDetailTask;
            private GetCollectionDetailMoreTask mGetCollectionDetailMoreTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                FUtils.checkAndCancelTasks(mGetCollectionDetailMoreTask);
                mGetCollectionDetailMoreTask = new GetCollectionDetailMoreTask(getActivity(), getCollectionDetailParams(),
                        new OnAsyncTaskCallBack<CollectionInfoMoreResponse>() {
                            @Override
                            public void onPostExecute(CollectionInfoMoreResponse moreResponse) {
                                CollectionDetailViewPresenter.this.onDataReceived(moreResponse);
                            }
                        });
                // Load-more replies go through the same onDataReceived path as first-page replies.
                CollectionDetailViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetCollectionDetailMoreTask);
            }

            @Override
            public void handleDataReceived(CloudResponse res) {
                // Paging state is copied only from successful HTTP replies.
                if (res != null && res.isHttpStatusOK()) {
                    CollectionInfoResponse response = (CollectionInfoResponse) res;
                    // The stored id feeds the next getCollectionDetailParams, so load-more
                    // continues after the last item received.
                    nextItemId = response.getCollectionNextItemId();
                    // A total count of 0 marks the first page, and handleFirstDataReceived runs
                    // only then. If the server reports 0, totalCount stays 0 and the next reply
                    // takes this branch again.
                    if (totalCount == 0) {
                        totalCount = response.getCollectionTotalCount();
                        if (viewDataPresenter != null) {
                            viewDataPresenter.handleFirstDataReceived(res);
                        }
                    }
                    currentTotalCount = response.getCollectionTotalCount();
                    resultCount = response.getCollectionResultCount();
                }
            }

            private void loadData() {
                FUtils.checkAndCancelTasks(mGetCollectionDetailTask);
                mGetCollectionDetailTask = new GetCollectionDetailTask(getActivity(), getCollectionDetailParams(),
                        new OnAsyncTaskCallBack<CollectionInfoResponse>() {
                            @Override
                            public void onPostExecute(CollectionInfoResponse response) {
                                CollectionDetailViewPresenter.this.onDataReceived(response);
                            }
                        });
                CollectionDetailViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetCollectionDetailTask);
            }

            private CollectionDetailRequestParams getCollectionDetailParams() {
                CollectionDetailRequestParams param = new CollectionDetailRequestParams();
                param.collectionId = mCollectionDetail.getCollectionId();
                // The outer presenter's getMode is used, so the full-view override sends "full".
                param.mode = CollectionDetailViewPresenter.this.getMode();
                param.requestCount = 15;
                param.nextItemId = nextItemId;
                return param;
            }

        };
    }

}
