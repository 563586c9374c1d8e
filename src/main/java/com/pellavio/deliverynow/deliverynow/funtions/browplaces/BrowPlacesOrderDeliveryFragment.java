/*
 * Hosts a delivery place list below a search toolbar and a two-tab filter bar: tab 0 opens a sort
 * dialog and tab 1 opens a category dialog. setUpUI builds the child
 * ListPlaceOrderDeliveryFragment from the fragment arguments. Each later change of sort, category,
 * city or location fix is passed to that child through one of its refresh overloads. The current
 * sort, category list and city live in fields seeded from DNGlobalData and are shown in the two
 * tab labels. Choosing the sort with id "3" starts location detection, and the list is refreshed
 * only when onLocationChanged fires.
 */
package com.pellavio.deliverynow.deliverynow.funtions.browplaces;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.ChooseCityDialog;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;
import com.pellavio.deliverynow.common.location.GpsListener;
import com.pellavio.deliverynow.common.location.GpsTracker;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.common.views.BottomMenuView;
import com.pellavio.deliverynow.deliverynow.dialogs.SortTypeDeliveryDialog;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.choosecategory.ChooseCategoryDialog;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.deliverynow.deliverynow.views.ToolBarHomeView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * Serves as listener for its own bottom menu, the three dialogs, the toolbar and the GPS tracker,
 * so every callback below runs on this instance and updates the shared fields.
 */
@Deprecated
public class BrowPlacesOrderDeliveryFragment extends BaseFragment implements OnClickBottomMenuListener, SortTypeDeliveryDialog.OnSortTypeChaneListener, ChooseCategoryDialog.OnCategoryChangeListener, GpsListener, ToolBarHomeView.OnClickChangeCityListener, ChooseCityDialog.OnChangeCityListener, ToolBarSearchView.OnToolBarSearchClickListener {
    private BottomMenuView tabFilter;
    private ListPlaceOrderDeliveryFragment listPlaceOrderDeliveryFragment;
    /**
     * Seeded from the global default; setUpUI overwrites it from the arguments and falls back to
     * the default again when that argument is missing.
     */
    private Property sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
    private SortTypeDeliveryDialog sortTypeDeliveryDialog;
    private ChooseCategoryDialog chooseCategoryDialog;
    private ChooseCityDialog chooseCityDialog;
    private ToolBarSearchView toolBarSearchView;
    private TextView txtFeatured, txtCategories;
    /**
     * onChangeCity sets this to null, so after a city change the category dialog is opened with
     * null until a new choice arrives.
     */
    private ArrayList<WrapperDnCategory> categories = DNGlobalData.getInstance().getListSubRootCategory();
    private Handler handler;

    private boolean includeMasterRootFilter = true;
    /**
     * Stays false only when the fragment has no arguments; with a Bundle that lacks the key,
     * setUpUI reads true.
     */
    private boolean isMasterRootNow = false;

    private City citySelected = DNGlobalData.getInstance().getCurrentCity();

