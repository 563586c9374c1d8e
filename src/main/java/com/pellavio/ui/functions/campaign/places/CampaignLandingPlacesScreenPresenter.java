/*
 * Shows a campaign landing screen: a map of vendor places with a bottom sheet that holds three tab
 * pages, a vendor list, campaign rules and top members. The anonymous view presenter's initUI
 * builds the child presenters, tabs and bottom sheet, and its initEvents then wires the listeners
 * and selects the starting tab, which reads those fields. The currentTab field controls location
 * detection, list refreshes and sheet dragging, and the place tab is the only one that asks for a
 * location fix. Location results arrive through onLocDectecSetting or onLocationChanged, which
 * center the map and refresh the list once the camera move ends. Each banner response resets the
 * sheet's peek height and the map's bottom padding.
 */
package com.pellavio.ui.functions.campaign.places;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.graphics.BackgroundBorderDrawable;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.utils.PresenterUtil;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.functions.campaign.places.rule.RuleCampaignScreenPresenter;
import com.pellavio.ui.functions.campaign.places.topmember.TopMemberScreenPresenter;
import com.pellavio.ui.functions.campaign.places.vendor.MapVendorListPresenter;
import com.pellavio.ui.functions.campaign.places.vendor.VendorListCampaignResponse;
import com.pellavio.ui.functions.campaign.places.vendor.VendorListPresenter;
import com.pellavio.ui.functions.campaign.places.vendor.VendorPlace;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.ui.functions.search2.IResMapView;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;
import com.pellavio.ui.functions.search2.view.ImageGuider;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CampaignLandingPlacesScreenPresenter extends BaseHFCommonPresenter implements IResMapView,
        ICampaignMainView, ImageGuider.ImageMeasure, LocationDetectPresenter.ILocationDetectSettingPresenterResult, GpsListener {
    /**
     * Tab positions match the order in which initTabLayout adds the tabs. selectTab, the tab
     * listener and the location checks all compare against these values.
     */
    public static final int tabPlaceIndex = 0;
    public static final int tabRuleIndex = 1;
    public static final int tabTopmemberIndex = 2;
    /**
     * The tab chosen when events are wired. It must be 0 to 2, because getTabAt returns null for
     * any other position and select() is called on its result.
     */
    private int defaultTab = 0;
    /**
     * Only selectTab writes this, and it does so after switching views and sheet state. Callbacks
     * fired during that switch, such as onStateChanged, therefore still see the previous tab.
     */
    private int currentTab = 0;
    private String campaignId = "234";
    protected FragmentManager fragmentManager;

    private RuleCampaignScreenPresenter ruleCampaignScreenPresenter;
    private VendorListPresenter vendorListPresenter;
    private MapVendorListPresenter mapPresenter;
    private TopMemberScreenPresenter topMemberScreenPresenter;
    private BottomSheetBehavior<View> bottomSheetBehavior;

    private ImageGuider vGuider;
    private BannerView bannerView;
    private FrameLayout flMapView, tabPages;
    private AppCompatImageView btnExpandMap;
    private LinearLayout bottomSheetLayout;
    private TabLayout tabLayout;
    private CustomTabView tabViewPlace;
    private CustomTabView tabViewRule;
    private CustomTabView tabViewTopView;
    private AnimationDrawable animationDrawable;

    private int peekHeight;
    private int tabHeight;
    private int screenHeight;
    private int bannerHeight;

    private LocationDetectPresenter locationDetectPresenter;

    /**
     * Set once a location fix arrives or the location setting is declined. After that,
     * enableMyLocation stops calling locationDetectPresenter.check again.
     */
    private boolean cancelEnableMyLocation = false;

    /**
     * The campaign color comes from the logo's bgcolor only when both campaign and logo are
     * non-null, so otherwise it stays null. The campaign and city fields are declared below the
     * constructor but are assigned here.
     */
    public CampaignLandingPlacesScreenPresenter(@NonNull FragmentActivity activity, String campaignId, int tab, Campaign campaign, City city) {
        super(activity);
        this.campaignId = campaignId;
        this.defaultTab = tab;
        this.campaign = campaign;
        this.city = city;
        if (campaign != null && campaign.getLogo() != null) {
            campaignColorPrimary = campaign.getLogo().getBgcolor();
        }
    }

    private Campaign campaign;
    private City city;

    public Campaign getCampaign() {
        return campaign;
    }

    /**
     * Color string passed to Color.parseColor, which accepts forms like "#RRGGBB" and throws
     * IllegalArgumentException on text it cannot parse.
     */
    private String campaignColorPrimary;

    public String getCampaignColorPrimary() {
        return campaignColorPrimary;
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        // initEvents uses tabLayout, bottomSheetBehavior and the child presenters that initUI
        // assigns, so initUI must have run before initEvents.
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.landing_place_campaign_layout;
            }

            @Override
            protected void initUI(View view) {
                vGuider = (ImageGuider) view.findViewById(R.id.vGuider);
                flMapView = (FrameLayout) view.findViewById(R.id.flMapView);
                btnExpandMap = (AppCompatImageView) view.findViewById(R.id.btnExpandMap);
                bottomSheetLayout = (LinearLayout) view.findViewById(R.id.bottomSheetLayout);
                tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
                tabPages = (FrameLayout) view.findViewById(R.id.tabPages);

                //Init tab view
                initTabLayout();

                // init location detection
                locationDetectPresenter = new LocationDetectPresenter(getActivity(), CampaignLandingPlacesScreenPresenter.this);
                locationDetectPresenter.onCreate();

                //init map
                mapPresenter = new MapVendorListPresenter(getActivity(), flMapView, CampaignLandingPlacesScreenPresenter.this,
                        CampaignLandingPlacesScreenPresenter.this, getActivity().getSupportFragmentManager());
                mapPresenter.createView(getContext(), LayoutInflater.from(getContext()), flMapView);

                //init tab vendorListPresenter, ruleCampaignScreenPresenter, topMemberScreenPresenter
                vendorListPresenter =
                    new VendorListPresenter(getActivity(), campaignId, CampaignLandingPlacesScreenPresenter.this.city,
                        CampaignLandingPlacesScreenPresenter.this);
                topMemberScreenPresenter = new TopMemberScreenPresenter(getActivity(), campaignId);
                // Anonymous subclass that adds a play button footer to the rules page. A click
                // goes to campaignMainView.openVendorList when that field is set, and on this
                // screen openVendorList selects the place tab.
                ruleCampaignScreenPresenter = new RuleCampaignScreenPresenter(getActivity(), campaignId, CampaignLandingPlacesScreenPresenter.this) {
                    @Override
                    protected void addHeaderFooter() {
                        addFooterView(R.layout.campaign_button_play, button -> {
                            // Tints the button only when a campaign color is known and the API
                            // level is at least 16, because View.setBackground exists from Jelly
                            // Bean on. The same color is used for both arguments of the border
                            // drawable.
                            if (!TextUtils.isEmpty(campaignColorPrimary) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                BackgroundBorderDrawable borderDrawable = new BackgroundBorderDrawable(getActivity(), Color.parseColor(campaignColorPrimary), Color.parseColor(campaignColorPrimary));
                                borderDrawable.setEllipseSize(FUtils.dpToPx(5));
                                button.setBackground(borderDrawable);
                            }

                            button.setOnClickListener(view -> {
                                if (campaignMainView != null) {
                                    campaignMainView.openVendorList();
                                }
                            });
                        });

                    }
                };

                // add the tab pages
                tabPages.addView(vendorListPresenter.createView(getActivity()));
                tabPages.addView(ruleCampaignScreenPresenter.createView(getActivity()));
                tabPages.addView(topMemberScreenPresenter.createView(getActivity()));

                // BottomSheetBehavior.from throws IllegalArgumentException when the view is not a
                // CoordinatorLayout child with a BottomSheetBehavior set.
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

                // When the layout declares the custom behavior subclass, it also gets this screen
                // as its campaign view.
                if (bottomSheetBehavior instanceof CustomCampaignBottomSheetBehavior) {
                    ((CustomCampaignBottomSheetBehavior) bottomSheetBehavior).setCampaignMainView(CampaignLandingPlacesScreenPresenter.this);
                }

                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // only the place tab may drag the sheet
                        if (currentTab != tabPlaceIndex) {
                            // On the rule and top member tabs, any drag that starts is pushed
                            // straight back to expanded, so those pages keep their full height.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                        // Every state change resets the map's bottom padding, so the map's visible
                        // area tracks the sheet.
                        updateMapHeight(newState);
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                // Sets the padding for the initial state. Until the first banner response,
                // peekHeight, tabHeight and bannerHeight are still 0, so the padding starts at 0.
                updateMapHeight(bottomSheetBehavior.getState());

                // enable my location
                enableMyLocation(currentTab == tabPlaceIndex);
            }

            @Override
            protected void initEvents() {
                // Toggles the sheet. Hidden goes back to collapsed, and any other state, including
                // expanded or dragging, hides the sheet so the map gets the whole area.
                btnExpandMap.setOnClickListener(v -> {
                    int state = bottomSheetBehavior.getState();
                    if (state == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        selectTab(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        // Resets the text color of whichever tab lost selection; selectTab applies
                        // the selected color to the new tab.
                        if (tab.getPosition() == tabPlaceIndex) {
                            tabViewPlace.setTextColorState(false, campaignColorPrimary);
                        } else if (tab.getPosition() == tabRuleIndex) {
                            tabViewRule.setTextColorState(false, campaignColorPrimary);
                        } else if (tab.getPosition() == tabTopmemberIndex) {
                            tabViewTopView.setTextColorState(false, campaignColorPrimary);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // When defaultTab is 0, the first tab is already selected from addTab, so select()
                // only reaches onTabReselected, which does nothing. The direct selectTab call
                // makes sure the pages and the sheet get set up. For tabs 1 and 2, selectTab runs
                // twice: once through the listener and once here.
                tabLayout.getTabAt(defaultTab).select();
                selectTab(defaultTab);
            }

            @Override
            public void initData() {

            }
        };
    }

    /**
     * Builds three custom tab views in index order, and the place tab starts in its selected
     * color. The place title is filled again with the real count in onFirstDataReceived.
     */
    private void initTabLayout() {
        TabLayout.Tab tabPlace = tabLayout.newTab();
        tabViewPlace = new CustomTabView(getActivity());
        tabViewPlace.setTitle(String.format(FUtils.getString(R.string.txt_campaign_places), "777"));
        tabViewPlace.setTextColorState(true, campaignColorPrimary);
        tabPlace.setCustomView(tabViewPlace);

        TabLayout.Tab tabRule = tabLayout.newTab();
        tabViewRule = new CustomTabView(getActivity());
        tabViewRule.setTitle(FUtils.getString(R.string.txt_campaign_rule));
        tabRule.setCustomView(tabViewRule);

        TabLayout.Tab tabTopMember = tabLayout.newTab();
        tabViewTopView = new CustomTabView(getActivity());
        tabViewTopView.setTitle(FUtils.getString(R.string.txt_campaign_top_member));
        tabTopMember.setCustomView(tabViewTopView);

        tabLayout.addTab(tabPlace);
        tabLayout.addTab(tabRule);
        tabLayout.addTab(tabTopMember);

        // Tints the indicator only when a campaign color exists, so Color.parseColor never
        // receives null or empty text here.
        if(!TextUtils.isEmpty(campaignColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(campaignColorPrimary));
        }
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The four child presenters are torn down together after the base presenter.
        PresenterUtil.destroyPresenters(vendorListPresenter, mapPresenter, ruleCampaignScreenPresenter, topMemberScreenPresenter);
    }

    public String getScreenName() {
        return "Landing Places Campaign";
    }

    /**
     * When the screen opens on the rules tab, the rules load here. The vendor list loads here for
     * any starting tab other than the place tab; for the place tab this method does not load it.
     */
    @Override
    public void initData() {
        if (defaultTab == tabRuleIndex) {
            ruleCampaignScreenPresenter.initData();
        }
        if (defaultTab != tabPlaceIndex) {
            vendorListPresenter.initData();
        }
    }

    @Override
    public void openVendorList() {
        // Selecting the place tab fires onTabSelected and then selectTab(0). If the place tab is
        // already selected, this is a reselect and does nothing.
        tabLayout.getTabAt(tabPlaceIndex).select();
    }

    @Override
    public void resetMapMinMaxUserUnlocked(int totalUser) {
        // Passes the count straight to the map presenter, which owns the min/max unlock display.
        mapPresenter.resetMinMaxUserUnlock(totalUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location presenter sees every result first, so its own settings request can finish
        // before this screen's check runs.
        locationDetectPresenter.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with request code 123, a true "status" extra turns my-location back on for
        // the place tab. Here data must be non-null, because getBooleanExtra is called on it.
        if (Activity.RESULT_OK == resultCode && 123 == requestCode) {
            boolean isSuccessed = data.getBooleanExtra("status", false);
            if (isSuccessed) {
                enableMyLocation(currentTab == tabPlaceIndex);
            }
        }
    }

    @Override
    public void onFirstDataReceived(VendorListCampaignResponse response) {
        // Marks the map for reload once the first vendor page arrives, and sets the place title
        // to the total count of places in the response, in place of initTabLayout's fixed count.
        mapPresenter.setReload(true);
        tabViewPlace.setTitle(String.format(FUtils.getString(R.string.txt_campaign_places), String.valueOf(response.getTotalCount())));
        tabViewPlace.invalidate();
    }

    @Override
    public void updateTotalUserAchievementCampaign(String totalUser) {
        if (!TextUtils.isEmpty(totalUser)) {
            tabViewPlace.setSubTitle(String.format(FUtils.getString(R.string.txt_campaign_checked_places), totalUser));
        } else {
            tabViewPlace.setSubTitle(String.format(FUtils.getString(R.string.txt_campaign_checked_places), "0"));
        }
        tabViewPlace.showSubTitle(true);
        tabViewRule.showSubTitle(true);
        tabViewTopView.showSubTitle(true);
    }

    @Override
    public void onBindVendorDataReceivedToMap(ArrayList<VendorPlace> desPlaces) {
        // map show number of user checked in vendor
        mapPresenter.addVendorPlaces(desPlaces);
    }

    @Override
    public void onBannerDataReceived(GroupAdsBannerResponse response) {
        // Three outcomes. A valid response with banners builds a banner, and the footer is shown
        // only on the place tab, because other tabs keep the hidden footer selectTab gave them. A
        // valid but empty list, or an invalid response, removes any existing banner and hides the
        // footer.
        if (CloudUtils.isResponseValid(response)) {
            List<GroupAdsBanner> banners = response.getListAdsBanner();
            if (!ValidUtil.isListEmpty(banners)) {
                createBannerView(response.getListAdsBanner());
                if (currentTab == tabPlaceIndex) {
                    llFooter.setVisibility(View.VISIBLE);
                }
            } else {
                if (bannerView != null) {
                    try {
                        // Removes the inflated root that holds the banner, not the BannerView
                        // itself. Any exception is swallowed, so the footer is still hidden
                        // afterward.
                        llFooter.removeView((View) bannerView.getParent());
                        bannerView = null;
                    } catch (Exception e) {

                    }
                }
                llFooter.setVisibility(View.GONE);
            }
        } else {
            if (bannerView != null) {
                try {
                    llFooter.removeView((View) bannerView.getParent());
                    bannerView = null;
                } catch (Exception e) {

                }
            }
            llFooter.setVisibility(View.GONE);
        }
        // Sheet sizing is recomputed after every banner response. Worked example: screen 1920,
        // banner 200, tab 112 gives screenHeight 1608 and peekHeight 804. The banner is measured
        // here, since it has not been laid out yet when it was just created.
        bannerHeight = 0;
        if (bannerView != null) {
            bannerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            bannerHeight = bannerView.getMeasuredHeight();
        }
        // The available height is the screen height minus the banner and one tab height, and the
        // sheet peeks at half of it.
        screenHeight = UtilFuntions.getScreenHeight() - (bannerHeight + FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height));
        peekHeight = (int) (screenHeight * 0.5);
        // The same dimension subtracted above. It becomes the map padding whenever the sheet is
        // hidden.
        tabHeight = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
        // The padding is reapplied right after the peek height changes, so the map matches the new
        // sheet size without waiting for a state change.
        bottomSheetBehavior.setPeekHeight(peekHeight);
        updateMapHeight(bottomSheetBehavior.getState());
    }

    @Override
    public void onDetectLocation() {
        // The map presenter asks for detection, and the result comes back through
        // onLocDectecSetting.
        locationDetectPresenter.check();
    }

    @Override
    public void onLocDectecSetting(boolean isSuccessed) {
        if (isSuccessed) {
            GpsTracker gpsTracker = new GpsTracker(activity);
            gpsTracker.startDetectLocation(this);
        } else {
            cancelEnableMyLocation = true;
            if (GlobalData.getInstance().getMyLocation() != null) {
                mapPresenter.setCircleLatLng(GlobalData.getInstance().getMyLocation());
                mapPresenter.removeAllCircle();
                mapPresenter.displayRestaurantBoundCenter(mapPresenter.convertLocationToLatLng(GlobalData.getInstance().getMyLocation().getLatitude(),
                        GlobalData.getInstance().getMyLocation().getLongitude()), 500, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // These checks run when the camera move ends, and the user may have
                        // switched tabs or clicked in the list by then. The list refreshes only if
                        // the place tab is still current and isFirstClicked is false.
                        if (vendorListPresenter != null && currentTab == tabPlaceIndex && !vendorListPresenter.isFirstClicked()) {
                            vendorListPresenter.refresh();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                // Without any known location, the list refreshes under the same place-tab and
                // isFirstClicked conditions, with no centering.
                if (!vendorListPresenter.isFirstClicked() && currentTab == tabPlaceIndex)
                    vendorListPresenter.refresh();
            }
        }
    }

    @Override
    public boolean isNeedCheckLocationPermission() {
        // The map presenter is told to check location permission only while the place tab is
        // showing.
        return currentTab == tabPlaceIndex;
    }

    @Override
    public void onFullMap() {
        // Hides the sheet so the map fills the screen, and closes the keyboard.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        DeviceUtil.getInstance(activity).hideKeyboard(activity);
    }

    @Override
    public void onMeasure(int width, int height) {
        vGuider.setImageMeasure(null);
    }

    public void viewMap() {
        // Expanded goes to collapsed. Every other state, hidden included, goes to expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onLocationCenterChanged(LatLng target) {
        // Redraws the radius circle around each new map center.
        reDrawCircle(target);
    }

    @Override
    public Point getGuiderPoint() {
        // Reports the guider's tip as the map point to use, read from its current position.
        return getRealPointGuilder();
    }

    @DebugLog
    @Override
    public void onLocateInRadius(LatLng target) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A real fix stops further detection requests and is stored globally, where
        // onLocDectecSetting can later use it as a fallback. The map is then centered on it, and
        // the list refreshes after the camera move under the same conditions as the fallback path.
        if (location != null) {
            cancelEnableMyLocation = true;
            GlobalData.getInstance().setMyLocation(location);
            mapPresenter.setCircleLatLng(location);
            mapPresenter.removeAllCircle();
            mapPresenter.displayRestaurantBoundCenter(mapPresenter.convertLocationToLatLng(location.getLatitude(),
                    location.getLongitude()), 500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (vendorListPresenter != null && currentTab == tabPlaceIndex && !vendorListPresenter.isFirstClicked()) {
                        vendorListPresenter.refresh();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // With no fix on the place tab, this asks the detector to improve, then refreshes the
            // list without centering the map.
            if (currentTab == tabPlaceIndex) {
                locationDetectPresenter.improve();
            }
            if (!vendorListPresenter.isFirstClicked() && currentTab == tabPlaceIndex)
                vendorListPresenter.refresh();
        }
        // Runs for both the null and non-null branches, so the vendor list learns that a detection
        // attempt finished even without a fix.
        vendorListPresenter.setLocationDetected(true);
    }

    @DebugLog
    @Override
    public void showGuider() {
        // Only a GONE guider is changed. showGuider never moves the guider; it reappears where
        // hideGuider last placed it.
        if (vGuider.getVisibility() == View.GONE) {
            vGuider.setVisibility(View.VISIBLE);
        }
    }

    @DebugLog
    @Override
    public void hideGuider(Point center) {
        // Places the guider so its bottom center lands on the given point, clamped inside the map
        // area above the sheet. For the sheet it uses tabHeight when the sheet is hidden and
        // peekHeight in every other state, expanded included.
        int bottom = isBottomSheetHidden() ? tabHeight : peekHeight;

        int mapWidth = flMapView.getMeasuredWidth();
        int mapHeight = flMapView.getMeasuredHeight() - bottom;

        int imgHeight = vGuider.getMeasuredHeight();
        int imgWidth = vGuider.getMeasuredWidth();

        // Example: map 1080 wide, guider 60x80, center (1060, 500). X = max(min(1020, 1030), 0) =
        // 1020, and with mapHeight above 500, Y = max(500 - 80, 0) = 420. getRealPointGuilder then
        // maps this back to (1050, 500).
        int X = Math.max(Math.min(mapWidth - imgWidth, center.x - imgWidth / 2), 0); // x
        int Y = Math.max(Math.min(mapHeight, center.y) - imgHeight, 0); // y

        vGuider.setX(X);
        vGuider.setY(Y);
        // The guider is moved while it is hidden, so the next showGuider shows it at the new spot.
        vGuider.setVisibility(View.GONE);
    }

    @Override
    public int getBottomSheetBehavior() {
        // Returns the sheet's current state constant, such as BottomSheetBehavior.STATE_HIDDEN,
        // not the behavior object.
        return bottomSheetBehavior.getState();
    }

    @Override
    public boolean isPlaceTab() {
        return false;
    }

    public void onCityChanged(City changeCity) {
        // A city change reaches the vendor list only while the place tab is current; on the other
        // tabs it is ignored.
        if (currentTab == tabPlaceIndex) {
            vendorListPresenter.onCityChanged(changeCity);
        }
    }

    /**
     * Hook called by selectTab after currentTab is updated. It is empty here, so a subclass can
     * react to tab changes.
     */
    protected void onTabClicked(int position) {

    }

    /**
     * The map's my-location layer is switched for any target value. A new location check starts
     * only when the target is true, the place tab is current, and no fix or refusal has been
     * recorded yet.
     */
    private void enableMyLocation(boolean target) {
        if (mapPresenter != null) {
            mapPresenter.enableMyLocation(target);
        }
        if (target) {
            if (currentTab == tabPlaceIndex) {
                if (!cancelEnableMyLocation) {
                    locationDetectPresenter.check();
                }
            }
        }
    }

    private void reDrawCircle(LatLng target) {
        // Clears the old circles first, so only one circle stays, drawn at the map presenter's
        // radius with the half-transparent white fill.
        mapPresenter.removeAllCircle();
        int colorFill = ContextCompat.getColor(getContext(), com.pellavio.base.R.color.transparent_white_percent_50);
        mapPresenter.addCircleWithFillColor(target, mapPresenter.getRadius(), colorFill);
    }

    private boolean isBottomSheetHidden() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    private Point getRealPointGuilder() {
        float X = vGuider.getX();
        float Y = vGuider.getY();
        int imgWidth = vGuider.getMeasuredWidth();
        int imgHeight = vGuider.getMeasuredHeight();
        // Gives the guider's bottom center. The width is halved in integer math before it is added
        // to the float X, so for an odd width the half-pixel is dropped.
        float viewX = X + (imgWidth / 2);
        float viewY = Y + imgHeight;
        return new Point((int) viewX, (int) viewY);
    }

    private void guilderAnimate() {
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(activity, R.drawable.flashing_loading_mock_loc);
        vGuider.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private void updateMapHeight(int state) {
        // A hidden sheet leaves only the tab height covering the map, and any other state uses the
        // peek height. The banner height is passed separately so the map presenter can add it.
        int bottom = state == BottomSheetBehavior.STATE_HIDDEN ? tabHeight : peekHeight;
        mapPresenter.setPaddingBottomMap(bottom, bannerHeight);
    }

    private void selectTab(int position) {
        // Shows one page and hides the other two. The sheet is collapsed for the place tab and
        // expanded for the others, and the footer with the banner shows only on the place tab.
        // After that the method updates the padding, records the tab, calls the hook, resets
        // location and sends an analytics event, in that order.
        String action = "Campaign_Screen_Vendor";
        if (position == tabPlaceIndex) {
            vendorListPresenter.getViewRoot().setVisibility(View.VISIBLE);
            ruleCampaignScreenPresenter.getViewRoot().setVisibility(View.GONE);
            topMemberScreenPresenter.getViewRoot().setVisibility(View.GONE);
            vendorListPresenter.onTabVisible();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // For Google analytic
            action = "Campaign_Screen_Vendor";
            tabViewPlace.setTextColorState(true, campaignColorPrimary);
            llFooter.setVisibility(View.VISIBLE);
        } else if (position == tabRuleIndex) {
            ruleCampaignScreenPresenter.getViewRoot().setVisibility(View.VISIBLE);
            vendorListPresenter.getViewRoot().setVisibility(View.GONE);
            topMemberScreenPresenter.getViewRoot().setVisibility(View.GONE);
            ruleCampaignScreenPresenter.onTabVisible();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // For GoogleAnalytics
            action = "Campaign_Screen_Rule";
            tabViewRule.setTextColorState(true, campaignColorPrimary);
            llFooter.setVisibility(View.GONE);
        } else if (position == tabTopmemberIndex) {
            topMemberScreenPresenter.getViewRoot().setVisibility(View.VISIBLE);
            ruleCampaignScreenPresenter.getViewRoot().setVisibility(View.GONE);
            vendorListPresenter.getViewRoot().setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // For GoogleAnalytics
            action = "Campaign_Screen_TopUser";
            tabViewTopView.setTextColorState(true, campaignColorPrimary);
            llFooter.setVisibility(View.GONE);
        }
        // Padding is recomputed from the state just requested above, so switching tabs resizes the
        // map at once.
        updateMapHeight(bottomSheetBehavior.getState());
        currentTab = position;
        onTabClicked(currentTab);
        // The tab must already be recorded, because enableMyLocation checks currentTab before it
        // starts detection.
        enableMyLocation(currentTab == tabPlaceIndex);
        // Wrapped so that any failure while sending analytics, for example when getCurrentCity
        // returns null, never interrupts the tab switch.
        try {
            String campaignName = "Campaign_" + campaignId;
            CustomApplication.getInstance().sendEventGoogleAnalytics(campaignName, action, GlobalData.getInstance().getCurrentCity().getId(), getScreenName());
        } catch (Exception e) {

        }
    }

    /**
     * Any previous banner is removed first so the footer never holds two. The inflated root is
     * added with the banner found inside it; only the inner BannerView is kept, and its parent,
     * that root, is what is removed later.
     */
    private void createBannerView(List<GroupAdsBanner> banners) {
        if (bannerView != null) {
            try {
                llFooter.removeView((View) bannerView.getParent());
                bannerView = null;
            } catch (Exception ex) {

            }
        }

        // Inflated with llFooter as the parent for layout params but not attached, because the
        // root is added explicitly once the banner is configured.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, llFooter, false);
        bannerView = (BannerView) findViewById(view, R.id.bannerView);
        bannerView.setAdsType(BannerView.AdsType.Campaign_Banner);
        bannerView.setShowBottomDivider(false);
        bannerView.setShowTopDivider(false);
        llFooter.addView(view);
        // setSource returns the banner, so scrolling starts right after the data is set.
        bannerView.setSource(banners).startScroll();
    }
}
