/*
 * Shows search results in a child ResultSearchFragment under a bottom tab bar, where one tab picks
 * the delivery sort type and the other picks categories. It forwards search-box events to the
 * child, and it pushes sort, category, location and city changes to the child. The city,
 * categories, sort type and last location are held in fields seeded from the DNGlobalData
 * singleton. Choosing the near-me sort runs detectLocation, which checks permission and location
 * availability and then starts a GpsTracker with this fragment as listener. onLocationChanged then
 * refreshes the child with the near-me sort and the fix. Handlers that touch views or the child
 * rely on setUpUI having run first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;
import com.pellavio.deliverynow.common.location.GpsListener;
import com.pellavio.deliverynow.common.location.GpsTracker;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.common.views.BottomMenuView;
import com.pellavio.deliverynow.deliverynow.dialogs.SortTypeDeliveryDialog;
import com.pellavio.deliverynow.deliverynow.funtions.choosecategory.ChooseCategoryDialog;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

@Deprecated
public class WrapperResultSearchFragment extends BaseFragment implements BoxSearchListener, OnClickBottomMenuListener, SortTypeDeliveryDialog.OnSortTypeChaneListener,ChooseCategoryDialog.OnCategoryChangeListener,GpsListener {
    private BottomMenuView tabFilterSearch;
    private TextView txtFeatured;
    private TextView txtCategories;
    /**
     * City, sort type and categories are read from the DNGlobalData singleton when the fragment
     * object is built, so a new instance starts from whatever is current globally at that moment.
     */
    private City city = DNGlobalData.getInstance().getCurrentCity();
    /**
     * Read from the arguments in setUpUI. Bundle.getBoolean returns false for a missing key, and
     * the bundle from newInstance is empty, so this stays false unless a caller adds the flag.
     */
    private boolean showAllCategory;
    private SortTypeDeliveryDialog sortTypeDeliveryDialog;
    private ChooseCategoryDialog chooseCategoryDialog;
    private Property sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
    private ArrayList<WrapperDnCategory> categories = DNGlobalData.getInstance().getListSubRootCategory();
    private ResultSearchFragment resultSearchFragment;
    /**
     * Last fix delivered by onLocationChanged, null until the first one. A later non-near-me sort
     * change passes it to the child's refresh.
     */
    private Location location;

    /**
     * The empty bundle still makes getArguments non-null, so setUpUI reads the flag and gets
     * false.
     */
    public static WrapperResultSearchFragment newInstance() {
        Bundle args = new Bundle();
        WrapperResultSearchFragment fragment = new WrapperResultSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_wrapper_fragment_result_search;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        tabFilterSearch = (BottomMenuView) findViewId(R.id.tab_filter_search);
        txtFeatured = (TextView) findViewId(R.id.tab_top_order);
        txtCategories = (TextView) findViewId(R.id.tab_categories);
        if (getArguments() != null) {
            showAllCategory = getArguments().getBoolean(Constants.EXTRA_START_SEARCH_FROM_HOME);
        }
        // The category label starts from the first entry of the global sub-root list. An empty or
        // null list leaves the layout's own text.
        if (!ValidUtil.isListEmpty(categories)) {
            showCategory(categories.get(0));
        }
        // The child fragment is created here, or taken from the restored state, so events that
        // arrive before setUpUI find resultSearchFragment null and are dropped by the null checks.
        Object restoredFragment = getChildFragmentManager().findFragmentById(R.id.content_result_search);
        if (restoredFragment instanceof ResultSearchFragment) {
            this.resultSearchFragment = (ResultSearchFragment) restoredFragment;
        } else {
            this.resultSearchFragment = ResultSearchFragment.newInstance();
            this.addFragments(R.id.content_result_search, resultSearchFragment);
        }
        tabFilterSearch.setOnClickBottomMenuListener(this);
        // The label of the first tab shows the current sort type's name.
        if (sortTypeDelivery != null) {
            txtFeatured.setText(sortTypeDelivery.getName());
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClickBack() {
    }

    @Override
    public void onTextChange(String strSearch) {
        if (this.resultSearchFragment != null) {
            this.resultSearchFragment.onTextChange(strSearch);
        }
    }

    @Override
    public void onClickSearch(String strSearch) {
        // The near-me check reads the global location, not the field filled by onLocationChanged.
        // When near-me is chosen and that location is null, the search text is not forwarded:
        // detection starts and the child shows its empty view instead.
        boolean sortTypeTypeNearMe = "nearme".equalsIgnoreCase(this.sortTypeDelivery.getCode());
        Location location = DNGlobalData.getInstance().getMyLocation();
        if (sortTypeTypeNearMe && location == null) {
            this.detectLocation(null);
            if (this.resultSearchFragment != null) {
                this.resultSearchFragment.showEmptyView();
            }
        } else {
            if (this.resultSearchFragment != null) {
                this.resultSearchFragment.onClickSearch(strSearch);
            }
        }

    }

    @Override
    public void onClickDelete() {
        if (this.resultSearchFragment != null) {
            this.resultSearchFragment.onClickDelete();
        }
    }

    @Override
    public void onClickChangeCity() {
        // This only resets state and the category label. Unlike changeCity, it leaves the sort
        // label and the child unchanged, and the category dialog next receives a null list.
        this.categories = null;
        this.txtCategories.setText(getString(R.string.dn_txt_categories));
        this.sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
    }

    /**
     * Stores and forwards the city without resetting categories or sort type.
     */
    public void setCity(City city) {
        this.city = city;
        if (this.resultSearchFragment != null) {
            this.resultSearchFragment.setCity(city);
        }
    }

    /**
     * Resets categories and sort type to their defaults, updates both tab labels, then hands the
     * new city to the child.
     */
    public void changeCity(City city) {
        this.city = city;
        this.categories = null;
        this.txtCategories.setText(getString(R.string.dn_txt_categories));
        this.sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
        if (this.sortTypeDelivery != null) {
            this.txtFeatured.setText(this.sortTypeDelivery.getName());
        }

        // The child gets the new city only while it reports itself shown, so a hidden child keeps
        // its old city.
        if (this.resultSearchFragment != null && this.resultSearchFragment.isShown()) {
            this.resultSearchFragment.changeCity(city);
        }
    }

    @Override
    public void onClickTab(int position) {
        // Position 0 is the sort tab and 1 the category tab; any other position is ignored.
        if (position == 0) {
            showSortTypeDialog(sortTypeDelivery);

        } else if (position == 1) {
            showCategoryDialog(categories, showAllCategory);
        }
    }

    /**
     * The label shows the first selected category's name, while the child is refreshed with the
     * whole list.
     */
    @Override
    public void onCategoryChange(ArrayList<WrapperDnCategory> categories) {
        this.categories = categories;
        txtCategories.setText(categories.get(0).getData().getName());
        this.resultSearchFragment.refresh(categories);
    }

    @Override
    public void onSortTypeChange(Property sortType) {
        // When near-me is picked, the field changes to the near-me sort only if detectLocation
        // actually starts tracking. If permission is missing or location is off, the previous sort
        // stays in the field and the label below keeps showing it.
        if ("nearme".equalsIgnoreCase(sortType.getCode())) {
            this.detectLocation(null);
        } else {
            this.sortTypeDelivery = sortType;
            this.resultSearchFragment.refresh(this.sortTypeDelivery, location);
        }
        // Falls back to the global default so the label has a name to show.
        if (this.sortTypeDelivery == null) {
            this.sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
        }
        if (this.sortTypeDelivery != null) {
            txtFeatured.setText(this.sortTypeDelivery.getName());
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive after the activity has finished are ignored, so the views and the
        // child are not touched.
        if (!DNUtilFuntions.checkActivityFinished(getActivity())) {
            if (this.sortTypeDelivery == null) {
                this.sortTypeDelivery = DNGlobalData.getInstance().getDefaultDeliverySortTypeForSearch();
            }
            if (this.sortTypeDelivery != null) {
                txtFeatured.setText(this.sortTypeDelivery.getName());
            }
            // Kept so that a later sort change that is not near-me still sends this location to
            // the child.
            this.location = location;
            this.resultSearchFragment.refresh(this.sortTypeDelivery, location);

        }
    }

    @Override
    public void onDetectLocationFail(String msg) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On the permission settings' or the location permission's result, location detection is
        // retried.
        if (requestCode == AppConfigs.REQUEST_PERMISSION_SETTING || requestCode == AppConfigs.REQUEST_LOCATION_PERMISSION_CODE) {
            this.detectLocation(null);
        }
    }

    private void showSortTypeDialog(Property sortTypeDelivery) {
        sortTypeDeliveryDialog = SortTypeDeliveryDialog.newInstance(sortTypeDelivery, true, true);
        sortTypeDeliveryDialog.setOnSortTypeChaneListener(this);
        sortTypeDeliveryDialog.showAllowingStateLoss(getChildFragmentManager(), "PropertyDialog");
    }

    private void showCategoryDialog(ArrayList<WrapperDnCategory> categories, boolean showAllCategory) {
        chooseCategoryDialog = ChooseCategoryDialog.newInstance(categories, showAllCategory, true);
        chooseCategoryDialog.setOnCategoryChangeListener(this);
        chooseCategoryDialog.showAllowingStateLoss(getChildFragmentManager(), "ChooseCategoryDialog");
    }
    private void detectLocation(PermissionUtils.NextActionListener nextActionListener) {
        // There are three stages: request the permission, then ask the user to turn location on,
        // and only then start the tracker. The first two stages return without starting detection,
        // and onActivityResult retries it.
        if (!PermissionUtils.isGPSPermission(getActivity())) {
            PermissionUtils.marshmallowGPSPermissionCheck(getActivity(), nextActionListener);
        } else {
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if (!internetOptions.canDetectLocation()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), nextActionListener);
            } else {
                GpsTracker gpsTracker = new GpsTracker(getActivity());
                gpsTracker.startDetectLocation(this);
                // The child shows loading until onLocationChanged arrives. The sort switches to
                // near-me here so that callback labels and refreshes with it.
                this.resultSearchFragment.showLoadingView();
                this.sortTypeDelivery = DNGlobalData.getInstance().getSortTypeNearMe();
            }
        }
    }

    /**
     * A null wrapper or null data falls back to the generic categories string.
     */
    private void showCategory(WrapperDnCategory wrapperDnCategory) {
        if (wrapperDnCategory != null && wrapperDnCategory.getData() != null) {
            this.txtCategories.setText(wrapperDnCategory.getData().getName());
        } else {
            this.txtCategories.setText(R.string.dn_txt_categories);
        }
    }
}