    /**
     * Always attaches an empty Bundle, so setUpUI takes its argument branch, finds no keys and
     * falls back to the global root category and default sort.
     */
    public static BrowPlacesOrderDeliveryFragment newInstance() {
        Bundle args = new Bundle();
        BrowPlacesOrderDeliveryFragment fragment = new BrowPlacesOrderDeliveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_home_place_order_delivery_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        toolBarSearchView = (ToolBarSearchView) findViewId(R.id.toolbar_search_view);
        tabFilter = (BottomMenuView) findViewId(R.id.tab_filter_order_delivery);
        DnCategory category = null;
        ArrayList<ResDelivery> resList = null;
        String nextId = null;
        int index = 0;
        if (getArguments() != null) {
            // An absent key yields null here, which the checks below replace with globals; index
            // defaults to 0 and includeMasterRootFilter to true.
            sortTypeDelivery = (Property) getArguments().getSerializable(Constants.EXTRA_SORT_TYPE);
            category = (DnCategory) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            resList = (ArrayList<ResDelivery>) getArguments().getSerializable(Constants.EXTRA_LIST_RES);
            index = getArguments().getInt(Constants.EXTRA_CURRENT_ITEM_POS);
            nextId = getArguments().getString(Constants.EXTRA_NEXT_ITEM_ID);
            includeMasterRootFilter = getArguments().getBoolean(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, true);


            isMasterRootNow = getArguments().getBoolean(Constants.EXTRA_IS_MASTERROOT_NOW, true);
            if (category == null) {
                category = DNGlobalData.getInstance().getCurrentRootCategory();
            }
            if (sortTypeDelivery == null) {
                sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
            }

        }
        // The child list does the loading and display; this fragment only forwards state to it, so
        // it must exist before any tab or dialog callback calls refresh.
        listPlaceOrderDeliveryFragment = ListPlaceOrderDeliveryFragment.newInstance(category, sortTypeDelivery, includeMasterRootFilter, isMasterRootNow, index, resList, nextId);
        replaceFragment(R.id.content, listPlaceOrderDeliveryFragment);
        if (isShowHomeToolBar()) {
            toolBarSearchView.setVisibility(View.VISIBLE);
        } else {
            toolBarSearchView.setVisibility(View.GONE);
        }
        txtFeatured = (TextView) findViewId(R.id.tab_featured);
        txtCategories = (TextView) findViewId(R.id.tab_categories);
        // The label shows the first selected category's name; with an empty list setText is not
        // called and the label keeps its existing text.
        if (!ValidUtil.isListEmpty(categories)) {
            showCategory(categories.get(0));
        }
        this.handler = new Handler();

        showTitle(category);
        // With no argument and no global default, the featured tab gets null and shows empty text.
        final String sortName = sortTypeDelivery != null ? sortTypeDelivery.getName() : null;
        txtFeatured.setText(sortName);
        tabFilter.setOnClickBottomMenuListener(this);
        toolBarSearchView.setOnToolBarSearchClickListener(this);
        toolBarSearchView.setVisibility(isShowHomeToolBar() ? View.VISIBLE : View.GONE);
    }

