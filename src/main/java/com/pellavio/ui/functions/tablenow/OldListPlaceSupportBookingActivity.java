/*
 * Lists places that support table booking through a presenter built on
 * BrowsePlacesTableReservationPresenter. The presenter adds an app-bar header, shows list titles
 * as the action-bar subtitle, and limits its data interactor to the current city. The search menu
 * item opens a place search that is already filtered to places with table booking.
 */
package com.pellavio.ui.functions.tablenow;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.BaseActivity;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.functions.browse.BrowsePlacesTableReservationPresenter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.FUtils;

public class OldListPlaceSupportBookingActivity extends BaseActivity
        <OldListPlaceSupportBookingActivity.ListPlaceSupportBookingPresenter> {
    public static final String TAG = OldListPlaceSupportBookingActivity.class.getName();
    class ListPlaceSupportBookingPresenter extends BrowsePlacesTableReservationPresenter{

        public ListPlaceSupportBookingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            // The app-bar layout becomes a list header, and its inflated view is handed to
            // initActivityHeaderUI to set up the activity's bar.
            addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> initActivityHeaderUI(view));
        }

        @Override
        protected void updateTitle(CharSequence title) {
            // Without an action bar the title update is dropped.
            if(getSupportActionBar()!= null){
                getSupportActionBar().setSubtitle(title);
            }
        }

        @Override
        protected void initDefault() {
            super.initDefault();
            City currentCity = GlobalData.getInstance().getCurrentCity();
            // Runs after super.initDefault so the interactor already exists. If there is no
            // interactor or no current city, no city id is set.
            if(getDataInteractor()!= null && currentCity!= null){
                getDataInteractor().setCityId(currentCity.getId());
            }
        }
    }


    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_place_support_booking);
    }

    @NonNull
    @Override
    public ListPlaceSupportBookingPresenter createViewPresenter() {
        return new ListPlaceSupportBookingPresenter(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        // Only forwards to the base handler.
        super.onFoodyEvent(foodyEvent);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_place_support_booking;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After opening the search, control still falls through to the base handler, and its
        // result is returned.
        if(item.getItemId()==R.id.action_search){
            SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
            filter.hasTableBooking = true;
            FoodyAction.openOnDemandSearchForPlace(this,filter );
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Swaps the search icon each time the menu is prepared.
        menu.findItem(R.id.action_search).setIcon(R.drawable.ic_search_128);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected String getScreenName() {
        return "List Support Booking Screen";
    }
}
