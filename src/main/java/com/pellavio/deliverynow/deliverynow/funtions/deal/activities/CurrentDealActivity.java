/*
 * Shows a list of delivery deals through a DealPresenter, with a search toolbar header and a
 * sub-header that holds the deal count and the active filter label. Picking a filter from the
 * quick-action popup scrolls the list to the top, updates the label and asks the presenter to
 * refilter, while the near-me choice goes through the location and permission helper instead. Once
 * permission is granted the screen switches the sort type to near me and shows a loading state.
 * Later location updates refilter by that position while the presenter reports near-me filtering.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.deal.DealPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.deal.OnUpdateTotalDealCountListener;
import com.pellavio.deliverynow.deliverynow.funtions.deal.QuickActionFilterDeal;
import com.pellavio.deliverynow.deliverynow.funtions.deal.SortTypeDeal;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.LocationAndPermissionUtils;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.ToolBarSearchView;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;
import com.yayandroid.locationmanager.listener.LocationListener;

public class CurrentDealActivity extends BaseCommonActivity<DealPresenter>
        implements OnUpdateTotalDealCountListener, LocationListener {

    protected TextView txtTotalDeal;
    protected TextView txtFilterDeal;

    private LocationAndPermissionUtils locationAndPermissionUtils;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Current Deal Screen";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Created here with this activity as both host and location listener; the near-me option
        // and the forwarding of permission results both depend on it.
        locationAndPermissionUtils = LocationAndPermissionUtils.init(this, this);
    }

    @Override
    @NonNull
    public DealPresenter createViewPresenter() {
        return new DealPresenter(this, this) {
            @Override
            protected void addHeaderFooter() {
                // In the header, back finishes this activity and search opens the search screen;
                // building it also requests the global delivery system alert for this screen.
                addHeaderView(R.layout.dn_partial_tool_bar_search_view, view -> {
                    ToolBarSearchView toolBarSearchView = (ToolBarSearchView) findViewById(view, R.id.toolbar_search_view);
                    toolBarSearchView.setTitle(FUtils.getString(R.string.dn_txt_deals));
                    DNUtilFuntions.getGlobalDeliverySystemAlert(CurrentDealActivity.this, false, null);
                    toolBarSearchView.setOnToolBarSearchClickListener(new ToolBarSearchView.OnToolBarSearchClickListener() {

                        @Override
                        public void onClickBack() {
                            CurrentDealActivity.this.finish();
                        }

                        @Override
                        public void onClickSearch() {
                            DNFoodyAction.openSearch(CurrentDealActivity.this);
                        }
                    });
                });

                // The two text views are only assigned in this callback, so the count and filter
                // updates rely on this sub-header having been built. The label starts at All to
                // match the unfiltered list.
                addSubHeaderView(R.layout.dn_partial_filter_deal, view -> {
                    txtTotalDeal = (TextView) findViewById(view, R.id.txt_total_deal);
                    View btnFilterDeal = findViewById(view, R.id.btn_filter_deal);
                    txtFilterDeal = (TextView) findViewById(view, R.id.txt_filter_deal);
                    txtFilterDeal.setText(FUtils.getString(R.string.dn_TEXT_ALL));
                    btnFilterDeal.setOnClickListener(v -> showFilterDeal(btnFilterDeal));
                });
            }

            @Override
            public void handleFirstDataReceived(DeliveryDealResponse data) {
                super.handleFirstDataReceived(data);
            }
        };
    }

    @Override
    public void onUpdateTotalCount(int totalCount) {
        // Joins the number with the plural form the resource gives for it; for example, 3 yields
        // "3 " followed by the form chosen for three.
        String dealCount = totalCount + " " + FUtils.getQuantityString(R.plurals.dn_txt_deal, totalCount);
        txtTotalDeal.setText(dealCount);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result to the helper so the near-me permission request started by
        // checkRequirePermission can finish.
        locationAndPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onProcessTypeChanged(int processType) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is passed on as a null LatLng rather than skipped. The refilter runs
        // only while the presenter reports near-me filtering, so updates that arrive under other
        // filters change nothing.
        LatLng latLng = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;

        if (viewPresenter.isFilterNearMe()) {
            viewPresenter.scrollToTop();
            viewPresenter.filterNearMe(latLng);
        }
    }

    @Override
    public void onLocationFailed(int type) {

    }

    @Override
    public void onPermissionGranted(boolean alreadyHadPermission) {
        // Switches to "near me" whether the permission was already held or has just been granted
        // in the prompt; the location follows either way.
        setFilterNearMe();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Anchors the popup to the given view with a 10 dp margin converted to pixels. Every choice
     * except near me scrolls to the top, then sets the label, then refilters, so the new results
     * show from their start.
     */
    public void showFilterDeal(View v) {
        QuickActionFilterDeal quickActionFilterDeal = QuickActionFilterDeal.newInstance(this);
        quickActionFilterDeal.setOnClickFilterDealListener(new QuickActionFilterDeal.OnClickFilterDealListener() {
            @Override
            public void onClickAll() {
                viewPresenter.scrollToTop();
                txtFilterDeal.setText(R.string.dn_TEXT_ALL);
                viewPresenter.filterAll();
            }

            @Override
            public void onClickMostDiscount() {
                viewPresenter.scrollToTop();
                txtFilterDeal.setText(R.string.dn_txt_most_discount);
                viewPresenter.filterMostDiscount();
            }

            @Override
            public void onClickLatest() {
                viewPresenter.scrollToTop();
                txtFilterDeal.setText(R.string.dn_txt_latest);
                viewPresenter.filterLatest();
            }

            @Override
            public void onClickExpiringSoon() {
                viewPresenter.scrollToTop();
                txtFilterDeal.setText(R.string.dn_txt_expiring_soon);
                viewPresenter.filterExpiringSoon();
            }

            @Override
            public void onClickNoServiceCost() {
                viewPresenter.scrollToTop();
                txtFilterDeal.setText(R.string.dn_txt_no_service_cost);
                viewPresenter.filterNoServiceCost();
            }

            @Override
            public void onClickNearMe() {
                // Near me leaves the label and filter as they are at this point; setFilterNearMe
                // changes them once permission is granted. The null check covers a click that
                // arrives before setUpData has created the helper.
                if (locationAndPermissionUtils != null) {
                    locationAndPermissionUtils.checkRequirePermission();
                }
            }
        });
        quickActionFilterDeal.showMargin(v, FUtils.convertDipToPixels(10));
    }

    /**
     * Only sets the label, marks near me as the sort type and shows the loading view; the actual
     * refilter waits for the next location in onLocationChanged.
     */
    protected void setFilterNearMe() {
        txtFilterDeal.setText(R.string.dn_deal_near_me);
        viewPresenter.getDataInteractor().setSortTypeDeal(SortTypeDeal.near_me);
        viewPresenter.getViewDataPresenter().getLoadingStateView().showLoadingView();
    }
}
