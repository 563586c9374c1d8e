/*
 * Loads coupon programs straight into a two-column grid, using a fragment whose inner presenter
 * ViewPT owns the view. initUI builds the tabs, the grid, the scan button and the event
 * registration, and initData attaches the adapter and a scroll listener before calling refresh.
 * refresh resets the paging state and starts a ProgramsLoader with the city, location, sort code
 * and nextItemId, while loadMore goes through the same loader with isLoadMore set so results are
 * appended. The outer fragment and ViewPT share the programs list, the paging counters and the tab
 * bar. When isIndoServer is true, refresh also reloads the user profile to show the credit
 * balance.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket;

import android.content.Intent;
import android.graphics.Typeface;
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

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.dividers.SpacingItemDecoration;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreen;
import com.pellavio.ui.functions.ecoupon.couponmarket.adapter.ProgramAdapter;
import com.pellavio.ui.functions.ecoupon.couponmarket.loader.ProgramsLoader;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CouponMarketShortScreen2 extends BaseFragment<CouponMarketShortScreen2.ViewPT> implements View.OnClickListener, TabRound.ITabRound, SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout btnScan;
    /**
     * Tab position used as the index into sortType or sortTypeIndo when loadLocation builds a
     * request.
     */
    private int currentTypeIndex;
    TabRound tab_bar;
    SwipeRefreshLayout swipe_refresh_layout;
    private TextView txtTotalCreditsBalance;

    private String[] sortType = {"1", "2", "4"};
    private String[] sortTypeIndo = {"1", "5", "6"};
    private String categoryId;
    /**
     * Scratch values written by the scroll listener on every scroll.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private RecyclerView listProgram;
    private GridLayoutManager mLayoutManagerProgram;
    ProgramAdapter programAdapter;
    /**
     * The adapter receives this same list, so it is always changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<Program> programs = new ArrayList<>();
    /**
     * Counts from the latest response; the scroll listener asks for more only while the result
     * count is below the total.
     */
    private int serverTotalItemCount, serverResultItemCount;
    /**
     * Paging cursor sent with each request; resetRequestData sets it back to "0".
     */
    private String nextItemId;
    /**
     * True while a load-more request is pending, which stops the scroll listener from starting
     * another; it is cleared when a page with a non-null list arrives or when resetRequestData
     * runs.
     */
    private boolean isLoadMore = false;
    /**
     * The request most recently started, which is cancelled before the next one starts.
     */
    private ProgramsLoader programsLoader;

    public static String CATEGORY() {
        return "categoryId";
    }

    public static String CATEGORY_NAME() {
        return "categoryName";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    private void validSwiftRefesh() {
    }

    private void validTabEvent() {
        tab_bar.setEnabled(true);
        tab_bar.setiTabRound(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onTabRound(int pos) {
        // loadLocation reads the new index when it builds the request that refresh starts.
        currentTypeIndex = pos;
        refeshProgramList();
    }

    @Override
    public void onRefresh() {
        refeshProgramList();
        swipe_refresh_layout.setRefreshing(false);
    }

    private void refeshProgramList() {
        initRequestProgramList();
        // The reload goes through the presenter, which resets paging and starts a new loader.
        getViewPresenter().refresh();
    }

    private void initRequestProgramList() {
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        // The presenter is bound to the hosting activity.
        return new ViewPT(getActivity());
    }

    /**
     * Passed to ProgramAdapter as both the item-click listener and the network-state listener, and
     * registered with DefaultEventManager for login and location events.
     */
    public class ViewPT extends BaseViewPresenter implements ItemClick
            , NetworkViewStateAdapter.INetWorkViewStateListener, SwipeRefreshLayout.OnRefreshListener, FoodyEventHandler {
        private AppCompatImageView imgCouponLogo;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.coupon_market_short_screen2;
        }

        @Override
        protected void initUI(View view) {
            tab_bar = view.findViewById(R.id.tab_bar);
            btnScan = view.findViewById(R.id.btn_scan);
            imgCouponLogo = view.findViewById(R.id.imgCouponLogo);
            tab_bar.addTab(getString(R.string.txt_market_tab_latest));
            tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ?
                    R.string.txt_market_tab_topcoupon_in : R.string.txt_market_tab_topcoupon));
            tab_bar.addTab(getString(FoodySettings.getInstance().isIndoServer() ?
                    R.string.txt_market_tab_vip_in : R.string.txt_market_tab_vip));
            tab_bar.resetState();
            swipe_refresh_layout = findViewById(com.pellavio.deliverynow.R.id.swipe_refresh_layout);
            txtTotalCreditsBalance = findViewById(R.id.txt_total_credits_balance);
            listProgram = view.findViewById(R.id.list_coupon);

            // Two columns per row.
            mLayoutManagerProgram = new GridLayoutManager(getContext(), 2);
            // The extra row after the last program spans both columns
            mLayoutManagerProgram.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 5 programs, positions 0–4 take one column each and position 5
                    // takes both.
                    return position == programs.size() ? 2 : 1;
                }
            });
            int padding = getContext().getResources().getDimensionPixelSize(com.pellavio.payment.R.dimen.item_offset8);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2, padding, true);
            listProgram.addItemDecoration(itemDecoration);
            listProgram.setLayoutManager(mLayoutManagerProgram);
            btnScan.setOnClickListener(v -> FoodyAction.openScanEcoupon(getActivity()));
            TextView tvScanEcoupon = view.findViewById(R.id.tvScanEcoupon);
            if (UIUtil.isIndoServer()) {
                tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON2);
                imgCouponLogo.setImageResource(R.drawable.ic_voucher_border);
            } else {
                tvScanEcoupon.setText(R.string.TEXT_SCAN_E_COUPON);
                imgCouponLogo.setImageResource(R.drawable.ic_coupon_white);
            }
            // Registration is needed for onFoodyEvent to receive events, and destroy undoes it.
            DefaultEventManager.getInstance().register(this);
        }

        private void loadFDCBalance() {
            // The view is hidden first, so it stays hidden when there is no logged-in user or no
            // balance.
            txtTotalCreditsBalance.setVisibility(View.GONE);
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser == null || loginUser.getAccountBalance() == null) {
                return;
            }
            AccountBalance accountBalance = loginUser.getAccountBalance();
            if (accountBalance != null) {
                String amount = accountBalance.getAmountDisplay();
                SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
                int greenColor = FUtils.getColor(com.pellavio.base.R.color.color_blue_0EA103);
                int grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
                spannableStringBuilder2.appendMultil(FUtils.getString(R.string.txt_your_credits_balance).toUpperCase(), grayColor);
                spannableStringBuilder2.append(" ");
                // The amount and its unit are drawn bold and green after the gray upper-case
                // label.
                spannableStringBuilder2.appendMultil(amount + " " + accountBalance.getUnit(), greenColor, true, new int[]{Typeface.BOLD});
                txtTotalCreditsBalance.setText(spannableStringBuilder2.build());
                txtTotalCreditsBalance.setVisibility(View.VISIBLE);
                txtTotalCreditsBalance.setOnClickListener(v -> {
                    // Opening the rewards screen is gated by checkLogin.
                    if (FoodyAction.checkLogin(activity)) {
                        startActivity(new Intent(activity, RewardsScreen.class));
                    }
                });
            }
        }

        private Bundle getIntent() {
            // Extras come from the fragment's arguments rather than from an Intent.
            return getArguments();
        }

        @Override
        protected void initEvents() {
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        @Override
        public void destroy() {
            super.destroy();
            // Unregistering here stops events from reaching a destroyed presenter.
            DefaultEventManager.getInstance().unregister(this);
        }

        @Override
        public void initData() {
            // Disabled and then re-enabled by validTabEvent within this same call, once the
            // listener is set.
            tab_bar.setEnabled(false);
            validSwiftRefesh();
            validTabEvent();
            initRequestProgramList();
            // The adapter is built on the shared programs list, with this presenter as both of its
            // listeners.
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
                    // Example: with 4 children visible, the last visible position at 7 and 11
                    // items (10 programs plus the footer row), 4 + 7 = 11 >= 11, so a load-more
                    // starts if the server reported more items than it has returned.
                    if (!isLoadMore) {
                        visibleItemCount = mLayoutManagerProgram.getChildCount();
                        totalItemCount = mLayoutManagerProgram.getItemCount();
                        pastVisiblesItems = mLayoutManagerProgram.findLastVisibleItemPosition();
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (serverResultItemCount < serverTotalItemCount) {
                                loadMore();
                            }
                        }
                    }
                }
            });
            // Starts the first page load once the adapter and the scroll listener are attached.
            refresh();
        }

        @Override
        public void refresh() {
            // Resetting first makes the request start from cursor "0" in replace mode, not append
            // mode.
            resetRequestData();
            loadLocation();
            // The profile is reloaded only when isIndoServer is true, and the balance is drawn in
            // the callback; otherwise the balance view keeps its inflated state.
            if (UIUtil.isIndoServer()) {
                UserManager.getInstance().loadUserProfile(activity, false, new OnAsyncTaskCallBack<UserProfileResponse>() {
                    @Override
                    public void onPostExecute(UserProfileResponse userProfileResponse) {
                        loadFDCBalance();
                    }
                });
            }
        }

        private void loadMore() {
            // Set before the request starts, so the response is appended instead of replacing the
            // list.
            isLoadMore = true;
            loadLocation();
        }

        private void resetRequestData() {
            isLoadMore = false;
            // With both counts at 0, the scroll listener cannot trigger a load-more until a
            // response arrives.
            serverTotalItemCount = serverResultItemCount = 0;
            nextItemId = "0";
            // The list is emptied at once; loadLocation then notifies the adapter.
            programs.clear();
        }

        private void loadLocation() {
            // Cancelling the previous loader keeps a stale response from mixing into the new list.
            UtilFuntions.checkAndCancelTasks(programsLoader);
            // Latitude and longitude are sent as 0.0 when no location is known.
            double lat = 0.0d;
            double lng = 0.0d;
            if (GlobalData.getInstance().getMyLocation() != null) {
                lat = GlobalData.getInstance().getMyLocation().getLatitude();
                lng = GlobalData.getInstance().getMyLocation().getLongitude();
            }
            String cityId = null;
            // Page size asked of the server.
            int requestCount = 10;
            String brandId = null;
            // The group id sent is always null here, and the categoryId field supplies the
            // category.
            String categoryGroupId = null;
            City currentCity = GlobalData.getInstance().getCurrentCity();
            if (currentCity != null) {
                cityId = currentCity.getId();
            }

            programsLoader = new ProgramsLoader(getActivity(), cityId, categoryGroupId, categoryId, brandId,
                    FoodySettings.getInstance().isIndoServer() ? sortTypeIndo[currentTypeIndex] : sortType[currentTypeIndex]
                    , lat, lng, requestCount, nextItemId) {
                @Override
                protected void onPostExecuteOverride(ListProgramResponse mListProgramResponse) {
                    // The spinner stops for any outcome, whether success or failure.
                    swipe_refresh_layout.setRefreshing(false);
                    if (mListProgramResponse != null && mListProgramResponse.isHttpStatusOK()) {
                        programAdapter.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                        List<Program> listRestaurant = mListProgramResponse.getPrograms();
                        if (listRestaurant != null) {
                            // A refresh replaces the list, and a load-more appends to it and
                            // clears its flag.
                            if (!isLoadMore) {
                                programs.clear();
                            } else {
                                isLoadMore = false;
                            }
                            programs.addAll(listRestaurant);
                            serverTotalItemCount = mListProgramResponse.getTotalCount();
                            serverResultItemCount = mListProgramResponse.getResultCount();
                            // The cursor advances only when the list holds items, so an empty
                            // result keeps the old cursor.
                            if (programs.size() > 0) {
                                nextItemId = mListProgramResponse.getNextItemId();
                            }
                        }
                    } else {
                        // A null or non-OK response leaves the programs unchanged and marks the
                        // adapter with a server-error status.
                        programAdapter.setHttpStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                    }
                    programAdapter.notifyDataSetChanged();
                }
            };


            // -1 is the status the adapter holds while a request runs; the loader replaces it with
            // HTTP_OK or HTTP_INTERNAL_ERROR.
            programAdapter.setHttpStatusCode(-1);
            programAdapter.notifyDataSetChanged();
            programsLoader.execute();
        }

        @Override
        public void onEmpty() {
            loadMore();
        }

        @Override
        public void onError() {
            loadMore();
        }

        @Override
        public void onClickItem(int position) {
            // The adapter position is used directly as the index into programs.
            FoodyAction.openDetailtCoupon(getActivity(), programs.get(position));
        }

        @Override
        public void onFoodyEvent(FoodyEvent ev) {
            // A login event whose what equals refesh_ecoupon triggers a reload, and so does any
            // LocationChangedEvent.
            if (ActionLoginRequestEvent.class.isInstance(ev)) {
                ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
                if (ActionLoginRequired.refesh_ecoupon.name().equals(event.getWhat())) {
                    refresh();
                }
            }
            if (ev instanceof LocationChangedEvent) {
                refresh();
            }
        }

        @Override
        public void onRefresh() {
            refresh();
        }
    }
}