    /**
     * commitAllowingStateLoss lets the swap run after state is saved, at the cost of losing it on
     * restore; nothing happens when isActivityAlive is false or the fragment is null.
     */
    protected void replaceFragment(@IdRes int container, Fragment fragment) {
        if (isActivityAlive() && fragment != null) {
            getChildFragmentManager().beginTransaction().replace(container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClickChangeCity() {
        showChooseCityDialog(citySelected);
    }

    @Override
    public void onClickTab(int index) {
        if (index == 0) {
            showSortTypeDialog(sortTypeDelivery);
        } else if (index == 1) {
            showCategoryDialog(categories);
        }
    }

    @Override
    public void onChangeCity(City item) {
        // A new city resets the category selection, its label and the sort before the list is
        // refreshed with the city and default sort; ChangeCityEvent is then published with a null
        // payload.
        categories = null;
        txtCategories.setText(getString(R.string.dn_txt_categories));
        citySelected = item;
        DNGlobalData.getInstance().setCurrentCity(item);
        sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
        if (sortTypeDelivery != null) {
            txtFeatured.setText(sortTypeDelivery.getName());
        }
        listPlaceOrderDeliveryFragment.refresh(item, sortTypeDelivery);
        DefaultEventManager.getInstance().publishEvent(new ChangeCityEvent(null));
    }

    @Override
    public void onSortTypeChange(Property item) {
        // Sort id "3" needs a location. detectLocation may show a permission or GPS prompt
        // instead; when it starts tracking, it sets the near-me sort, which the label below shows
        // at once, and onLocationChanged performs the refresh.
        if ("3".equals(item.getId())) {
            detectLocation(null);
        } else {
            sortTypeDelivery = item;
            listPlaceOrderDeliveryFragment.refresh(sortTypeDelivery);
        }
        if (sortTypeDelivery == null) {
            sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
        }
        if (sortTypeDelivery != null) {
            txtFeatured.setText(sortTypeDelivery.getName());
        }
    }

    @Override
    public void onCategoryChange(ArrayList<WrapperDnCategory> item) {
        // item must hold at least one entry, because its first element names the tab.
        categories = item;
        listPlaceOrderDeliveryFragment.refresh(categories);
        txtCategories.setText(item.get(0).getData().getName());
    }

    @Override
    public void onLocationChanged(Location item) {
        // Fixes can arrive after the screen closes, so the UI is touched only while the activity
        // runs; the location itself is not forwarded, and the list refreshes with the sort that
        // detectLocation stored.
        if (!DNUtilFuntions.checkActivityFinished(getActivity())) {
            if (sortTypeDelivery == null) {
                sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortType();
            }
            if (sortTypeDelivery != null) {
                txtFeatured.setText(sortTypeDelivery.getName());
            }
            listPlaceOrderDeliveryFragment.refresh(sortTypeDelivery);
        }
    }

    @Override
    public void onDetectLocationFail(String mes) {

    }

    @Override
    public void onClickBack() {
        getActivity().finish();
    }

    @Override
    public void onClickSearch() {
        DNFoodyAction.openSearch(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location permission / GPS settings results
        if (requestCode == AppConfigs.REQUEST_PERMISSION_SETTING || requestCode == AppConfigs.REQUEST_LOCATION_PERMISSION_CODE) {
            detectLocation(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback and message on this handler.
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Three stages in order: without permission it requests permission, with location detection
     * unavailable it shows the turn-on prompt, and only when both checks pass does it start the
     * tracker with this fragment as listener. Both callers here pass null as listener.
     */
    private void detectLocation(final PermissionUtils.NextActionListener listener) {
        if (!PermissionUtils.isGPSPermission(getActivity())) {
            PermissionUtils.marshmallowGPSPermissionCheck(getActivity(), listener);
        } else {
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if (!internetOptions.canDetectLocation()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), listener);
            } else {
                GpsTracker tracker = new GpsTracker(getActivity());
                tracker.startDetectLocation(this);
                // Stored right after tracking starts, so the next onLocationChanged refreshes with
                // the near-me sort.
                sortTypeDelivery = DNGlobalData.getInstance().getSortTypeNearMe();
            }
        }
    }

    private void showChooseCityDialog(City city) {
        // Each open builds a new dialog seeded with the current city; the choice returns through
        // onChangeCity.
        chooseCityDialog = ChooseCityDialog.newInstance(city, true);
        chooseCityDialog.setOnChangeCityListener(this);
        chooseCityDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseCityDialog");
    }

    private void showSortTypeDialog(Property nameSort) {
        sortTypeDeliveryDialog = SortTypeDeliveryDialog.newInstance(nameSort, false, false, includeMasterRootFilter);
        sortTypeDeliveryDialog.setOnSortTypeChaneListener(this);
        sortTypeDeliveryDialog.showAllowingStateLoss(getChildFragmentManager(), "PropertyDialog");
    }

    private void showCategoryDialog(ArrayList<WrapperDnCategory> wrapperDnCategories) {
        boolean useDeliveryCategory = false;
        // Without a configured delivery interaction the dialog gets false.
        if (DeliveryConfigs.getDeliveryInteraction() != null) {
            useDeliveryCategory = DeliveryConfigs.getDeliveryInteraction().useDeliveryCategories();
        }
        chooseCategoryDialog = ChooseCategoryDialog.newInstance(wrapperDnCategories, useDeliveryCategory, includeMasterRootFilter);
        chooseCategoryDialog.setOnCategoryChangeListener(this);
        chooseCategoryDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseCategoryDialog");
    }

    private void showCategory(WrapperDnCategory root) {
        if (root != null && root.getData() != null) {
            txtCategories.setText(root.getData().getName());
        } else {
            txtCategories.setText(R.string.dn_txt_categories);
        }
    }

    /**
     * Subclasses can override this to hide the search toolbar.
     */
    protected boolean isShowHomeToolBar() {
        return true;
    }

    private void showTitle(DnCategory masterRootCategory) {
        // A missing category or a blank name sets the dn_TEXT_ALL string as the title.
        if (masterRootCategory == null || TextUtils.isEmpty(masterRootCategory.getName())) {
            toolBarSearchView.setTitle(FUtils.getString(R.string.dn_TEXT_ALL));
            return;
        } else {
            toolBarSearchView.setTitle(masterRootCategory.getName());
            return;
        }

    }

}
