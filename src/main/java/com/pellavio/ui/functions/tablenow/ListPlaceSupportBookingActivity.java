/*
 * Reservation browse screen that holds two pages in a pager: places that support booking at index
 * 0 and top booking places at index 1. Swiping is turned off, so pages change only through the
 * tabs in the sub-header's bottom menu, and each tab tap also sends an analytics event with the
 * current city name. The search action opens on-demand search limited to places with table
 * booking. The title comes from the home table-booking section, with a string resource as
 * fallback.
 */
package com.pellavio.ui.functions.tablenow;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.tasks.GetTableBookingSummaryTask;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.TrackingConstants;

public class ListPlaceSupportBookingActivity extends BaseActivity<ListPlaceSupportBookingActivity.ListPlaceSupportBookingPresenter> {

    public static final String TAG = ListPlaceSupportBookingActivity.class.getName();

    private ListPlaceSupportBookingFragment listPlaceSupportBookingFragment;
    private ListTopBookingFragment listTopOfferFragment;
    private GetTableBookingSummaryTask getTableBookingSummaryTask;

    /**
     * The fragments are created with the activity so that createFragmentArray can hand back these
     * same instances in a fixed order.
     */
    public ListPlaceSupportBookingActivity() {
        listPlaceSupportBookingFragment = ListPlaceSupportBookingFragment.newInstance();
        listTopOfferFragment = ListTopBookingFragment.newInstance();
    }

    @Override
    protected CharSequence getActivityTitle() {
        return getTitleByHomeSection();
    }

    @Override
    @NonNull
    public ListPlaceSupportBookingPresenter createViewPresenter() {
        return new ListPlaceSupportBookingPresenter(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
    }

    @Override
    protected int menuId() {
        return R.menu.menu_place_support_booking;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            SearchFilterPlaceModel filterPlaceModel = new SearchFilterPlaceModel();
            // Restricts the search to places that offer table booking.
            filterPlaceModel.hasTableBooking = true;
            FoodyAction.openOnDemandSearchForPlace(this, filterPlaceModel);
            // The search event is tagged with the browse screen name and the current city name.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getResevationBrowseScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon is replaced each time the menu is prepared, before the base class handles the
        // menu.
        menu.findItem(R.id.action_search).setIcon(R.drawable.ic_search_128);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected String getScreenName() {
        return "List Support Booking Screen";
    }

    private String getTitleByHomeSection() {
        ItemSection itemSection = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.tablenow.name());
        // With no tablenow home section configured, the generic reservation string is used as the
        // title.
        return itemSection != null ? itemSection.getData().getName() : FUtils.getString(R.string.tn_txt_reservation);
    }

    class ListPlaceSupportBookingPresenter extends BaseHFPagerPresenter implements View.OnClickListener {

        private LinearLayout llHeaderBar;
        private LinearLayout llHeaderInfo;
        private TextView tvTableNotify;
        private TextView tvResName;
        private BottomMenuView bottomMenuView;

        public ListPlaceSupportBookingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected BaseFragment[] createFragmentArray() {
            // Must happen before the fragments' presenters initialise, because
            // ListPlaceSupportBookingFragment registers this listener in initDefault.
            listPlaceSupportBookingFragment.setOnRefreshListener(this);
            listTopOfferFragment.setOnRefreshListener(this);

            // The array order sets the page indexes that onClick passes to switchPage: 0 for the
            // booking-place list and 1 for top booking.
            return new BaseFragment[]{listPlaceSupportBookingFragment, listTopOfferFragment};
        }

        @Override
        protected boolean isViewPagerSwipeEnabled() {
            // With swipe disabled, the header tabs are the only way to change pages.
            return false;
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            addHeaderView(com.pellavio.payment.R.layout.appbar_layout, ListPlaceSupportBookingActivity.this::initActivityHeaderUI);
            // The sub-header, which holds the tab menu, goes below the app bar; initHeaderUI binds
            // it.
            addSubHeaderView(R.layout.header_place_support_booking_layout, this::initHeaderUI);
        }

        @Override
        public void onClick(View v) {
            // Tab ids come from the bottom menu in the sub-header; any other id is ignored.
            switch (v.getId()) {
                case R.id.tabFeaturePlace:
                    switchPage(0);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getResevationBrowseScreenName(), "FeaturedPlaces", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    break;
                case R.id.tabTopBooking:
                    switchPage(1);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getResevationBrowseScreenName(), "TopBooking", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void initHeaderUI(View header) {
            llHeaderBar = findViewById(header, R.id.ll_header_bar);
            llHeaderInfo = findViewById(header, R.id.llHeaderInfo);
            tvTableNotify = findViewById(header, R.id.tvTableNotify);
            tvResName = findViewById(header, R.id.tvResName);
            bottomMenuView = findViewById(header, R.id.bottom_menu);
            // Sends the bottom menu's tab clicks to onClick above.
            bottomMenuView.setListeners(this);
        }
    }
}
