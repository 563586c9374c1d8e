/*
 * Shows a horizontal box of preferred merchants for the current city and root category, and hides
 * the whole box when the list is empty. The data interactor builds the request parameters from
 * global data, runs a GetPreferMerchantTask, and passes the result to onDataReceived.
 * handleSuccessDataReceived wraps each ResDelivery in an ItemResModel, and onItemClicked opens
 * either a restaurant menu or all of a brand's restaurants, based on the item's view type.
 * brandMap holds list indices that are valid only for the current refresh cycle.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.GetPreferMerchantTask;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.ListPreferMerchantResponse;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.PreferMerchantBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomePreferMerchantBoxViewPresenter extends BaseListViewPresenter<ListPreferMerchantResponse, HomePreferMerchantItemViewFactory, BaseDataInteractor<ListPreferMerchantResponse>> {

    /**
     * Maps a brand name to the index in getData() of the first item shown for that brand. It is
     * filled by addAndMargeBranch and cleared on each refresh.
     */
    private Map<String, Integer> brandMap = new HashMap<>();
    private RelativeLayout llPreferredMerchantBox;

    public HomePreferMerchantBoxViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);

    }

    @Override
    public int layoutId() {
        return R.layout.dn_partial_home_preferred_merchant;
    }

    @Override
    protected int getRecylerViewId() {
        return R.id.recycler_view_preferred_merchant_box;
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        llPreferredMerchantBox = (RelativeLayout) viewRoot.findViewById(R.id.llPreferredMerchantBox);
    }

    @Override
    public void initData() {
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();

        // The refresh flag is set and the interactor is reset before the request, so that the new
        // response replaces the earlier pages instead of being appended to them.
        getDataInteractor().setRefresh(true);
        getDataInteractor().reset();
        getDataInteractor().onRequestData();
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    public void beginDataReceived(ListPreferMerchantResponse result, boolean isRefresh) {
        if (isRefresh) {

            // Stored indices point into the old list, so they are dropped before the refreshed
            // data is added.
            brandMap.clear();
        }

        super.beginDataReceived(result, isRefresh);
    }

    @NonNull
    @Override
    protected HomePreferMerchantItemViewFactory createHolderFactory() {
        HomePreferMerchantItemViewFactory holderFactory = new HomePreferMerchantItemViewFactory(getActivity());
        return holderFactory;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected synchronized void handleSuccessDataReceived(ListPreferMerchantResponse result) {
        // An empty or null list from the response adds nothing. The box then stays hidden through
        // finishDataReceived.
        if (!ValidUtil.isListEmpty(result.getResDeliveries())) {
            addAllData(TransformUtil.transformList(result.getResDeliveries(), new TransformUtil.ITransformClass() {
                @Override
                public Object transform(Object item) {
                    return new ItemResModel((ResDelivery) item);
                }
            }));
        }
    }

    @Override
    protected void finishDataReceived(ListPreferMerchantResponse result) {
        super.finishDataReceived(result);
        // The whole root view is toggled, not only the list, so an empty result leaves no empty
        // header on screen.
        if (!ValidUtil.isListEmpty(getData())) {
            getViewRoot().setVisibility(View.VISIBLE);
        } else {
            getViewRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(View v, int position, Object item) {

        if (ItemResModel.class.isInstance(item)) {
            ItemResModel itemResModel = (ItemResModel) item;

            // 18 and 1: single restaurant, 29: brand with several branches
            if (itemResModel.getViewType() == 18 || itemResModel.getViewType() == 1) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), itemResModel.getData());
            } else if (itemResModel.getViewType() == 29) {
                // cityId stays null when no current city is set. It is then passed on as null.
                City currentCity = DNGlobalData.getInstance().getCurrentCity();

                String cityId = null;
                if (currentCity != null) {
                    cityId = currentCity.getId();
                }

                // A brand item must carry a non-null brand, or this call fails.
                DNFoodyAction.openAllResOfBrand(getActivity(), itemResModel.getData().getBrand().getId(), cityId);
            }
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The divider uses the same column count as the list and an offset of item_offset8.
        return new HomePreferMerchantDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    /**
     * Merges restaurants of the same brand into a single list entry. A restaurant without a brand
     * is added as ITEM_TOP_ORDER. The first restaurant of a brand whose total count is at least 2
     * is added as ITEM_RES_BRAND, and its index (the list size before adding) is recorded. Later
     * restaurants of that brand are not added; they only update the recorded entry. Brands with a
     * count below 2 are never recorded, so each of their restaurants is added separately. For
     * example, with an empty list and brand A (count 3) at result positions 0 and 2, position 0
     * becomes index 0 and position 2 merges into index 0.
     */
    private void addAndMargeBranch(ArrayList<ResDelivery> result) {
        int size = result.size();
        for (int i = 0; i < size; i++) {
            ResDelivery currentRes = result.get(i);
            Brand brand = currentRes.getBrand();

            ItemResModel itemResModel = new ItemResModel(currentRes);
            itemResModel.setViewType(ItemViewType.ITEM_TOP_ORDER);

            if(brand == null) {
                addData(itemResModel);
                continue;
            }

            if (!brandMap.containsKey(brand.getName())) {

                RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                if (restaurantsCount != null && restaurantsCount.getTotalCount() >= 2) {
                    brandMap.put(brand.getName(), getData().size());

                    itemResModel.setViewType(ItemViewType.ITEM_RES_BRAND);
                    if(!TextUtils.isEmpty(brand.getMinValue())) {
                        currentRes.setMinValue(brand.getMinValue());
                    }
                    if(!TextUtils.isEmpty(brand.getPriceRange())) {
                        currentRes.setPriceRange(brand.getPriceRange());
                    }
                }
                addData(itemResModel);
            } else {
                // Brand names are the map keys, so two brands that share a name merge into one
                // entry.
                int indexResInList = brandMap.get(brand.getName());

                ResDelivery oldRes = (ResDelivery) ((BaseRvViewModel) getData().get(indexResInList)).getData();
                oldRes = replacePromotionsAndOperating(oldRes, currentRes);

                if(!TextUtils.isEmpty(brand.getMinValue())) {
                    currentRes.setMinValue(brand.getMinValue());
                }
                if(!TextUtils.isEmpty(brand.getPriceRange())) {
                    currentRes.setPriceRange(brand.getPriceRange());
                }
                ((BaseRvViewModel) getData().get(indexResInList)).setData(oldRes);
            }

        }
    }

    /**
     * Changes previousRes in place and returns it. It takes the current restaurant's promotions
     * only when the previous one has none and the current one has some. It takes the current
     * operating status only when the previous restaurant is closed and the current one is open.
     * Both restaurants must have a non-null operating object.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery previousRes, ResDelivery currentRes) {
        ArrayList<Promotion> previousPromotions = previousRes.getPromotions();
        boolean isPreviousResNoPromotion = previousPromotions == null || previousPromotions.size() == 0;

        ArrayList<Promotion> currentPromotions = currentRes.getPromotions();
        boolean isCurrentHavePromotion = currentPromotions != null && currentPromotions.size() > 0;
        if (isPreviousResNoPromotion && isCurrentHavePromotion) {
            previousRes.setPromotions(currentRes.getPromotions());
        }

        if(!previousRes.getOperating().isOpen() && currentRes.getOperating().isOpen()) {
            previousRes.setOperating(currentRes.getOperating());
        }

        return previousRes;
    }

    @Override
    public BaseDataInteractor<ListPreferMerchantResponse> createDataInteractor() {
        // A first load and a load-more both go through loadData. Paging depends only on the
        // request parameters, not on which entry point was called.
        return new BaseDataInteractor<ListPreferMerchantResponse>(this, getTaskManager()) {

            private GetPreferMerchantTask mGetListCollectionTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                loadData();
            }

            @Override
            public boolean canLoad() {
                // Further pages are allowed only while the reported total count is greater than
                // the number of results loaded so far.
                return getCurrentTotalCount() > getResultCount();
            }

            private void loadData() {
                // Any task that is still pending is passed to FUtils.checkAndCancelTasks before a
                // new one starts, so a repeated request does not stack on an older one.
                FUtils.checkAndCancelTasks(mGetListCollectionTask);
                mGetListCollectionTask = new GetPreferMerchantTask(getActivity(), getCollectionBrowserRequestParams(), new OnAsyncTaskCallBack<ListPreferMerchantResponse>() {
                    @Override
                    public void onPostExecute(ListPreferMerchantResponse result) {
                        // The result is sent to the presenter's onDataReceived, which goes through
                        // beginDataReceived, where a refresh clears brandMap.
                        HomePreferMerchantBoxViewPresenter.this.onDataReceived(result);
                    }
                });
                HomePreferMerchantBoxViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetListCollectionTask, new Void[0]);
            }

            private PreferMerchantBrowserRequestParams getCollectionBrowserRequestParams() {
                PreferMerchantBrowserRequestParams param = new PreferMerchantBrowserRequestParams();
                City c = null;
                // c is always null at this point, so the city always comes from the global current
                // city. When there is none, cityId is left unset.
                if (c == null) {
                    c = DNGlobalData.getInstance().getCurrentCity();
                }
                if (c != null) {
                    param.cityId = c.getId();
                }

                DnCategory rootDnCategory = DNGlobalData.getInstance().getCurrentRootCategory();
                // Each category id falls back to null when the matching global category is not
                // set.
                String rootCategoryId = rootDnCategory != null ? rootDnCategory.getId() : null;
                DnCategory masterRootDnCategory = DNGlobalData.getInstance().getMasterRootDeliveryNow();
                param.masterRootCategoryId = masterRootDnCategory != null ? masterRootDnCategory.getId() : null;
                param.rootCategory = rootCategoryId;
                // Each call asks for 15 items, starting after nextItemId.
                param.requestCount = 15;
                param.nextItemId = nextItemId;
                return param;
            }
        };
    }
}
