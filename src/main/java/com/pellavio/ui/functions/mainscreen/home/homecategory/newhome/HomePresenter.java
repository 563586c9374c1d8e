/*
 * Drives data loading for the home screen. Each loader builds request parameters from GlobalData,
 * such as the current city, domain or device location, starts an async task through the shared
 * TaskManager, and forwards the response to the IHomePresenter listener through a matching
 * callback. The near-me, discovery and POS loaders cancel their previous task before starting a
 * new one, while the delivery and booking loaders replace the field. getCategory builds the
 * service category list synchronously, resolving each service through a chain of fallbacks.
 * Address suggestion reverse-geocodes the device location, which DeliveryAddressCallBack also uses
 * as its fallback.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.managers.cloudservice.BaseFoodyRequestParams;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.FDeliveryService;
import com.pellavio.common.model.services.FTableNowService;
import com.pellavio.common.model.services.FoodyService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.deliverynow.common.models.Brand;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.RestaurantsCount;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.refactor.GetSuggestAddressTask;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.tasks.GetListPaceOrderDeliveryTask;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;
import com.pellavio.tablenow.tasks.BrowPlacesTableReservationTask;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.category.HomeCategoryItemViewModel2;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.GetHomeNearByTask;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks.HomePlaceDiscoveryAsyncTask;
import com.pellavio.ui.functions.posbooking.browse.GetListResPosTask;
import com.pellavio.ui.functions.posbooking.browse.ListResPosResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HomePresenter {
    /**
     * Task fields keep the latest instance of each request; loaders that call
     * FUtils.checkAndCancelTasks use them to stop a previous run before starting a new one.
     */
    private GetListResPosTask getListResPosTask;
    private FragmentActivity activity;
    private TaskManager taskManager;
    private GetSuggestAddressTask getSuggestAddressTask;
    private BrowPlacesTableReservationTask mBrowPlacesTableReservationTask;
    private GetListPaceOrderDeliveryTask getDeliveryDealTask;
    private HomePlaceDiscoveryAsyncTask homeAsyncTask;
    private GetHomeNearByTask getHomeNearByTask;
    /**
     * Package-private so DeliveryAddressCallBack can pass a saved address straight to the
     * listener.
     */
    IHomePresenter iHomePresenter;

    public HomePresenter(FragmentActivity activity, TaskManager taskManager, IHomePresenter iHomePresenter) {
        this.activity = activity;
        this.taskManager = taskManager;
        this.iHomePresenter = iHomePresenter;
    }

    /**
     * Cancels any near-me search still running, then searches around the given coordinates with no
     * filter model; location must be non-null because its latitude and longitude are read at once.
     */
    public void loadResNearMe(Location location) {
        FUtils.checkAndCancelTasks(getHomeNearByTask);
        SearchFilterPlaceModel filterModel = null;
        getHomeNearByTask = new GetHomeNearByTask(activity, null, filterModel, location.getLatitude(),
                location.getLongitude(), null, null);
        getHomeNearByTask.setCallBack(new OnAsyncTaskCallBack<SearchResultRestaurantResponse>() {
            @Override
            public void onPostExecute(SearchResultRestaurantResponse searchResultRestaurantResponse) {
                iHomePresenter.onNearMeResult(searchResultRestaurantResponse);
            }
        });
        // All request data went into the constructor, so the task is executed with an empty
        // argument array; the loaders below follow the same pattern.
        taskManager.executeTaskMultiMode(getHomeNearByTask, new Void[0]);
    }

    /**
     * Requests up to 40 delivery places, sort type "2", for the current city and domain; a missing
     * city or domain leaves that field null, and the listener gets the response as received.
     */
    public void getDeliveryDeal() {
        City city = GlobalData.getInstance().getCurrentCity();
        String cityId = null;
        if (city != null) {
            cityId = city.getId();
        }
        PlacesOrderDeliveryListRequest orderDeliveryListRequest = new PlacesOrderDeliveryListRequest();
        Domain domain = GlobalData.getInstance().getCurrentDomain();
        orderDeliveryListRequest.categoryGroup = (domain != null ? domain.getId() : null);
        orderDeliveryListRequest.cityId = cityId;
        orderDeliveryListRequest.sortType = "2";
        orderDeliveryListRequest.requestCount = 40;

        // Coordinates are attached only when a device location is known, so the request still runs
        // without one.
        Location location = GlobalData.getInstance().getMyLocation();
        if (location != null) {
            orderDeliveryListRequest.lat = location.getLatitude();
            orderDeliveryListRequest.lng = location.getLongitude();
        }
        getDeliveryDealTask = new GetListPaceOrderDeliveryTask(activity, orderDeliveryListRequest, null);
        getDeliveryDealTask.setCallBack(new OnAsyncTaskCallBack<ListResDeliveryResponse>() {
            @Override
            public void onPostExecute(ListResDeliveryResponse listResDeliveryResponse) {
                iHomePresenter.onDeliveryResult(listResDeliveryResponse);
            }
        });
        taskManager.executeTaskMultiMode(getDeliveryDealTask, new Void[0]);
    }

    /**
     * Merges restaurants of the same brand into one entry while keeping the input order. The first
     * entry of a brand whose total restaurant count is at least 2 is kept, and its index in the
     * result is stored under the brand name; later entries of that brand are merged into it
     * instead of added. Example: [A1, B, A2] with brand A counting 3 gives [A1, B], where A1 takes
     * A2's promotions if it has none. Entries without a brand are added unchanged.
     */
    public List<ResDelivery> addAndMargeBranch(ArrayList<ResDelivery> listRes) {
        List<ResDelivery> listResResult = new ArrayList<>();
        Iterator<ResDelivery> iter = listRes.iterator();
        ResDelivery model;
        HashMap<String, Integer> mapExistBranch = new HashMap<>();
        while (iter.hasNext()) {
            model = iter.next();
            ResDelivery resBrand = model;
            Brand brand = resBrand.getBrand();
            // A brand with no restaurant count, or a total below 2, is added without being
            // recorded, so a later entry with the same name takes this branch again and is added
            // too.
            if (brand != null) {
                if (!mapExistBranch.containsKey(brand.getName())) {
                    RestaurantsCount restaurantsCount = brand.getRestaurantsCount();
                    if (restaurantsCount != null && restaurantsCount.getTotalCount() >= 2) {
                        // The size is read before the add below, so the stored index points at
                        // this entry.
                        mapExistBranch.put(brand.getName(), listResResult.size());
                        // Non-empty brand-level min value and price range overwrite the
                        // restaurant's own values.
                        if (!TextUtils.isEmpty(brand.getMinValue()))
                            resBrand.setMinValue(brand.getMinValue());
                        if (!TextUtils.isEmpty(brand.getPriceRange()))
                            resBrand.setPriceRange(brand.getPriceRange());
                    }
                    listResResult.add(resBrand);
                } else {
                    // A repeat of a recorded brand is not added; it only feeds missing data into
                    // the kept entry, which is the same object as in the input list, so the input
                    // is modified as well.
                    int indexResInList = mapExistBranch.get(brand.getName());
                    ResDelivery currentRes = listResResult.get(indexResInList);
                    ResDelivery resDelivery = replacePromotionsAndOperating(currentRes, resBrand);
                    if (!TextUtils.isEmpty(brand.getMinValue()))
                        resDelivery.setMinValue(brand.getMinValue());
                    if (!TextUtils.isEmpty(brand.getPriceRange()))
                        resDelivery.setPriceRange(brand.getPriceRange());
                    listResResult.set(indexResInList, resDelivery);
                }
            } else
                listResResult.add(model);

        }
        return listResResult;
    }

    /**
     * Fills gaps in the kept entry from a later one: promotions are copied only when the kept
     * entry has none (null or empty) and the later one has some, and the operating state only when
     * the kept entry is closed and the later one is open. Both entries need a non-null
     * getOperating result. The first argument is changed and returned.
     */
    private ResDelivery replacePromotionsAndOperating(ResDelivery currentRes, ResDelivery resBrand) {
        boolean isPreviousResNoPromotion = currentRes.getPromotions() == null || currentRes.getPromotions().size() == 0;
        boolean isCurrentHavePromotion = resBrand.getPromotions() != null && resBrand.getPromotions().size() > 0;
        if (isPreviousResNoPromotion && isCurrentHavePromotion)
            currentRes.setPromotions(resBrand.getPromotions());
        if (!currentRes.getOperating().isOpen() && resBrand.getOperating().isOpen())
            currentRes.setOperating(resBrand.getOperating());
        return currentRes;
    }

    /**
     * Requests up to 20 table-reservation places, sort type "2", for the current city, with
     * coordinates when a device location is known; unlike getDeliveryDeal, no domain is sent.
     */
    public void getBookingDeal() {
        TableReservationParams moreRequest = new TableReservationParams();
        City city = GlobalData.getInstance().getCurrentCity();
        if (city != null) {
            moreRequest.cityId = city.getId();
        }
        moreRequest.requestCount = 20;
        moreRequest.sortType = "2";

        Location location = GlobalData.getInstance().getMyLocation();
        if (location != null) {
            moreRequest.lat = location.getLatitude();
            moreRequest.lng = location.getLongitude();
        }
        mBrowPlacesTableReservationTask = new BrowPlacesTableReservationTask(activity, moreRequest, null);
        mBrowPlacesTableReservationTask.setCallBack(new OnAsyncTaskCallBack<TableReservationResponse>() {
            @Override
            public void onPostExecute(TableReservationResponse tableReservationResponse) {
                iHomePresenter.onTableResult(tableReservationResponse);
            }
        });
        taskManager.executeTaskMultiMode(mBrowPlacesTableReservationTask, new Void[0]);
    }

    /**
     * Cancels any running discovery task and loads the first page (nextItemId null) for the
     * current city, with a newly constructed Property as sort and a filter holding only the city
     * id.
     */
    public void getPlaceDiscovery() {
        FUtils.checkAndCancelTasks(homeAsyncTask);
        Property currentSortType = new Property();
        SearchFilterPlaceModel filterModel = new SearchFilterPlaceModel();
        City city = GlobalData.getInstance().getCurrentCity();
        if (city != null) {
            filterModel.cityId = city.getId();
        }
        String nextItemId = null;
        homeAsyncTask = new HomePlaceDiscoveryAsyncTask(activity, currentSortType, filterModel,
                nextItemId, new OnAsyncTaskCallBack<DiscoverEntryResponse>() {
            @Override
            public void onPostExecute(DiscoverEntryResponse discoverEntryResponse) {
                iHomePresenter.onLatestActivityResult(discoverEntryResponse);
            }
        });
        // Set after construction and before execution, so 20 entries are requested for this run.
        homeAsyncTask.setRequestCount(20);
        taskManager.executeTaskMultiMode(homeAsyncTask, new Void[0]);
    }

    /**
     * Cancels any running POS list task and reports the result to the listener as the self-order
     * list.
     */
    public void loadListResPos() {
        FUtils.checkAndCancelTasks(getListResPosTask);
        getListResPosTask = new GetListResPosTask(activity, getRequestParams());
        getListResPosTask.setCallBack(new OnAsyncTaskCallBack<ListResPosResponse>() {
            @Override
            public void onPostExecute(ListResPosResponse listResPosResponse) {
                iHomePresenter.onSelfOrderResult(listResPosResponse);
            }
        });
        taskManager.executeTaskMultiMode(getListResPosTask, new Void[0]);
    }

    /**
     * Fixed first-page parameters: no next item id, sort type "3" and a count of 20, given here as
     * a string rather than the int used by the other requests.
     */
    private BaseFoodyRequestParams getRequestParams() {
        BaseFoodyRequestParams params = new BaseFoodyRequestParams();
        params.nextItemId=null;
        params.sortType = "3";
        params.requestCount = "20";
        return params;
    }

    /**
     * Builds the category row synchronously, before returning, from the home section list in its
     * order; each section whose code matches a SectionCode name, ignoring case, gets a view model
     * paired with a service, and sections with any other code are skipped.
     */
    public void getCategory() {
        List<ItemSection> listSection = SectionUtils.createListHomeServiceSection();
        FoodyService feedService = null, discoveryService = null;
        TableNowService bookTableService = null;
        POSService posService = null;
        DeliveryService deliveryService = null;
        ECouponService couponService = null;
        List<HomeCategoryItemViewModel2> viewModel2List = new ArrayList<>();
        for (ItemSection item : listSection) {
            HomeCategoryItemViewModel2 decoveryModel = null;
            // Feed and discovery both use the FoodyService of the current country, or a new
            // FoodyService when the country metadata has none.
            if (ItemSection.SectionCode.feed.name().equalsIgnoreCase(item.getData().getCode())) {
                feedService = getFoodyService();
                feedService = feedService == null ? new FoodyService(FoodyService.SERVICENAME) : feedService;
                decoveryModel = new HomeCategoryItemViewModel2(feedService, item);
            } else if (ItemSection.SectionCode.foodydiscovery.name().equalsIgnoreCase(item.getData().getCode())) {
                discoveryService = getFoodyService();
                discoveryService = discoveryService == null ? new FoodyService(FoodyService.SERVICENAME) : discoveryService;
                decoveryModel = new HomeCategoryItemViewModel2(discoveryService, item);
            } else if (ItemSection.SectionCode.tablenow.name().equalsIgnoreCase(item.getData().getCode())) {
                // The other four services resolve in three steps: the current country's entry,
                // then GlobalData's getPriServiceInfo under the same name, then a newly built
                // default, so the model always gets a non-null service.
                bookTableService = getTableNowService();
                bookTableService =bookTableService == null ? (TableNowService) GlobalData.getInstance().getPriServiceInfo(TableNowService.SERVICENAME) : bookTableService;
                bookTableService = bookTableService == null ? new FTableNowService(TableNowService.SERVICENAME) : bookTableService;
                decoveryModel = new HomeCategoryItemViewModel2(bookTableService, item);
            } else if (ItemSection.SectionCode.deliverynow.name().equalsIgnoreCase(item.getData().getCode())) {
                deliveryService = getDeliveryService();
                deliveryService = deliveryService == null ? (DeliveryService) GlobalData.getInstance().getPriServiceInfo(DeliveryService.SERVICENAME) : deliveryService;
                deliveryService = deliveryService == null ? new FDeliveryService(DeliveryService.SERVICENAME) : deliveryService;
                decoveryModel = new HomeCategoryItemViewModel2(deliveryService, item);
            } else if (ItemSection.SectionCode.pos.name().equalsIgnoreCase(item.getData().getCode())) {
                posService = getPOSService();
                posService = posService == null ? (POSService) GlobalData.getInstance().getPriServiceInfo(POSService.SERVICENAME) : posService;
                posService = posService == null ? new POSService(POSService.SERVICENAME) : posService;
                decoveryModel = new HomeCategoryItemViewModel2(posService, item);
            } else if (ItemSection.SectionCode.ecoupon.name().equalsIgnoreCase(item.getData().getCode())) {
                couponService = getCouponService();
                couponService = couponService == null ? (ECouponService) GlobalData.getInstance().getPriServiceInfo(ECouponService.SERVICENAME) : couponService;
                couponService = couponService == null ? new ECouponService(ECouponService.SERVICENAME) : couponService;
                decoveryModel = new HomeCategoryItemViewModel2(couponService, item);
            }
            if (decoveryModel != null) {
                // Every model that was built gets the HOME_CATEGORY_ITEM view type before it is
                // added.
                decoveryModel.setType(FoodyRvViewHolderType.HOME_CATEGORY_ITEM);
                viewModel2List.add(decoveryModel);
            }
        }
        iHomePresenter.onCategory(viewModel2List);
    }

    /**
     * The typed getters below cast whatever getService returns, so null passes through and the
     * stored entry must have the matching class.
     */
    public FoodyService getFoodyService() {
        return (FoodyService) getService(FoodyService.SERVICENAME);
    }

    public POSService getPOSService() {
        return (POSService) getService(POSService.SERVICENAME);
    }

    public DeliveryService getDeliveryService() {
        return (DeliveryService) getService(DeliveryService.SERVICENAME);
    }

    public TableNowService getTableNowService() {
        return (TableNowService) getService(TableNowService.SERVICENAME);
    }

    public ECouponService getCouponService() {
        return (ECouponService) getService(ECouponService.SERVICENAME);
    }

    /**
     * Looks the name up in the current country's service list from the secondary metadata; returns
     * null when that metadata or its current country is missing, otherwise whatever
     * CommonGlobalData.getService finds.
     */
    public CountryService getService(String serviceName) {
        if (CommonGlobalData.getInstance().getSecondaryMetaData() != null) {
            Country country = CommonGlobalData.getInstance().getSecondaryMetaData().getCurrentCountry();
            if (country != null) {
                return CommonGlobalData.getService(country.getServices(), serviceName);
            }
        }
        return null;
    }

    /**
     * Suggests an address by reverse-geocoding the device location through
     * detectDataServerByLocation.
     */
    public void getSuggestDeliveryAddress() {
        if (GlobalData.getInstance().hasDeliveryService()) {

        }
        detectDataServerByLocation();
    }

    /**
     * Reverse-geocodes the device location and reports the first address line of the single
     * result; nothing is reported when there is no location, the lookup throws IOException, or no
     * address comes back. Geocoder.getFromLocation blocks, so this runs on the caller's thread.
     */
    final void detectDataServerByLocation() {
        Location location = GlobalData.getInstance().getMyLocation();
        if (location != null) {
            // Locale.ENGLISH sets the language of the returned address text independent of the
            // device setting.
            Geocoder gcd = new Geocoder(activity, Locale.ENGLISH);
            List<Address> addresses = null;
            try {
                // A maximum of 1 asks for at most one address.
                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!ValidUtil.isListEmpty(addresses)) {
                Address address = addresses.get(0);
                iHomePresenter.onSuggestDeliveryAddress(address.getAddressLine(0));
            }
        }
    }

    /**
     * Listener for every loader; responses are forwarded as received, with no validity check in
     * this class.
     */
    public interface IHomePresenter {
        void onTableResult(TableReservationResponse tableReservationResponse);
        void onNearMeResult(SearchResultRestaurantResponse searchResultRestaurantResponse);
        void onCategory(List<HomeCategoryItemViewModel2> viewModel2List);
        void onSuggestDeliveryAddress(String addr);
        void onDeliveryResult(ListResDeliveryResponse listResDeliveryResponse);
        void onSelfOrderResult(ListResPosResponse listResPosResponse);
        void onLatestActivityResult(DiscoverEntryResponse discoverEntryResponse);
    }
}
