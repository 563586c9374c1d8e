/*
 * Drives the top-order box on the delivery home: a single-column list without swipe refresh, whose
 * rows are built from restaurant lists loaded by a BoxTopOrderInteractor. Each response is merged
 * so that restaurants of a brand with two or more branches share one brand row, tracked by
 * brandMap, while other restaurants get their own rows. mResDeliveries keeps every restaurant
 * received. The interactor reads rootCategory and sortTypeDelivery back from this presenter on
 * each request, so showTopOrder and resetFilter only take effect on the next load. Clicks open a
 * restaurant menu or a brand's restaurant list and send an analytics event.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ShowBoxListener;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoxTopOrderPresenter extends BaseLVRefreshPresenter<ListResDeliveryResponse, BoxTopOrderFactory, BoxTopOrderInteractor> {
    /**
     * Maps a brand name to the list position of its brand row. The entries are only valid while
     * the list data is unchanged, so refreshData and clearData empty the map together with the
     * list.
     */
    private Map<String, Integer> brandMap = new HashMap<>();
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    protected ShowBoxListener showBoxListener;
    private DnCategory rootCategory;
    private DnCategory sortTypeDelivery;
    private boolean isFilterByMasterootNow;

    /**
     * Every restaurant from every response, including those folded into a brand row, in arrival
     * order.
     */
    private ArrayList<ResDelivery> mResDeliveries = new ArrayList<>();

    public BoxTopOrderPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * rootCategory and sortTypeDelivery may be null, in which case the interactor uses the global
     * defaults. isFilterByMasterootNow is copied into the interactor once, when it is created.
     */
    public BoxTopOrderPresenter(FragmentActivity activity, DnCategory rootCategory, DnCategory sortTypeDelivery, boolean isFilterByMasterootNow) {
        super(activity);
        this.rootCategory = rootCategory;
        this.sortTypeDelivery = sortTypeDelivery;
        this.isFilterByMasterootNow = isFilterByMasterootNow;
    }

    public BoxTopOrderPresenter(FragmentActivity activity, DnCategory rootCategory) {
        this(activity, rootCategory, null, false);
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundResource(R.color.white);
        // Keeps the list from taking part in nested scrolling with its parent.
        getViewDataPresenter().setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected BoxTopOrderFactory createHolderFactory() {
        return new BoxTopOrderFactory(getActivity());
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return false;
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse model) {
        // isFirst is true when no rows exist yet. On later pages, the total count is reset to the
        // result count and the next-item id is cleared before the new rows are merged.
        boolean isFirst = ValidUtil.isListEmpty(getViewDataPresenter().getData());
        if (!isFirst) {
            getDataInteractor().setCurrentTotalCount(getDataInteractor().getResultCount());
            getDataInteractor().setNextItemId(null);
        }
        addAndMargeBranch(model.getResDeliveries());
        if(showBoxListener!=null){
            // Reports to the listener whether at least one row exists after merging.
            showBoxListener.onShowBoxDealOrder(getViewDataPresenter().getData().size()>0);
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // Drops the click whenever doubleTouchPrevent.check() fails, before any navigation or
        // tracking.
        if (!doubleTouchPrevent.check()) {
            return;
        }
        if (ItemResModel.class.isInstance(data)) {
            ItemResModel item = (ItemResModel) data;
            // View type 18 is a single restaurant row, so its menu opens first. A view event is
            // then logged: as a top order when no sort type is set, and otherwise as a
            // just-ordered view carrying the city name.
            if (item.getViewType() == 18) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), item.getData());
                // Tracking failures are caught and logged, so they cannot break the click after
                // navigation has started.
                try{
                    if(getDataInteractor().getSortTypeDelivery()== null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                                FTrackingConstants.getDeliveryBrowseScreenName(),
                                "ViewTopOrder",
                                item.getData().getName(), false);
                    }
                    else{
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                                FTrackingConstants.getDeliveryBrowseScreenName(),
                                "ViewJustOrder",
                                CommonGlobalData.getInstance().getCurrentCityName(), false);
                    }
                }catch (Exception e){
                    FLog.e(Log.getStackTraceString(e));
                }

            } else if (item.getViewType() == 29) {
                // Brand rows open the list of all branches for the brand. The list is filtered by
                // the current city id when a city is set, and gets a null id otherwise.
                Brand brand = item.getData().getBrand();
                City city = DNGlobalData.getInstance().getCurrentCity();
                String cityId = null;
                if (city != null) {
                    cityId = city.getId();
                }
                DNFoodyAction.openAllResOfBrand(getActivity(), brand.getId(), cityId);
                try {
                    if(getDataInteractor().getSortTypeDelivery()== null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                                FTrackingConstants.getDeliveryBrowseScreenName(),
                                "ViewBranchTopOrder",
                                item.getData().getBrand().getName(), false);
                    }else{
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(),
                                "ViewBranchJustOrder",
                                item.getData().getBrand().getName(), false);
                    }

                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }
        }
    }

    @Nullable
    @Override
    public BoxTopOrderInteractor createDataInteractor() {

        // The anonymous subclass makes the interactor read rootCategory and sortTypeDelivery from
        // this presenter at request time, rather than keeping its own copies.
        BoxTopOrderInteractor boxTopOrderInteractor = new BoxTopOrderInteractor(getViewDataPresenter(), getTaskManager()){
            @Override
            public DnCategory getRootCategory() {
                return BoxTopOrderPresenter.this.rootCategory;
            }

            @Override
            public DnCategory getSortTypeDelivery() {
                return BoxTopOrderPresenter.this.sortTypeDelivery;
            }
        };
        boxTopOrderInteractor.setFilterByMasterootNow(isFilterByMasterootNow);
        return boxTopOrderInteractor;
    }

    @Override
    protected int getLayoutType() {

        return 1;
    }

    @Override
    protected int getLayoutStyle() {

        return 4;
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    public void setShowBoxListener(ShowBoxListener showBoxListener) {
        this.showBoxListener = showBoxListener;
    }

    /**
     * Stores the new sort type and reloads from scratch. A null sort type sends the interactor
     * back to the global default.
     */
    public void showTopOrder(DnCategory sortType) {
        this.sortTypeDelivery = sortType;
        refreshData();
    }

    /**
     * Loads only when the list is empty, so calling it again after data has arrived does nothing.
     */
    public void loadDataIfNeed(){
        if(getViewDataPresenter().getData().size() ==0){
            loadData();
        }
    }

    /**
     * Clears only the root category, not the sort type. The next request then uses the global
     * current root category.
     */
    public void resetFilter(){
        rootCategory = null;
    }

    /**
     * brandMap must be cleared along with the list, because its stored positions would otherwise
     * point at rows of the old data.
     */
    public synchronized void refreshData(){
        brandMap.clear();
        mResDeliveries.clear();
        getViewDataPresenter().getData().clear();
        loadData();
    }

    public void clearData(){
        brandMap.clear();
        mResDeliveries.clear();
        getViewDataPresenter().getData().clear();
    }

    /**
     * Appends each restaurant as a row or folds it into its brand's row. Example: with 5 rows
     * shown, a restaurant of brand A whose restaurantsCount total is 3 adds a brand row and
     * records A at 5. A later restaurant of A adds no row, but its promotions and opening state
     * are merged into row 5. A brand with a null restaurantsCount or a total below 2 gets a normal
     * row and no map entry, so each of its restaurants gets its own row.
     */
    private void addAndMargeBranch(ArrayList<ResDelivery> newListRes) {
        if (!ValidUtil.isListEmpty(newListRes)) {
            mResDeliveries.addAll(newListRes);
            for (ResDelivery resDelivery : newListRes) {
                Brand brand = resDelivery.getBrand();
                ItemResModel item = new ItemResModel(resDelivery);
                item.setViewType(ItemViewType.ITEM_TOP_ORDER);
                if (brand != null) {
                    if (!brandMap.containsKey(brand.getName())) {
                        RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                        if (restaurantsCount != null && restaurantsCount.getTotalCount() >= 2) {
                            brandMap.put(brand.getName(), getViewDataPresenter().getData().size());
                            item.setViewType(ItemViewType.ITEM_RES_BRAND);
                            // Brand rows get setCleaning true when the root category is
                            // home_cleaning. They also take the brand's minimum value and price
                            // range when those are not empty.
                            item.setCleaning(isCategoryCleaning());
                            if (!TextUtils.isEmpty(brand.getMinValue())) {
                                resDelivery.setMinValue(brand.getMinValue());
                            }
                            if (!TextUtils.isEmpty(brand.getPriceRange())) {
                                resDelivery.setPriceRange(brand.getPriceRange());
                            }

                        }
                        addData(item);
                    } else {
                        int indexResInList = brandMap.get(brand.getName());
                        // current is the object already held by the brand row, so
                        // replacePromotionsAndOperating changes it in place and setData writes
                        // that same object back.
                        ResDelivery current = (ResDelivery) getViewDataPresenter().getData().get(indexResInList).getData();
                        current = replacePromotionsAndOperating(current, resDelivery);

                        if (!TextUtils.isEmpty(brand.getMinValue())) {
                            resDelivery.setMinValue(brand.getMinValue());
                        }
                        if (!TextUtils.isEmpty(brand.getPriceRange())) {
                            resDelivery.setPriceRange(brand.getPriceRange());
                        }

                        getViewDataPresenter().getData().get(indexResInList).setData(current);
                    }
                } else {
                    addData(item);
                }
            }
        }
    }

    /**
     * Merges conservatively, and nothing is ever removed. Promotions are copied only when the
     * existing restaurant has none and the new one has some. The opening state is replaced only
     * when the existing restaurant is closed and the new one is open.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery current, ResDelivery newRes) {
        ArrayList<Promotion> promotions = current.getPromotions();
        boolean isPreviousResNoPromotion = (promotions == null || promotions.size() == 0);
        ArrayList<Promotion> currentPromotions = newRes.getPromotions();
        boolean isCurrentHavePromotion = (currentPromotions != null && currentPromotions.size() > 0);
        if (isPreviousResNoPromotion && isCurrentHavePromotion) {
            current.setPromotions(newRes.getPromotions());
        }
        if (!current.getOperating().isOpen() && newRes.getOperating().isOpen()) {
            current.setOperating(newRes.getOperating());
        }
        return current;
    }

    private boolean isCategoryCleaning() {
        return rootCategory != null && "home_cleaning".equals(rootCategory.getCode());
    }

    /**
     * Returns the live list, so callers see later merges and the clearing done by refreshData and
     * clearData.
     */
    public ArrayList<ResDelivery> getResDeliveries() {
        return mResDeliveries;
    }
}
