/*
 * Shows a one-column, paged list of delivery places, where places of the same brand share one row.
 * setUpUI reads the arguments and falls back to global data, then either shows a list passed in or
 * starts a refresh. For both the first page and each load-more, the presenter PT's data interactor
 * builds a request from the fragment's fields in getParam and runs GetListPaceOrderDeliveryTask.
 * Each valid response goes through handleSuccessDataReceived into addAndMargeBranch.
 * mapExistBranch keeps the row for each brand name across pages, and every refresh path clears it
 * so grouping starts again.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.views.PlacesOrderDeliveryHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.listeners.UpdateResCountListener;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.models.Promotion;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListPaceOrderDeliveryTask;
import com.pellavio.deliverynow.deliverynow.tasks.GetUpComingOrderTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ListPlaceOrderDeliveryFragment
        extends BaseFragment<ListPlaceOrderDeliveryFragment.PT> {

    private DnCategory rootCategory;
    private City city;
    private Property sortTypeDelivery;
    /**
     * Starts from the global sub-root categories. getParam sends it as the root category only when
     * rootCategory has no id, and refresh(City, Property) sets it to null.
     */
    private String idsCategoriesSelected = DNUtilFuntions.getIdsCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());
    /**
     * Sent as the category list only while rootCategory has an id; otherwise getParam sends null
     * instead.
     */
    private ArrayList<DnCategory> categories = DNUtilFuntions.getCategoriesSelected(DNGlobalData.getInstance().getListSubRootCategory());
    private GetListPaceOrderDeliveryTask getListPaceOrderDeliveryTask;
    private GetUpComingOrderTask getUpComingOrderTask;
    private boolean includeMasterRootFilter;
    /**
     * Created once and reused for every page. Fields that getParam sets only under a condition
     * (cityId, masterRootCategoryId, lat, lng) keep their value from an earlier request.
     */
    private PlacesOrderDeliveryListRequest param;
    private boolean isMasterRootNow;


    /**
     * Maps a brand name to the place object that is shown as that brand's row, so later places of
     * the brand merge into it instead of adding rows.
     */
    private HashMap<String, ResDelivery> mapExistBranch = new HashMap<>();
    private HashMap<String, ResDelivery> mapBranch = new HashMap<>();
    private UpdateResCountListener updateResCountListener;
    private int currentItemPosShowed = 0;
    /**
     * Static, so it is shared by every instance and holds the result of the most recent setUpUI.
     */
    public static boolean isCleaner = false;
    @NonNull
    @Override
    public PT createViewPresenter() {
        return new PT(getActivity());
    }

    /**
     * Builds a fragment that loads its first page itself, because its arguments carry no list.
     */
    public static ListPlaceOrderDeliveryFragment newInstance(DnCategory category, Property sortTypeDelivery, boolean includeMasterRootFilter, boolean isMasterRootNow) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_ROOT_CATEGORY, category);
        bundle.putSerializable(Constants.EXTRA_SORT_TYPE, sortTypeDelivery);
        bundle.putBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, includeMasterRootFilter);
        bundle.putBoolean(Constants.EXTRA_IS_MASTERROOT_NOW, isMasterRootNow);
        ListPlaceOrderDeliveryFragment fragment = new ListPlaceOrderDeliveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fragment seeded with a list that was already loaded, plus the cursor to continue
     * from, so setUpUI shows the list without making a request.
     */
    public static ListPlaceOrderDeliveryFragment newInstance(DnCategory category, Property sortTypeDelivery, boolean includeMasterRootFilter, boolean isMasterRootNow, int currentItemPos, ArrayList<ResDelivery> data, String nextItemId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_ROOT_CATEGORY, category);
        bundle.putSerializable(Constants.EXTRA_SORT_TYPE, sortTypeDelivery);
        bundle.putBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, includeMasterRootFilter);
        bundle.putBoolean(Constants.EXTRA_IS_MASTERROOT_NOW, isMasterRootNow);
        bundle.putSerializable(Constants.EXTRA_LIST_RES, data);
        bundle.putSerializable(Constants.EXTRA_NEXT_ITEM_ID, nextItemId);
        bundle.putSerializable(Constants.EXTRA_CURRENT_ITEM_POS, currentItemPos);
        ListPlaceOrderDeliveryFragment fragment = new ListPlaceOrderDeliveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        ArrayList<ResDelivery> data = null;
        String nextItemId = null;
        if (getArguments() != null) {
            rootCategory = (DnCategory) getArguments().getSerializable(Constants.EXTRA_ROOT_CATEGORY);
            sortTypeDelivery = (Property) getArguments().getSerializable(Constants.EXTRA_SORT_TYPE);
            // Defaults to true when the key is absent; with no arguments at all the field stays
            // false.
            includeMasterRootFilter = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, true);
            data = (ArrayList<ResDelivery>) getArguments().getSerializable(Constants.EXTRA_LIST_RES);
            nextItemId = getArguments().getString(Constants.EXTRA_NEXT_ITEM_ID);
            currentItemPosShowed = getArguments().getInt(Constants.EXTRA_CURRENT_ITEM_POS);
            isMasterRootNow = getArguments().getBoolean(Constants.EXTRA_IS_MASTERROOT_NOW, false);
        }
        if (rootCategory == null) {
            rootCategory = DNGlobalData.getInstance().getCurrentRootCategory() ;
        }
        if (sortTypeDelivery == null) {
            sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
        }
        isCleaner = isCategoryCleaning();
        // With a seeded list, the next item id is stored before merging so that the first
        // load-more continues after that list; without one, refresh loads page one.
        if (!ValidUtil.isListEmpty(data)) {
            getViewPresenter().getDataInteractor().setNextItemId(nextItemId);
            getViewPresenter().addAndMargeBranch(data);
        } else {
            viewPresenter.refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Also clears both category filters, so getParam sends null categories, and also a null root
     * category when rootCategory has no id.
     */
    public void refresh(City city, Property sortTypeDelivery) {
        // Each refresh overload clears brand grouping first, so page one of the new results builds
        // fresh brand rows.
        mapExistBranch.clear();
        scrollToTop();
        this.city = city;
        this.sortTypeDelivery = sortTypeDelivery;
        idsCategoriesSelected = null;
        categories = null;
        refresh();
    }

    public void refresh(Property sortTypeDelivery) {
        mapExistBranch.clear();
        scrollToTop();
        this.sortTypeDelivery = sortTypeDelivery;
        refresh();
    }

    public void refresh(ArrayList<WrapperDnCategory> categories) {
        mapExistBranch.clear();
        scrollToTop();
        this.categories = DNUtilFuntions.getCategoriesSelected(categories);
        this.idsCategoriesSelected = DNUtilFuntions.getIdsCategoriesSelected(categories);
        refresh();
    }

    public void setUpdateResCountListener(UpdateResCountListener listener) {
        this.updateResCountListener = listener;
    }

    private void showTotalPlace(int totalPlace) {
        if (updateResCountListener != null){
            updateResCountListener.onUpdateResCount(totalPlace);
        }
    }

    /**
     * Mutates and returns current, which is the object already shown in the brand's row.
     * Promotions are copied only when current has none and newRes has some, for example 0 and 2,
     * which gives current both. Operating is copied only when current is closed and newRes is
     * open. Both getOperating values must be non-null.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery current, ResDelivery newRes) {
        boolean isPreviousResNoPromotion = current.getPromotions() == null || current.getPromotions().size() == 0;
        boolean isCurrentHavePromotion = newRes.getPromotions() != null && newRes.getPromotions().size() > 0;
        if(isPreviousResNoPromotion & isCurrentHavePromotion) {
            current.setPromotions(newRes.getPromotions());
        }
        if(!current.getOperating().isOpen() && newRes.getOperating().isOpen()) {
            //previous res is close and current res is open
            //set operating of previous res equal operating of current res
            current.setOperating(newRes.getOperating());
        }
        return current;
    }

    /**
     * Returns the place with the smaller distance, and rsd1 on a tie; for distances 3.2 and 1.5 it
     * returns rsd2.
     */
    public ResDelivery compare(ResDelivery rsd1, ResDelivery rsd2) {
        ResDelivery rsd;
        if (rsd1.getDistance() > rsd2.getDistance()) {
            rsd = rsd2;
        } else if (rsd1.getDistance() < rsd2.getDistance()) {
            rsd = rsd1;
        } else {
            rsd = rsd1;
        }
        return rsd;
    }
    /**
     * True only when the root category code is exactly "home_cleaning".
     */
    private boolean isCategoryCleaning() {
        return rootCategory != null && "home_cleaning".equals(rootCategory.getCode());
    }


    /**
     * The list presenter, which also acts as the click listener for its own holder factory.
     */
    public class PT extends BaseHFLVRefreshPresenter<ListResDeliveryResponse, PlacesOrderDeliveryHolderFactory, BaseDataInteractor<ListResDeliveryResponse>>
    implements PlacesOrderDeliveryHolderFactory.OnItemClickListener<ResDelivery>{

        @Override
        public void onItemClick(ResDelivery data, int position) {
            // cityId stays null when there is no current city. data.getBrand() must be non-null,
            // or the click throws.
            City currentCity = DNGlobalData.getInstance().getCurrentCity();
            String cityId = null;
            if (currentCity != null) {
                cityId = currentCity.getId();
            }
            DNFoodyAction.openAllResOfBrand(getActivity(), data.getBrand().getId(), cityId);
        }

        public PT(FragmentActivity activity) {
            super(activity);
        }
        public PT(@NonNull FragmentActivity activity, View viewRoot) {
            super(activity, viewRoot);
        }

        @Override
        public void initUI(View view) {
            super.initUI(view);
            setBackgroundColor(FUtils.getColor(R.color.white));
        }

        @Override
        public void initData() {
            super.initData();
        }

        @NonNull
        @Override
        protected PlacesOrderDeliveryHolderFactory createHolderFactory() {
            return new PlacesOrderDeliveryHolderFactory(activity, this);
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        /**
         * On a refresh, the brand map is cleared before the base class handles the response, so
         * old brand rows cannot absorb new places.
         */
        @Override
        public void beginDataReceived(ListResDeliveryResponse response, boolean isRefresh) {
            if (isRefresh) {
                mapExistBranch.clear();
            }
            super.beginDataReceived(response, isRefresh);
        }

        @Override
        protected void handleSuccessDataReceived(ListResDeliveryResponse response) {

            getViewDataPresenter().getEndlessScrollListener().needFireEndListEventAgain();
            // An invalid response adds no rows and does not switch to the content view, but the
            // adapter is still notified.
            if (CloudUtils.isResponseValid(response)) {
                ArrayList<ResDelivery> newResList = response.getResDeliveries();
                addAndMargeBranch(newResList);
                showContentView();
            }
            getViewDataPresenter().notifyDataSetChanged();
        }

        @Override
        public void onItemClicked(View view, int i, Object o) {

        }

        @Override
        public BaseDataInteractor createDataInteractor() {
            // Both the first request and each load-more go through buildData, so each page uses
            // the fragment state as it stands at that moment.
            return new BaseDataInteractor<ListResDeliveryResponse>(getViewDataPresenter(), getTaskManager()) {

                @Override
                public void onRequestData() {
                    buildData();
                }

                private void buildData() {
                    DNUtilFuntions.checkAndCancelTasks(getListPaceOrderDeliveryTask);
                    // getParam is evaluated here, and it reads the interactor's current next item
                    // id as the page cursor.
                    getListPaceOrderDeliveryTask = new GetListPaceOrderDeliveryTask(getActivity(), getParam(),null);
                    getListPaceOrderDeliveryTask.setCallBack(new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
                        // Hands the response to the presenter's onDataReceived.
                        @Override
                        public void onPostExecute(ListResDeliveryResponse listResDeliveryResponse) {
                            ((PT) ListPlaceOrderDeliveryFragment.this.getViewPresenter()).onDataReceived(listResDeliveryResponse);
                        }
                    });
                    getTaskManager().executeTaskMultiMode(getListPaceOrderDeliveryTask);
                }

                @Override
                public void onRequestLoadMore() {
                    // The base load-more step runs before the new request is built.
                    super.onRequestLoadMore();
                    buildData();
                }

            };
        }

        /**
         * For example, take a page with A1 and A2 of brand A (total count 5) and B1 with no brand.
         * This adds A1 as the brand row and B1 as a place row, and merges A2 into A1. If A's total
         * count were 1, A1 would not be stored, so A2 would get its own place row.
         */
        private void addAndMargeBranch(ArrayList<ResDelivery> newListRes) {
            for (ResDelivery resDelivery : newListRes) {
                Brand brand = resDelivery.getBrand();
                BaseRvViewModel item = new BaseRvViewModel() {
                };
                item.setData(resDelivery);
                // a place row (1) unless it becomes its brand's row (29) below
                item.setViewType(1);
                if (brand != null) {
                    // The key is the brand name, so two brands with the same name merge into one
                    // row.
                    if (!mapExistBranch.containsKey(brand.getName())) {
                        RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                        // A brand becomes a grouped row only when it reports at least two places;
                        // if the count is null or below 2, nothing is stored and each place keeps
                        // its own row.
                        if (restaurantsCount != null && restaurantsCount.getTotalCount() >= 2) {
                            mapExistBranch.put(brand.getName(), resDelivery);
                            resDelivery.setItemViewType(ItemViewType.ITEM_RES_BRAND);
                            item.setViewType(ItemViewType.ITEM_RES_BRAND);
                            // The brand's values replace the place's own values only when they are
                            // non-empty.
                            if (!TextUtils.isEmpty(brand.getMinValue())) {
                                resDelivery.setMinValue(brand.getMinValue());
                            }
                            if (!TextUtils.isEmpty(brand.getPriceRange())) {
                                resDelivery.setPriceRange(brand.getPriceRange());
                            }
                        }
                        getViewDataPresenter().addData(item);
                    } else {
                        // The incoming item is dropped here. Its data is merged into the stored
                        // object, which is the same object the brand row holds, so the row shows
                        // the change after the next notify.
                        ResDelivery current = mapExistBranch.get(brand.getName());
                        replacePromotionsAndOperating(current, resDelivery);
                        if (!TextUtils.isEmpty(brand.getMinValue())) {
                            current.setMinValue(brand.getMinValue());
                        }
                        if (!TextUtils.isEmpty(brand.getPriceRange())) {
                            current.setPriceRange(brand.getPriceRange());
                        }
                    }
                } else {
                    getViewDataPresenter().addData(item);
                }
            }
        }

        private PlacesOrderDeliveryListRequest getParam() {
            if (param == null) {
                param = new PlacesOrderDeliveryListRequest();
            }
            // The current city is copied into the field on first use and kept after that; only
            // refresh(City, Property) replaces it.
            if (city == null) {
                city = DNGlobalData.getInstance().getCurrentCity();
            }
            if (city != null) {
                param.cityId = city.getId();
            }
            if (DNGlobalData.getInstance().getCurrentDomain() != null) {
                param.categoryGroup = DNGlobalData.getInstance().getCurrentDomain().getId();
            }
            // When there is no sort type, "1" is sent.
            if (sortTypeDelivery != null) {
                param.sortType = sortTypeDelivery.getId();
            } else {
                param.sortType = "1";
            }
            // The delivery-now master root is used when isMasterRootNow is set; otherwise the
            // current master root category is used.
            if (isMasterRootNow) {
                if (DNGlobalData.getInstance().getMasterRootDeliveryNow() != null) {
                    param.masterRootCategoryId = DNGlobalData.getInstance().getMasterRootDeliveryNow().getId();
                }
            } else if (DNGlobalData.getInstance().getCurrentMasterRootCategory() != null) {
                param.masterRootCategoryId = DNGlobalData.getInstance().getCurrentMasterRootCategory().getId();
            }
            param.categories = categories;
            // A root category with an id is sent together with the category list. Otherwise the
            // joined selected ids take its place and the list is dropped.
            if (rootCategory != null && !TextUtils.isEmpty(rootCategory.getId())) {
                param.rootCategory = rootCategory.getId();
            } else {
                param.rootCategory = idsCategoriesSelected;
                param.categories = null;
            }
            // Coordinates are added only for sort type "3" and only when a location is known.
            if (param.sortType.equals("3") && DNGlobalData.getInstance().getMyLocation() != null) {
                param.lat = DNGlobalData.getInstance().getMyLocation().getLatitude();
                param.lng = DNGlobalData.getInstance().getMyLocation().getLongitude();
            }
            param.includeMasterRootFilter = includeMasterRootFilter;
            param.nextItemId = getDataInteractor().getNextItemId();
            // Each page asks for 50 places.
            param.requestCount = 50;
            return param;
        }

    }
}
