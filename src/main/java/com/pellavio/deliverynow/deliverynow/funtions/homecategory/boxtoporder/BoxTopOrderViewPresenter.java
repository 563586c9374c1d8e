/*
 * Shows a one-column list of delivery places. Each page from BoxTopOrderDataInteractor is turned
 * into list items, and restaurants that share a multi-branch brand are collapsed into one brand
 * item. brandMap ties a brand name to the position of its item in getData(), and mResDeliveries
 * keeps every restaurant received. Both are cleared on refresh, so positions match the new list.
 * Clicks open the restaurant menu or the brand's branch list and send an analytics event. The
 * setters forward filters to the interactor and do nothing while it is null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.boxtoporder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.BoxTopOrderFactory;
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

public class BoxTopOrderViewPresenter extends BaseListViewPresenter<ListResDeliveryResponse, BoxTopOrderFactory, BoxTopOrderDataInteractor> {

    /**
     * Holds every restaurant from every page since the last refresh, including branches merged
     * into a brand item. It can therefore hold more entries than the visible list.
     */
    private ArrayList<ResDelivery> mResDeliveries = new ArrayList<>();
    /**
     * Maps a brand name to the position in getData() of its brand item. A brand is recorded only
     * once it has at least two restaurants.
     */
    protected Map<String, Integer> brandMap = new HashMap<>();
    protected DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

    public BoxTopOrderViewPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BoxTopOrderViewPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    public BoxTopOrderViewPresenter(@NonNull FragmentActivity activity, View viewRoot, RecyclerView recyclerView) {
        super(activity, viewRoot, recyclerView);
    }

    public ArrayList<ResDelivery> getResDeliveries() {
        return mResDeliveries;
    }

    @NonNull
    @Override
    protected BoxTopOrderFactory createHolderFactory() {
        return new BoxTopOrderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void defaultBeginDataReceived(ListResDeliveryResponse response, boolean isRefresh) {
        // Clearing must happen before the base handling, because brandMap positions refer to the
        // old list. Reused after a refresh, they would merge rows into the wrong item.
        if (isRefresh) {
            brandMap.clear();
            mResDeliveries.clear();
        }
        super.defaultBeginDataReceived(response, isRefresh);
    }

    @Override
    protected void handleSuccessDataReceived(ListResDeliveryResponse response) {
        addAndMargeBranch(response.getResDeliveries());
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // check() runs before the type test, so the guard is consulted on every click. A click on
        // anything other than an ItemResModel then falls through to the load-more branch.
        if (doubleTouchPrevent.check() && ItemResModel.class.isInstance(item)) {
            ItemResModel itemResModel = (ItemResModel) item;
            // View type 18 opens the restaurant's menu. View type 29 opens all restaurants of its
            // brand in the current city, passing a null city id when no city is set.
            if (itemResModel.getViewType() == 18) {
                DNFoodyAction.openMenuDeliveryNow(getActivity(), itemResModel.getData());
                try {
                    // A null sort type on the interactor is reported as a top-order view with the
                    // restaurant name, and any sort type as a just-order view with the city name.
                    // Tracking errors are only logged; navigation has already happened by then.
                    if (getDataInteractor().getSortTypeDelivery() == null) {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewTopOrder", itemResModel.getData().getName(), false);
                    } else {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewJustOrder", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    }
                }catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            } else if (itemResModel.getViewType() == 29) {
                City city = DNGlobalData.getInstance().getCurrentCity();
                String cityId = null;
                if (city != null) {
                    cityId = city.getId();
                }
                DNFoodyAction.openAllResOfBrand(getActivity(), itemResModel.getData().getBrand().getId(), cityId);
                try {
                    if (getDataInteractor().getSortTypeDelivery() == null) {
                        // Brand clicks use the same sort-type split but send the brand name in
                        // both cases.
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewBranchTopOrder", itemResModel.getData().getBrand().getName(), false);
                    } else {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryBrowseScreenName(), "ViewBranchJustOrder", itemResModel.getData().getBrand().getName(), false);
                    }
                }catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }
            }
        } else if (BaseRvViewModel.class.isInstance(item)) {
            if (((BaseRvViewModel) item).getViewType() == DNRvViewHolderType.TYPE_LOAD_MORE) {
                handleViewMore();
            }
        }
    }

    /**
     * Empty hook reached when the load-more row is clicked. Subclasses can override it.
     */
    protected void handleViewMore() {}

    @Override
    public void initData() {

    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    @Nullable
    @Override
    public BoxTopOrderDataInteractor createDataInteractor() {
        return new BoxTopOrderDataInteractor(this, getTaskManager());
    }

    public void resetFilter(){
        if(getDataInteractor()!=null){
            getDataInteractor().resetFilter();
        }
    }

    // Restaurants of a brand with several branches are shown once as a brand item
    private void addAndMargeBranch(ArrayList<ResDelivery> newListRes) {
        // Each restaurant becomes an ItemResModel. A brand seen for the first time with a total
        // count of 2 or more is recorded in brandMap, shown as a brand item and given the brand's
        // min value and price range. With a lower count it stays a plain top-order item and is not
        // recorded, so a later restaurant of that brand is tested again. A restaurant without a
        // brand is always added as its own item.
        if (!ValidUtil.isListEmpty(newListRes)) {
            mResDeliveries.addAll(newListRes);
            for (ResDelivery resDelivery : newListRes) {
                Brand brand = resDelivery.getBrand();
                ItemResModel item = new ItemResModel(resDelivery);
                item.setViewType(ItemViewType.ITEM_TOP_ORDER);
                if (brand != null) {
                    if (!brandMap.containsKey(brand.getName())) {
                        RestaurantsCount count = brand.getRestaurantsCount();
                        if (count != null && count.getTotalCount() >= 2) {
                            // The list size before addData is stored as the brand item's position,
                            // so later branches can find it.
                            brandMap.put(brand.getName(), getData().size());
                            item.setViewType(ItemViewType.ITEM_RES_BRAND);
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
                        // A later branch of a recorded brand adds no row. Its promotions and
                        // opening state are merged into the entry at the stored position, which is
                        // then written back.
                        int indexResInList = brandMap.get(brand.getName());
                        ResDelivery current = (ResDelivery) ((BaseRvViewModel) getData().get(indexResInList)).getData();
                        current = replacePromotionsAndOperating(current, resDelivery);
                        if (!TextUtils.isEmpty(brand.getMinValue())) {
                            resDelivery.setMinValue(brand.getMinValue());
                        }
                        if (!TextUtils.isEmpty(brand.getPriceRange())) {
                            resDelivery.setPriceRange(brand.getPriceRange());
                        }
                        ((BaseRvViewModel) getData().get(indexResInList)).setData(current);
                    }
                } else {
                    addData(item);
                }
            }
        }
    }

    /**
     * Promotions are copied only when the kept restaurant has none and the new one has some.
     * Operating state is copied only when the kept one is closed and the new one is open. Example:
     * kept is closed with no promotions and new is open with two, so the brand item ends up open
     * with those two.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery current, ResDelivery newRes) {
        ArrayList<Promotion> promotions = current.getPromotions();
        boolean isPreviousResNoPromotion = false;
        if (promotions == null || promotions.size() == 0) {
            isPreviousResNoPromotion = true;
        }
        ArrayList<Promotion> currentPromotions = newRes.getPromotions();
        boolean isCurrentHavePromotion = false;
        if (currentPromotions != null && currentPromotions.size() > 0) {
            isCurrentHavePromotion = true;
        }
        if (isPreviousResNoPromotion && isCurrentHavePromotion) {
            current.setPromotions(newRes.getPromotions());
        }

        if (!current.getOperating().isOpen() && newRes.getOperating().isOpen()) {
            current.setOperating(newRes.getOperating());
        }

        return current;
    }

    /**
     * True only when the interactor's root category has code "home_cleaning". A missing interactor
     * or root category gives false.
     */
    private boolean isCategoryCleaning() {
        return getDataInteractor()!=null
                &&getDataInteractor().getRootCategory() != null
                && "home_cleaning".equals(getDataInteractor().getRootCategory().getCode());
    }

    public void setFilterByMasterootNow(boolean filterByMasterootNow) {
        if(getDataInteractor()!=null) {
            getDataInteractor().setFilterByMasterootNow(filterByMasterootNow);
        }
    }

    public void setRootCategory(DnCategory rootCategory) {
        if(getDataInteractor()!=null) {
            getDataInteractor().setRootCategory(rootCategory);
        }
    }

    public void setSortTypeDelivery(DnCategory sortTypeDelivery) {
        if(getDataInteractor()!=null) {
            getDataInteractor().setSortTypeDelivery(sortTypeDelivery);
        }
    }
}
