/*
 * Activity screen for the user's booking history, built on ListBookingHistoryPresenter through a
 * subclass that adds the shared app-bar header. The activity is registered with the event manager
 * from creation to destruction. Its plus menu item opens the list of places that support booking.
 */
package com.pellavio.ui.functions.tablenow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.BaseActivity;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.functions.history.ListBookingHistoryPresenter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class ListBookingHistoryActivity extends BaseActivity<ListBookingHistoryActivity.FListBookingHistoryPresenter> {

    public static final String TAG = ListPlaceSupportBookingActivity.class.getName();

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_place_support_booking);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the activity receives events only
        // while it exists.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    @NonNull
    public FListBookingHistoryPresenter createViewPresenter() {
        // No resource id is passed to the presenter.
        return new FListBookingHistoryPresenter(this, null);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_plus_action;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The plus item opens the place list, and super still runs so the base activity's own menu
        // handling is kept.
        if (item.getItemId() == com.pellavio.base.R.id.item_menu_more_action) {
            FoodyAction.openListPlaceSupportBooking(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem btnSearch = menu.findItem(com.pellavio.base.R.id.item_menu_more_action);
        // The plus icon is resized to 35 dp square each time the menu is prepared, converting to
        // pixels for the current screen.
        btnSearch.setIcon(UtilFuntions.resizeImage(this, com.pellavio.tablenow.R.drawable.ic_plus_action_white, UtilFuntions.convertDipToPixels(35), UtilFuntions.convertDipToPixels(35)));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected String getScreenName() {
        return "List Booking History Screen";
    }

    class FListBookingHistoryPresenter extends ListBookingHistoryPresenter {

        public FListBookingHistoryPresenter(FragmentActivity activity, String resourceId) {
            super(activity, resourceId);
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();

            // Added after the base headers, and it binds the app bar through the activity's own
            // initActivityHeaderUI.
            addHeaderView(com.pellavio.payment.R.layout.appbar_layout, ListBookingHistoryActivity.this::initActivityHeaderUI);
        }
    }

}
