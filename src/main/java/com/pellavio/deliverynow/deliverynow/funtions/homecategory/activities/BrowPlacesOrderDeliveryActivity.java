/*
 * Opens a screen that hosts BrowPlacesOrderDeliveryFragment and hands it the launching intent's
 * extras as its arguments. Callers use the static helpers. Each one takes a sort category from
 * DNGlobalData, packs it with an optional root category and filter flags into an intent, and
 * starts this activity with it. The fragment reads those extras.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.BrowPlacesOrderDeliveryFragment;

import java.util.ArrayList;

@Deprecated
public class BrowPlacesOrderDeliveryActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_activity_brow_places_order_delivery;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The intent's extras are passed on only when they exist. Otherwise setArguments is
        // skipped and the fragment keeps whatever newInstance gave it.
        BrowPlacesOrderDeliveryFragment fragment = BrowPlacesOrderDeliveryFragment.newInstance();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        replaceFragment(R.id.content, fragment);
        DNUtilFuntions.getGlobalDeliverySystemAlert(this, false, null);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Brow Place Order Delivery Screen";
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }

    /**
     * Only this shortcut passes a root category. The top-order, just-ordered and near-me helpers
     * below send null, and every shortcut turns the master-root filter on.
     */
    public static void browPlacesShipByDeliveryNow(Activity activity, DnCategory rootCategory) {
        DnCategory sortType = DNGlobalData.getInstance().getSortTypeShipByDeliveryNow();
        browPlacesBySortType(activity, rootCategory, sortType, true);
    }

    public static void browPlacesByTopOrder(Activity activity) {
        DnCategory sortType = DNGlobalData.getInstance().getSortTypeTopOrder();
        browPlacesBySortType(activity, null, sortType, true);
    }

    public static void browPlacesByJustOrder(Activity activity) {
        DnCategory sortType = DNGlobalData.getInstance().getSortTypeJustOrdered();
        browPlacesBySortType(activity, null, sortType, true);
    }

    public static void browPlacesByNearMe(Activity activity) {
        DnCategory sortType = DNGlobalData.getInstance().getSortTypeNearMe();
        browPlacesBySortType(activity, null, sortType, true);
    }

    /**
     * Builds the launch intent with three extras. A null sortType or rootCategory is still
     * written, as a null extra, rather than left out.
     */
    public static void browPlacesBySortType(Activity activity, DnCategory rootCategory, DnCategory sortType, boolean includeMasterRootFilter) {
        Intent intent = new Intent(activity, BrowPlacesOrderDeliveryActivity.class);
        intent.putExtra(Constants.EXTRA_SORT_TYPE, sortType);
        intent.putExtra(Constants.EXTRA_OBJECT, rootCategory);
        intent.putExtra(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, includeMasterRootFilter);
        activity.startActivity(intent);
    }

    /**
     * Variant that carries an already loaded list into the new screen. Besides the filter extras,
     * it passes the restaurants, the paging cursor nextItemId, the current item position and
     * whether the master-root-now filter is active.
     */
    public static void browPlacesBySortType(Activity activity, DnCategory rootCategory, DnCategory sortType, boolean includeMasterRootFilter, boolean isMasterRootNow, int currentItemPos, ArrayList<ResDelivery> data, String nextItemId) {

        Intent intent = new Intent(activity, BrowPlacesOrderDeliveryActivity.class);
        intent.putExtra(Constants.EXTRA_SORT_TYPE, sortType);
        intent.putExtra(Constants.EXTRA_OBJECT, rootCategory);
        intent.putExtra(Constants.EXTRA_LIST_RES, data);
        intent.putExtra(Constants.EXTRA_NEXT_ITEM_ID, nextItemId);
        intent.putExtra(Constants.EXTRA_CURRENT_ITEM_POS, currentItemPos);
        intent.putExtra(Constants.EXTRA_IS_INCLUDE_MASTERROOT_FILTER, includeMasterRootFilter);
        intent.putExtra(Constants.EXTRA_IS_MASTERROOT_NOW, isMasterRootNow);
        activity.startActivity(intent);
    }
}
