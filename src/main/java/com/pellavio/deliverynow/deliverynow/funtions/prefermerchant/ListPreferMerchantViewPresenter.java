/*
 * Drives the refreshable, one-column preferred-merchant list. A data interactor builds request
 * parameters from the global city and categories, runs GetPreferMerchantTask, and feeds the
 * response back to onDataReceived. Each page's restaurants are wrapped as ItemResModel rows and
 * appended. A refresh clears the brand index map. A click opens either a restaurant menu or all
 * branches of a brand, depending on the row's view type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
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
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListPreferMerchantViewPresenter extends BaseHFLVRefreshPresenter<ListPreferMerchantResponse, ListPreferMerchantItemViewFactory, BaseDataInteractor<ListPreferMerchantResponse>> {

    /**
     * Maps a brand name to the list index of the first row shown for that brand, so later branches
     * of the same brand can be merged into that row. The indexes only hold while the list keeps
     * its rows.
     */
    private Map<String, Integer> brandMap = new HashMap<>();

    public ListPreferMerchantViewPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    public void initData() {
        // Starts loading as soon as data is initialized, without waiting for a refresh gesture.
        loadData();
    }

    @NonNull
    @Override
    protected ListPreferMerchantItemViewFactory createHolderFactory() {
        return new ListPreferMerchantItemViewFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void beginDataReceived(ListPreferMerchantResponse foodyObject, boolean isRefresh) {
        // Cleared before the base handling so brand indexes from the old list cannot point into
        // the new one. On load-more the map is kept, so brands seen on earlier pages still match.
        if (isRefresh) brandMap.clear();
        super.beginDataReceived(foodyObject, isRefresh);
    }

    @Override
    protected synchronized void handleSuccessDataReceived(ListPreferMerchantResponse foodyObject) {
        // An empty restaurant list adds nothing; otherwise each restaurant becomes one row, in
        // response order.
        if (!ValidUtil.isListEmpty(foodyObject.getResDeliveries())) {
            addAllData(TransformUtil.transformList(foodyObject.getResDeliveries(), o -> {
                return new ItemResModel(o);
            }));
        }

    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        if (ItemResModel.class.isInstance(item)) {
            ItemResModel itemResModel = (ItemResModel) item;
            // View types 18 and 1 open the restaurant's menu, and 29 opens the brand's branch
            // list. Any other type, or an item that is not an ItemResModel, does nothing.
            if (itemResModel.getViewType() == 18 || itemResModel.getViewType() == 1) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), itemResModel.getData());
            } else if (itemResModel.getViewType() == 29) {
                City currentCity = DNGlobalData.getInstance().getCurrentCity();
                // cityId stays null when no current city is set and is passed on as null.
                String cityId = null;
                if (currentCity != null)
                    cityId = currentCity.getId();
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
        return 0;
    }

    @Override
    public boolean getEnabledRefresh() {
        return true;
    }


    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider);
    }

    /**
     * Walks the restaurants in order. One with no brand is added as a top-order row. The first
     * restaurant of a brand is added as a brand row, with its index recorded, only if the brand
     * has at least two restaurants; otherwise it stays a top-order row and is not recorded. Later
     * restaurants of a recorded brand are merged into that row. Example: A1 and A2 of a brand with
     * a count of 3 give one brand row, and A2's promotions or open state may replace A1's.
     */
    private void addAndMargeBranch(ArrayList<ResDelivery> data) {

        for (ResDelivery item : data) {
            Brand brand = item.getBrand();
            ItemResModel resModel = new ItemResModel(item);
            resModel.setViewType(ItemViewType.ITEM_TOP_ORDER);
            if (brand != null) {
                if (!brandMap.containsKey(brand.getName())) {
                    RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                    if(restaurantsCount!=null && restaurantsCount.getTotalCount() >= 2) {
                        // The current data size is the position this row takes once it is added
                        // below.
                        brandMap.put(brand.getName(), getViewDataPresenter().getData().size());
                        resModel.setViewType(ItemViewType.ITEM_RES_BRAND);
                        if (!TextUtils.isEmpty(brand.getMinValue())) {
                            item.setMinValue(brand.getMinValue());
                        }
                        if (!TextUtils.isEmpty(brand.getPriceRange())) {
                            item.setPriceRange(brand.getPriceRange());
                        }
                    }
                    addData(resModel);
                } else {
                    // Finds the brand's first row through its recorded index and casts its data
                    // back to ResDelivery, so the branches can be merged.
                    int indexResInList = brandMap.get(brand.getName());
                    Object dataInList = getViewDataPresenter().getData().get(indexResInList).getData();
                    ResDelivery currentResInList = (ResDelivery) dataInList;

                    currentResInList = replacePromotionsAndOperating(currentResInList, item);
                    if (!TextUtils.isEmpty(brand.getMinValue())) {
                        item.setMinValue(brand.getMinValue());
                    }
                    if (!TextUtils.isEmpty(brand.getPriceRange())) {
                        item.setPriceRange(brand.getPriceRange());
                    }

                    getViewDataPresenter().getData().get(indexResInList).setData(currentResInList);
                }
            } else {
                addData(resModel);
            }
        }


    }

    /**
     * The stored branch takes the new branch's promotions only when it has none and the new one
     * has some. It takes the new operating state only when it is closed and the new one is open.
     * The stored object is changed in place and returned.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery currentResInList, ResDelivery item) {

        boolean isPreviousResNoPromotion = currentResInList.getPromotions() == null || currentResInList.getPromotions().size() == 0;

        boolean isCurrentHavePromotion = item.getPromotions() != null && item.getPromotions().size() > 0;

        if (isPreviousResNoPromotion && isCurrentHavePromotion) {
            currentResInList.setPromotions(item.getPromotions());
        }

        if (!currentResInList.getOperating().isOpen() && item.getOperating().isOpen()) {
            currentResInList.setOperating(item.getOperating());
        }

        return currentResInList;
    }

    @Override
    public BaseDataInteractor<ListPreferMerchantResponse> createDataInteractor() {
        // First load and load-more send the same request; paging moves forward only through the
        // nextItemId placed in the params.
        return new BaseDataInteractor<ListPreferMerchantResponse>(getViewDataPresenter(), getTaskManager()) {
            private GetPreferMerchantTask mGetListCollectionTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                loadData();
            }

            private void loadData() {
                // Any earlier task still held in the field is cancelled before a new one replaces
                // it.
                FUtils.checkAndCancelTasks(mGetListCollectionTask);
                mGetListCollectionTask = new GetPreferMerchantTask(getActivity(), getCollectionBrowserRequestParams(), new OnAsyncTaskCallBack<ListPreferMerchantResponse>() {
                    @Override
                    public void onPostExecute(ListPreferMerchantResponse mpDeliveryV2Response) {
                        ListPreferMerchantViewPresenter.this.onDataReceived(mpDeliveryV2Response);
                    }
                });
                ListPreferMerchantViewPresenter.this.getTaskManager().executeTaskMultiMode(mGetListCollectionTask);
            }

            private PreferMerchantBrowserRequestParams getCollectionBrowserRequestParams() {
                // City id and root category id stay null when none is set, and so does the master
                // root id. Pages hold 15 items, and the current nextItemId is the paging cursor.
                PreferMerchantBrowserRequestParams param = new PreferMerchantBrowserRequestParams();
                City city = null;
                if (city == null) {
                    city = DNGlobalData.getInstance().getCurrentCity();
                }
                if (city != null) {
                    param.cityId = city.getId();
                }

                DnCategory rootCategory = DNGlobalData.getInstance().getCurrentRootCategory();
                String rootCategoryId = null;
                if (rootCategory != null) {
                    rootCategoryId = rootCategory.getId();
                }

                DnCategory masterRoot = DNGlobalData.getInstance().getMasterRootDeliveryNow();
                param.masterRootCategoryId = masterRoot != null ? masterRoot.getId() : null;
                param.rootCategory = rootCategoryId;
                param.requestCount = 15;
                param.nextItemId = nextItemId;
                return param;
            }

        };
    }
}
