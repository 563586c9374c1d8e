/*
 * Shows a two-column grid of coupon programs loaded page by page from a ProgramsLoader, with three
 * sort tabs, pull-to-refresh and paging that starts when the list is scrolled near its end. The
 * fragment holds the shared state: the programs list, the nextItemId paging cursor, the server
 * counts, the selected tab and the isLoadMore flag. The inner ViewPT reads and writes that state
 * directly. ViewPT first builds the views in initUI, then initData wires the adapter and scroll
 * listener and calls refresh. Every reload runs through loadLocation, whose loader callback either
 * replaces the list or appends to it. Picking a tab, swiping to refresh and a login-refresh event
 * each restart loading from the first page.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.dividers.SpacingItemDecoration;
import com.pellavio.ui.functions.ecoupon.couponmarket.TabRound;
import com.pellavio.ui.functions.ecoupon.couponmarket.adapter.ProgramAdapter;
import com.pellavio.ui.functions.ecoupon.couponmarket.loader.ProgramsLoader;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class EcouponBrowseFragment extends BaseHomeFragment<EcouponBrowseFragment.ViewPT> implements
        View.OnClickListener,
        TabRound.ITabRound,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key that initRequestProgramList reads the category id from; the id is then sent
     * with every program request.
     */
    public static String CATEGORY() {
        return "categoryId";
    }

    public static String CATEGORY_NAME() {
        return "categoryName";
    }

    /**
     * Sort codes sent to the loader, indexed by the selected tab position; sortTypeIndo is used
     * instead when the Indo server setting is on. Each array needs one entry per tab added in
     * initUI, which adds three. For example, tab 1 sends "2" normally and "5" on the Indo server.
     */
    private String[] sortType = {"1", "2", "4"};
    private String[] sortTypeIndo = {"1", "5", "6"};

    TabRound tab_bar;
    SwipeRefreshLayout swipe_refresh_layout;
    private RecyclerView listProgram;
    ProgramAdapter programAdapter;
    /**
     * Scroll metrics sampled in onScrolled to decide whether the end of the grid is in view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayout llMore, btnScan, llBack;
    private ProgramsLoader programsLoader;
    private List<Program> programs;
    private GridLayoutManager mLayoutManagerProgram;
    /**
     * Paging cursor passed to ProgramsLoader. It is reset to "0" for the first page and taken from
     * each response that leaves the list non-empty.
     */
    private String nextItemId;
    /**
     * True while a next-page request is running. The loader callback uses it to choose between
     * appending and replacing, and the scroll listener skips new loads while it is set.
     */
    private boolean isLoadMore;
    private String categoryId;
    /**
     * Counts from the latest response; the scroll listener keeps paging only while the result
     * count is below the total count.
     */
    private int serverTotalItemCount, serverResultItemCount;
    /**
     * Selected tab, from 0 to 2, used as the index into sortType or sortTypeIndo.
     */
    private int currentTypeIndex;
    private AppCompatImageView btnMore;
    private TextView txtTitle;
    private TextView txtSubTitle;
    private AppCompatImageView icHomeBack;


    public EcouponBrowseFragment() {
        this.programs = new ArrayList<>();
        this.isLoadMore = false;
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * Re-reads the category id so that changed arguments are used, then has the presenter reset
     * the paging state and load the first page again.
     */
    private void refeshProgramList() {
        initRequestProgramList();
        getViewPresenter().refresh();
    }

    private void initRequestProgramList() {
        if (getArguments() != null)
            categoryId = getArguments().getString(CATEGORY());
    }

    private void validSwiftRefesh() {
    }

    /**
     * Re-enables the tab bar, which initData disables first, and sends tab selections to
     * onTabRound.
     */
    private void validTabEvent() {
        tab_bar.setEnabled(true);
        tab_bar.setiTabRound(this);
    }

    /**
     * A tab switch changes the sort code used by the next request and reloads from the first page,
     * so results sorted two ways are never mixed.
     */
    @Override
    public void onTabRound(int pos) {
        currentTypeIndex = pos;

        refeshProgramList();
    }

    /**
     * Hides the spinner straight away; the loader callback also clears it when the response
     * arrives.
     */
    @Override
    public void onRefresh() {
        refeshProgramList();
        swipe_refresh_layout.setRefreshing(false);
    }


    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(getActivity());
    }

    /**
     * Presenter that inflates the coupon market layout and runs the program loader. As an inner
     * class it shares the fragment's list, cursor and flags.
     */
    class ViewPT extends BaseViewPresenter
            implements ItemClick, NetworkViewStateAdapter.INetWorkViewStateListener, SwipeRefreshLayout.OnRefreshListener, FoodyEventHandler {
        private AppCompatImageView imgCouponLogo;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.coupon_market_short_screen3;
        }

        @Override
        protected void initUI(View view) {
            tab_bar = (TabRound) view.findViewById(R.id.tab_bar);
            btnScan = (LinearLayout) view.findViewById(R.id.btn_scan);
            tab_bar.addTab(getString(R.string.txt_market_tab_latest));

            // The labels for tabs 1 and 2 change on the Indo server; the order of the tabs must
            // stay in step with the sort-code arrays.
            tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ? R.string.txt_market_tab_topcoupon_in : R.string.txt_market_tab_topcoupon));
            tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ? R.string.txt_market_tab_vip_in : R.string.txt_market_tab_vip));
            tab_bar.resetState();
            swipe_refresh_layout = (SwipeRefreshLayout) findViewById(com.pellavio.deliverynow.R.id.swipe_refresh_layout);
            imgCouponLogo =  (AppCompatImageView) view.findViewById(R.id.imgCouponLogo);
            TextView tvScanEcoupon = (TextView) view.findViewById(R.id.tvScanEcoupon);
            if (UIUtil.isIndoServer()) {
                tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON2);
                imgCouponLogo.setImageResource(R.drawable.ic_voucher_border);
            } else {
                tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON);
                imgCouponLogo.setImageResource((R.drawable.ic_coupon_white));

            }
            listProgram = (RecyclerView) view.findViewById(R.id.list_coupon);
            mLayoutManagerProgram = new GridLayoutManager(getContext(), 2);
            // The position just past the last program (position == programs.size()) spans both
            // columns, and every program takes one column. With 5 programs, positions 0 to 4 fill
            // half-width cells and position 5 gets a full row.
            mLayoutManagerProgram.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == programs.size()) {
                        return 2;
                    }
                    return 1;
                }
            });
            // The spacing decoration is built for the same 2 columns as the layout manager, with
            // the item_offset8 dimension as the gap.
            int padding = getContext().getResources().getDimensionPixelSize(com.pellavio.payment.R.dimen.item_offset8);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2,
                    padding,
                    true);

            listProgram.addItemDecoration(itemDecoration);
            listProgram.setLayoutManager(mLayoutManagerProgram);

            btnScan.setOnClickListener((View v1) -> FoodyAction.openScanEcoupon(getActivity()));
            // Registered here and unregistered in destroy; while registered, onFoodyEvent receives
            // the login-refresh events.
            DefaultEventManager.getInstance().register(this);

            llBack = (LinearLayout) view.findViewById(com.pellavio.base.R.id.llBack);

            icHomeBack = (AppCompatImageView) view.findViewById(com.pellavio.login.R.id.ic_home_back);
            txtTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.txtTitle);
            txtSubTitle = (TextView) view.findViewById(com.pellavio.login.R.id.txtSubTitle);
            llMore = (LinearLayout) view.findViewById(com.pellavio.base.R.id.llMore);
            btnMore = (AppCompatImageView) view.findViewById(com.pellavio.login.R.id.btn_more);
            txtTitle.setText(FUtils.getString(R.string.TEXT_TITLE_COUPON_MARKET));
            btnMore.setImageResource(com.pellavio.base.R.drawable.vc_search_white);

            // Back returns to the home category screen, but only when a home screen presenter is
            // available.
            llBack.setOnClickListener((View v) -> {
                if (getHomeScreenPresenter() != null)
                    getHomeScreenPresenter().switchHomeCategoryScreen();
            });

            // Opens search and reports a "Search" analytics event tagged with the current city
            // name.
            llMore.setOnClickListener((View v) -> {
                FoodyAction.openSearchActivity(getActivity(), null);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getCouponBrowseScreenName(),
                        "Search",
                        CommonGlobalData.getInstance().getCurrentCityName(),
                        false);
            });

        }

        private Bundle getIntent() {
            return getArguments();
        }

        @Override
        protected void initEvents() {
            // The listener is ViewPT itself, so a swipe calls ViewPT.onRefresh, which goes to
            // refresh.
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        @Override
        public void destroy() {
            super.destroy();
            // Stops the event manager from delivering events to this presenter after it is
            // destroyed.
            DefaultEventManager.getInstance().unregister(this);
        }


        /**
         * The order matters here: the adapter has to be set before refresh, because loadLocation
         * calls programAdapter straight away. The tab bar is disabled and then re-enabled by
         * validTabEvent.
         */
        @Override
        public void initData() {
            //initial data
            tab_bar.setEnabled(false);
            validSwiftRefesh();
            validTabEvent();
            initRequestProgramList();
            // The adapter gets the same programs list that the loader callback clears and fills,
            // so notifyDataSetChanged is enough to update the grid.
            programAdapter = new ProgramAdapter(getContext(), this, this, programs);
            listProgram.setAdapter(programAdapter);

            listProgram.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No new page is requested while one is already loading, which avoids sending
                    // the same cursor twice.
                    if (!isLoadMore) {
                        visibleItemCount = mLayoutManagerProgram.getChildCount();
                        totalItemCount = mLayoutManagerProgram.getItemCount();
                        pastVisiblesItems = mLayoutManagerProgram.findLastVisibleItemPosition();
                        // Loads more when the visible count plus the last visible position reaches
                        // the item count and the server reports more results. For example, with 10
                        // items, 6 visible and the last visible at position 5, 6 + 5 = 11 >= 10,
                        // so a load starts if resultCount < totalCount.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }
            });
            refresh();
        }

        @Override
        public void refresh() {
            // The list, counts and cursor are cleared before the first page is requested.
            resetRequestData();
            loadLocation();
        }

        private void loadMore() {
            // The flag makes the callback append the new page instead of replacing the list.
            isLoadMore = true;
            loadLocation();
        }

        private void resetRequestData() {
            // With both counts at zero the scroll listener cannot start paging until the first
            // response sets them.
            isLoadMore = false;
            serverResultItemCount = serverTotalItemCount = 0;
            nextItemId = "0";
            programs.clear();
        }

        private void loadLocation() {
            // Cancels any loader still running so that a late response cannot land in the list
            // being rebuilt.
            UtilFuntions.checkAndCancelTasks(programsLoader);
            // Latitude and longitude are sent as 0,0 when no location is known.
            double lat = 0, lng = 0;
            if (GlobalData.getInstance().getMyLocation() != null) {
                lat = GlobalData.getInstance().getMyLocation().getLatitude();
                lng = GlobalData.getInstance().getMyLocation().getLongitude();
            }
            // Page size asked for in each request.
            int requestCount = 10;
            String categoryGroupId = null;
            City currentCity = GlobalData.getInstance().getCurrentCity();
            String cityId = null;
            if (currentCity != null)
                cityId = currentCity.getId();
            // The anonymous subclass handles the result in onPostExecuteOverride: it stops the
            // spinner, merges the programs and updates the paging state.
            programsLoader
                    = new ProgramsLoader(getActivity(), cityId, categoryGroupId, categoryId, null,
                    FoodySettings.getInstance().isIndoServer() ? sortTypeIndo[currentTypeIndex] : sortType[currentTypeIndex],
                    lat, lng, requestCount, nextItemId) {
                @Override
                protected void onPostExecuteOverride(ListProgramResponse mListProgramResponse) {
                    swipe_refresh_layout.setRefreshing(false);
                    if (mListProgramResponse != null && mListProgramResponse.isHttpStatusOK()) {
                        // Adapter state codes: 200 after an OK response and 500 after a null or
                        // failed one.
                        programAdapter.setHttpStatusCode(200);
                        List<Program> listRestaurant = mListProgramResponse.getPrograms();
                        if (listRestaurant != null) {
                            // A first-page result replaces the list; a load-more result is
                            // appended. Every response, failed or not, ends the load-more state.
                            if (!isLoadMore) {
                                programs.clear();

                            } else {
                                isLoadMore = false;
                            }
                            programs.addAll(listRestaurant);
                            serverTotalItemCount = mListProgramResponse.getTotalCount();
                            serverResultItemCount = mListProgramResponse.getResultCount();
                            // The cursor moves only when the list holds programs, so an empty
                            // first page keeps the current cursor.
                            if (programs.size() > 0) {
                                nextItemId = mListProgramResponse.getNextItemId();

                            }
                        }
                    } else {
                        programAdapter.setHttpStatusCode(500);
                    }
                    isLoadMore = false;
                    programAdapter.notifyDataSetChanged();
                }
            };

            // -1 marks the list as loading
            programAdapter.setHttpStatusCode(-1);
            // The adapter is notified before the request starts so it shows the loading state at
            // once.
            programAdapter.notifyDataSetChanged();

            programsLoader.execute();
        }

        /**
         * On an empty or error state the request is retried as a next page using the current
         * cursor.
         */
        @Override
        public void onEmpty() {
            loadMore();
        }

        @Override
        public void onError() {
            loadMore();
        }

        /**
         * The clicked position indexes the programs list directly, so it must be below
         * programs.size().
         */
        @Override
        public void onClickItem(int position) {
            FoodyAction.openDetailtCoupon(getActivity(), programs.get(position));
        }

        @Override
        public void onFoodyEvent(FoodyEvent ev) {
            // Only an ActionLoginRequestEvent whose what equals refesh_ecoupon reloads the list;
            // all other events are ignored.
            if (ActionLoginRequestEvent.class.isInstance(ev)) {
                ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
                if (ActionLoginRequired.refesh_ecoupon.name().equals(event.getWhat())) {
                    refresh();
                }
            }
        }

        @Override
        public void onRefresh() {
            refresh();
        }
    }


}
