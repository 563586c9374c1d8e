/*
 * Shows a two-page screen that lists places supporting table booking and top bookings, under a
 * header whose subtitle summarises the place and offer counts. The outer fragment owns both child
 * list fragments and the summary request, and its inner presenter builds the pager, the headers
 * and the tab handling. The summary is fetched when the presenter initialises data and again
 * whenever either list refreshes. The result is written into the subtitle view that the header
 * setup finds.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.TableBookingSummary;
import com.pellavio.tablenow.responses.TableBookingSummaryResponse;
import com.pellavio.tablenow.tasks.GetTableBookingSummaryTask;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.tablenow.ListPlaceSupportBookingFragment;
import com.pellavio.ui.functions.tablenow.ListTopBookingFragment;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.TrackingConstants;

public class BrowserPlaceSupportBookingFragment extends BaseHomeFragment<BrowserPlaceSupportBookingFragment.ListPlaceSupportBookingPresenter> {

    public static final String TAG = BrowserPlaceSupportBookingFragment.class.getName();

    /**
     * Created once in the constructor and reused as the pager's two pages; createFragmentArray
     * returns these same instances.
     */
    private ListPlaceSupportBookingFragment listPlaceSupportBookingFragment;
    private ListTopBookingFragment listTopOfferFragment;
    /**
     * Holds the latest summary request so a new request can cancel one still running.
     */
    private GetTableBookingSummaryTask getTableBookingSummaryTask;

    /**
     * Outer-class views assigned by the presenter's initHeaderUI; txtSubTitle stays null until
     * then, which updateSubTitle checks for.
     */
    private TextView txtTitle, txtSubTitle;

    public BrowserPlaceSupportBookingFragment() {
        listPlaceSupportBookingFragment = ListPlaceSupportBookingFragment.newInstance();
        listTopOfferFragment = ListTopBookingFragment.newInstance();
    }

    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_place_support_booking);
    }

    @NonNull
    @Override
    public ListPlaceSupportBookingPresenter createViewPresenter() {
        return new ListPlaceSupportBookingPresenter(getActivity());
    }

    protected String getScreenName() {
        return "List Support Booking Screen";
    }

    public void getTableBookingSummary() {
        // Cancels any earlier request first, so an older, slower response cannot overwrite the
        // subtitle after a newer one.
        FUtils.checkAndCancelTasks(getTableBookingSummaryTask);
        getTableBookingSummaryTask = new GetTableBookingSummaryTask(getActivity(), new OnAsyncTaskCallBack<TableBookingSummaryResponse>() {
            @Override
            public void onPostExecute(TableBookingSummaryResponse response) {
                // An invalid response is ignored and the subtitle keeps its previous text.
                if (CloudUtils.isResponseValid(response)) {
                    updateSubTitle(response.getTableBookingSummary());
                }
            }
        });
        getTableBookingSummaryTask.setShowLoading(false);
        getTableBookingSummaryTask.executeTaskMultiMode();
    }

    /**
     * Builds the subtitle from the counts. For example, totalPlace 3 and totalOffer 2 give the
     * place plural formatted for 3, then " & ", then "2 " and the offer plural. With only offers
     * the separator is skipped, and with neither count above zero the text is "__". A null summary
     * changes nothing.
     */
    private void updateSubTitle(TableBookingSummary tableBookingSummary) {
        if (null != tableBookingSummary) {
            StringBuilder stringBuilder = new StringBuilder();
            if (tableBookingSummary.totalPlace > 0) {
                stringBuilder.append(
                        getResources().getQuantityString(
                                R.plurals.TEXT_D_PLACE,
                                tableBookingSummary.totalPlace,
                                tableBookingSummary.totalPlace));
            }

            if (tableBookingSummary.totalOffer > 0) {
                if (tableBookingSummary.totalPlace > 0)
                    stringBuilder.append(" & ");
                // The offer plural gets no format argument, so the count is prepended by hand,
                // whereas the place plural formats its own count.
                stringBuilder.append(
                        tableBookingSummary.totalOffer + " " +
                                getResources().getQuantityString(
                                        R.plurals.OFFER,
                                        tableBookingSummary.totalOffer));
            }
            if (TextUtils.isEmpty(stringBuilder.toString()))
                stringBuilder.append("__");

            // The response can arrive before the header is inflated, while this view is still
            // null; in that case the text is dropped.
            if (null != txtSubTitle) {
                txtSubTitle.setText(stringBuilder);
                txtSubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-static inner class, so it can use the outer fragment's child fragments, title views
     * and summary request directly.
     */
    class ListPlaceSupportBookingPresenter extends BaseHFPagerPresenter
            implements View.OnClickListener {

        private LinearLayout llHeaderBar,
                llHeaderInfo;
        private AppCompatImageView icHomeBack;
        private TextView tvTableNotify,
                tvResName;
        private BottomMenuView bottomMenuView;
        private LinearLayout llBack,
                llMore;
        private AppCompatImageView btnMore;

        public ListPlaceSupportBookingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        protected BaseFragment[] createFragmentArray() {
            // Registers this presenter with both lists so a refresh in either one reloads the
            // header summary through onRefresh. The array order fixes page indices 0 and 1 used in
            // onClick.
            listPlaceSupportBookingFragment.setOnRefreshListener(this);
            listTopOfferFragment.setOnRefreshListener(this);
            return new BaseFragment[]{listPlaceSupportBookingFragment, listTopOfferFragment};
        }

        @Override
        public void onRefresh() {
            getTableBookingSummary();
        }

        @Override
        protected boolean isViewPagerSwipeEnabled() {
            // With swiping off, pages change only through the tab clicks handled in onClick.
            return false;
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            // The header and sub-header are added after the base ones, and each callback receives
            // its inflated view for initialisation.
            addHeaderView(com.pellavio.base.R.layout.header_with_two_button_layout, view -> initHeaderUI(view));
            addSubHeaderView(R.layout.header_place_support_booking_layout, view -> initSubHeaderUI(view));
        }

        @Override
        public void onClick(View view) {
            // Tab ids map to page indices in createFragmentArray's order; any other id is ignored.
            switch (view.getId()) {
                case R.id.tabFeaturePlace:
                    switchPage(0);
                    break;
                case R.id.tabTopBooking:
                    switchPage(1);
                    break;
            }
        }

        @Override
        public void initData() {
            super.initData();
            // Loads the summary once after the base data setup; later loads come from onRefresh.
            getTableBookingSummary();
        }

        @Override
        protected void initHeaderUI(View view) {
            llBack = findViewById(com.pellavio.base.R.id.llBack);
            icHomeBack = findViewById(com.pellavio.login.R.id.ic_home_back);
            txtTitle = findViewById(com.pellavio.payment.R.id.txtTitle);
            txtSubTitle = findViewById(com.pellavio.login.R.id.txtSubTitle);
            llMore = findViewById(com.pellavio.base.R.id.llMore);
            btnMore = findViewById(com.pellavio.login.R.id.btn_more);

            txtTitle.setText(getActivityTitle());
            btnMore.setImageResource(com.pellavio.base.R.drawable.vc_search_white);

            llBack.setOnClickListener(v -> {
                // The home presenter is injected through setHomeScreenPresenter; if it was never
                // set, tapping back does nothing.
                if(getHomeScreenPresenter() != null) {
                    getHomeScreenPresenter().switchHomeCategoryScreen();
                }
            });

            llMore.setOnClickListener(v -> {
                // Opens place search pre-filtered to places with table booking, then logs a
                // "Search" event tagged with the current city name.
                SearchFilterPlaceModel filterPlaceModel = new SearchFilterPlaceModel();
                filterPlaceModel.hasTableBooking = true;
                FoodyAction.openOnDemandSearchForPlace(getActivity(), filterPlaceModel);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getResevationBrowseScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
            });
        }

        @Override
        public FragmentManager getFragmentManager() {
            // The child fragment manager keeps the pager pages nested inside this fragment instead
            // of attached to the activity.
            return getChildFragmentManager();
        }

        @Override
        protected void initSubHeaderUI(View view) {
            llHeaderBar = findViewById(view, R.id.ll_header_bar);
            llHeaderInfo = findViewById(view, R.id.llHeaderInfo);
            tvTableNotify = findViewById(view, R.id.tvTableNotify);
            tvResName = findViewById(view, R.id.tvResName);
            bottomMenuView = findViewById(view, R.id.bottom_menu);
            // Registers this presenter's onClick as the bottom menu's listener.
            bottomMenuView.setListeners(this);
        }
    }

}
