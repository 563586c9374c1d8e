/*
 * Builds the home screen's grid of service tiles and routes taps on them. loadData walks the home
 * service sections from SectionUtils and, for each section code it recognises, resolves a service
 * object and wraps it with the section in a HomeCategoryItemViewModel. It tries the current
 * country's service list first, then GlobalData's primary service info, then a freshly made
 * default. The item count then drives the layout: getRealNumberColumn picks two or three columns,
 * the span lookup sizes cells out of six spans, and getItemWidth and the divider decoration use
 * the same count. onItemClicked opens the matching browse screen on the
 * IHomeCateroryMainViewPresenter and sends analytics events.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.FTableNowService;
import com.pellavio.common.model.services.FoodyService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListCateroryViewPresenter
        extends BaseCommonListViewPresenter<HomeCategoryItemFactory> implements HomeCategoryDividerItemDecoration.DividerItemDecorationListener {
    /**
     * Receives navigation calls from onItemClicked; when it is null, taps do nothing.
     */
    private IHomeCateroryMainViewPresenter cateroryMainViewPresenter;


    /**
     * Items are loaded as soon as the main presenter is stored, so the list is filled before the
     * caller gets the presenter back.
     */
    public HomeListCateroryViewPresenter(@NonNull FragmentActivity activity, View viewRoot, IHomeCateroryMainViewPresenter cateroryMainViewPresenter) {
        super(activity, viewRoot);
        this.cateroryMainViewPresenter = cateroryMainViewPresenter;
        loadData();
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    @NonNull
    protected HomeCategoryItemFactory createHolderFactory() {
        return new HomeCategoryItemFactory(getActivity()) {
            @Override
            public int getDataSize() {
                // Reads the presenter's list on each call rather than a snapshot, so the factory
                // sees the current count after a refresh.
                return HomeListCateroryViewPresenter.this.getData().size();
            }
        };
    }

    @Override
    public void initData() {}

    @Override
    protected int getDefaultNumberColumn() {
        // Number of spans per row; every span size returned by the lookup below is part of these
        // six (6 for a full row, 3 for half, 2 for a third).
        return 6;
    }

    @Override
    public int getRealNumberColumn() {
        // Two or four items lay out as 2 columns, giving a 2x1 or 2x2 block; any other count, zero
        // included, uses 3.
        return getData().size() == 2 || getData().size() == 4 ? 2 : 3;
    }

    @Override
    public void refresh() {
        // loadData only appends, so the old items must be cleared first or every refresh would
        // double the list.
        if (!ValidUtil.isListEmpty(getData())) {
            getData().clear();
        }
        loadData();

        // The column count may change after reloading, and the decoration captured it when it was
        // built, so a new decoration is swapped in while the adapter and layout manager are
        // detached, then both are reattached so the grid lays out again.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData() {
        // Sections whose code matches none of the branches below add no item; codes are compared
        // ignoring case.
        List<ItemSection> homeServiceSection = SectionUtils.createListHomeServiceSection();
        for (ItemSection section : homeServiceSection) {
            // feed and foodydiscovery both map to FoodyService, so each section present gives its
            // own tile backed by the same kind of service.
            if (ItemSection.SectionCode.feed.name().equalsIgnoreCase(section.getData().getCode())) {
                FoodyService foodyService = getFoodyService();
                // With no country-level service, a new FoodyService with the default name keeps
                // the tile shown.
                if (foodyService == null) {
                    foodyService = new FoodyService(FoodyService.SERVICENAME);
                }
                HomeCategoryItemViewModel decoveryModel = new HomeCategoryItemViewModel(foodyService, section);
                addData(decoveryModel);
            } else if (ItemSection.SectionCode.foodydiscovery.name().equalsIgnoreCase(section.getData().getCode())) {
                FoodyService foodyService = getFoodyService();
                if (foodyService == null) {
                    foodyService = new FoodyService(FoodyService.SERVICENAME);
                }
                HomeCategoryItemViewModel decoveryModel = new HomeCategoryItemViewModel(foodyService, section);
                addData(decoveryModel);
            } else if (ItemSection.SectionCode.tablenow.name().equalsIgnoreCase(section.getData().getCode())) {
                FTableNowService tableNowService = getTableNowService();
                // Falls back to GlobalData's primary service info, converting a plain
                // TableNowService into an FTableNowService copy through cloneFrom; any other type
                // leaves it null for the default below.
                if (tableNowService == null) {
                    CountryService priServiceInfo = GlobalData.getInstance().getPriServiceInfo(TableNowService.SERVICENAME);
                    if (priServiceInfo instanceof FTableNowService) {
                        tableNowService = (FTableNowService) priServiceInfo;
                    } else if (priServiceInfo instanceof TableNowService){
                        TableNowService data = (TableNowService) priServiceInfo;
                        tableNowService = new FTableNowService(TableNowService.SERVICENAME);
                        tableNowService.cloneFrom(data);
                    }
                }
                if (tableNowService == null) {
                    tableNowService = new FTableNowService(TableNowService.SERVICENAME);
                }
                HomeCategoryItemViewModel tableNowModel = new HomeCategoryItemViewModel(tableNowService, section);
                addData(tableNowModel);
            } else if (ItemSection.SectionCode.deliverynow.name().equalsIgnoreCase(section.getData().getCode())) {
                DeliveryService deliveryService = getDeliveryService();
                if (deliveryService == null) {
                    // This and the following branches try the country service, then primary
                    // service info, then a new default instance, so a recognised section always
                    // produces an item.
                    deliveryService = (DeliveryService) GlobalData.getInstance().getPriServiceInfo(DeliveryService.SERVICENAME);
                }
                if (deliveryService == null) {
                    deliveryService = new DeliveryService(DeliveryService.SERVICENAME);
                }
                HomeCategoryItemViewModel deliveryModel = new HomeCategoryItemViewModel(deliveryService, section);
                addData(deliveryModel);
            } else if (ItemSection.SectionCode.pos.name().equalsIgnoreCase(section.getData().getCode())) {
                POSService posService = getPOSService();
                if (posService == null) {
                    posService = (POSService) GlobalData.getInstance().getPriServiceInfo(POSService.SERVICENAME);
                }
                if (posService == null) {
                    posService = new POSService(POSService.SERVICENAME);
                }
                HomeCategoryItemViewModel posModel = new HomeCategoryItemViewModel(posService, section);
                addData(posModel);
            } else if (ItemSection.SectionCode.ecoupon.name().equalsIgnoreCase(section.getData().getCode())) {
                ECouponService couponService = getCouponService();
                if (couponService == null) {
                    couponService = (ECouponService) GlobalData.getInstance().getPriServiceInfo(ECouponService.SERVICENAME);
                }
                if (couponService == null) {
                    couponService = new ECouponService(ECouponService.SERVICENAME);
                }
                HomeCategoryItemViewModel tableNowModel = new HomeCategoryItemViewModel(couponService, section);
                addData(tableNowModel);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // Items of any other type are ignored.
        if (HomeCategoryItemViewModel.class.isInstance(item)){
            HomeCategoryItemViewModel model = (HomeCategoryItemViewModel) item;
            String tEvent = null;
            // Without a main presenter or service data, neither navigation nor tracking happens.
            if (cateroryMainViewPresenter != null && model.getData() != null) {
                // Branch order decides the route: the first service type the data matches wins,
                // and FoodyService or any unmatched type falls through to the home screen as
                // Discovery.
                if (DeliveryService.class.isInstance(model.getData())) {
                    cateroryMainViewPresenter.openDeliveryBrowse();
                    tEvent = "Delivery";
                    // Only the delivery tile also sends an AppsFlyer event, carrying the current
                    // city name.
                    Map<String, Object> appsFlyerTrackerValue = new HashMap<>();
                    appsFlyerTrackerValue.put("city",CommonGlobalData.getInstance().getCurrentCityName());
                    AppsFlyerTracker.trackEvent("af_home_delivery", appsFlyerTrackerValue);
                } else if (TableNowService.class.isInstance(model.getData())) {
                    cateroryMainViewPresenter.openTableNowBrowse();
                    tEvent = "Reservation";
                } else if (POSService.class.isInstance(model.getData())) {
                    cateroryMainViewPresenter.openPosBrowse();
                    tEvent = "SelfOrder";
                } else if (ECouponService.class.isInstance(model.getData())) {
                    cateroryMainViewPresenter.openCouponBrowse();
                    tEvent = "Coupon";
                } else {
                    //FoodyService.class
                    cateroryMainViewPresenter.openHomeScreen();
                    tEvent = "Discovery";
                }
                // Sent for every handled tap with the label chosen above and the current city
                // name.
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), tEvent, CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        };
    }

    @Override
    public int getItemWidth(int pos) {
        // Width is the span share of the screen minus a gutter share. With a 1080 px screen, a 14
        // px offset and 5 items (3 columns, span 2): 1080/6 = 180, times 2 = 360; gutter
        // (14*7)/6.0 = 16.33, cast to 16; result 344. With 4 items (2 columns, span 3): 540 minus
        // 16*2+14 = 46 gives 494.
        int spanSize = getSpanSizeLookup().getSpanSize(pos);
        int widthOf1Span = FUtils.getScreenWidth() / getDefaultNumberColumn();
        int widthOfSpan = widthOf1Span * spanSize;

        int subtractWidth = (int)((FUtils.getDimensionPixelOffset(R.dimen.item_offset14) * (getDefaultNumberColumn() + 1)) / (getDefaultNumberColumn() * 1.0));
        if (getData().size() == 2 || getData().size() == 4) {
            subtractWidth = subtractWidth * 2 + FUtils.getDimensionPixelOffset(R.dimen.item_offset14);
        }
        return widthOfSpan - subtractWidth;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Built with the column count at call time, which is why refresh makes a new one after
        // reloading; the presenter itself is passed as the decoration's listener.
        return new HomeCategoryDividerItemDecoration(adapter, getRealNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset14), true, this);
    }

    @Nullable
    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Fills the last row: with 7 items in 3 columns mod is 1, so the last item takes
                // all 6 spans; with 5 items mod is 2, so positions 3 and 4 take 3 spans each; with
                // 6 or 4 items every cell gets 6/3 = 2 or 6/2 = 3.
                int size = getData().size();
                int mod = size % getRealNumberColumn();
                if (mod == 1) {
                    if (position == size - 1) {
                        return 6;
                    }
                } else if (mod == 2) {
                    if (position > size - 3) {
                        return 3;
                    }
                }
                return getDefaultNumberColumn() / getRealNumberColumn();
            }
        };
    }

    public FoodyService getFoodyService(){
        return (FoodyService) getService(FoodyService.SERVICENAME);
    }

    public POSService getPOSService(){
        return (POSService) getService(POSService.SERVICENAME);
    }

    public DeliveryService getDeliveryService(){
        return (DeliveryService) getService(DeliveryService.SERVICENAME);
    }

    /**
     * Returns an FTableNowService as is, a new FTableNowService cloned from a plain
     * TableNowService, or null for any other result, null included.
     */
    public FTableNowService getTableNowService() {
        Object service = getService(TableNowService.SERVICENAME);
        if (service instanceof FTableNowService) {
            service = (FTableNowService) service;
        } else if (service instanceof TableNowService){
            TableNowService data = (TableNowService) service;
            service = new FTableNowService(TableNowService.SERVICENAME);
            ((FTableNowService)service).cloneFrom(data);
        } else {
            service = null;
        }
        return (FTableNowService)service;
    }

    public ECouponService getCouponService(){
        return (ECouponService) getService(ECouponService.SERVICENAME);
    }

    /**
     * Looks the service up by name in the current country of the secondary metadata; returns null
     * when there is no metadata or no current country.
     */
    public CountryService getService(String serviceName){
        if (CommonGlobalData.getInstance().getSecondaryMetaData() != null) {
            Country country = CommonGlobalData.getInstance().getSecondaryMetaData().getCurrentCountry();
            if (country != null) {
                return CommonGlobalData.getService(country.getServices(), serviceName);
            }
        }
        return null;
    }
}
