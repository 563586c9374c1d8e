/*
 * Shows coupon programs in a two-column grid and pages them in from ProgramsLoader, 10 at a time,
 * using the filters from setFilter and the stored user location. refresh() clears the paging state
 * and the list, then requests the first page. Scrolling near the end, or the adapter's empty and
 * error callbacks, call loadMore(), which sets isLoadMore and requests from the current
 * nextItemId. Each request hands the previous loader to checkAndCancelTasks, marks the adapter
 * with status -1, and on response sets 200 or 500, replacing or appending programs and updating
 * the counts and cursor. Taps open the coupon detail, and a login refresh event reloads the list.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.GlobalData;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.dividers.SpacingItemDecoration;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.couponmarket.adapter.ProgramAdapter;
import com.pellavio.ui.functions.ecoupon.couponmarket.loader.ProgramsLoader;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class CouponList extends BaseFragment implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick {
    private RecyclerView listProgram;
    private GridLayoutManager mLayoutManagerProgram;
    /**
     * nextItemId is the paging cursor: "0" after a reset, then whatever the last non-empty
     * response returned.
     */
    private String categoryId, categoryGroupId, cityId, sortType, nextItemId;

    /**
     * The three scroll counters below are rewritten on each scroll and read only inside the
     * listener.
     */
    int totalItemCount;
    int visibleItemCount ;
    int pastVisiblesItems;

    /**
     * The loader reads these fields when it is created, so filters set here take effect on the
     * next refresh or loadMore.
     */
    public void setFilter(String categoryGroupId, String cityId, String sortType, String categoryId) {
        this.categoryGroupId = categoryGroupId;
        this.cityId = cityId;
        this.sortType = sortType;
        this.categoryId = categoryId;
    }

    private ProgramsLoader programsLoader;
    private List<Program> programs = new ArrayList<>();
    /**
     * True while an append request is pending; it stops the scroll listener from starting more
     * loads and tells the response handler to append rather than replace.
     */
    private boolean isLoadMore = false;
    /**
     * Paging continues only while serverResultItemCount is below serverTotalItemCount.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;

    @Override
    protected void setUpUI() {
        listProgram = (RecyclerView) findViewId(R.id.list_coupon);
        mLayoutManagerProgram = new GridLayoutManager(getContext(), 2);
        mLayoutManagerProgram.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position programs.size() is one past the last program and spans both columns;
                // every program row takes one column.
                int spanCount = position == programs.size() ? 2 : 1;
                return spanCount;
            }
        });
        int padding = getContext().getResources().getDimensionPixelSize(com.pellavio.payment.R.dimen.item_offset8);
        // The spacing decoration is set up for the same two columns as the grid.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(2, padding, true);
        listProgram.addItemDecoration(itemDecoration);
        listProgram.setLayoutManager(mLayoutManagerProgram);
    }

    ProgramAdapter programAdapter;

    @Override
    protected void setUpData() {
        // The adapter shares the programs list that this fragment clears and fills.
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
                // Checks are skipped entirely while an append is in flight.
                if (!isLoadMore) {
                    visibleItemCount = mLayoutManagerProgram.getChildCount();
                    totalItemCount = mLayoutManagerProgram.getItemCount();
                    pastVisiblesItems = mLayoutManagerProgram.findLastVisibleItemPosition();
                    // The sum mixes a child count with a position; for example, 4 visible
                    // children, last visible position 8 and 11 items gives 12 >= 11, which
                    // triggers.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        //End of list
                        if (serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    public void refresh() {
        // Resetting first leaves isLoadMore false, so the response replaces the list instead of
        // appending.
        resetRequestData();
        loadLocation();
    }

    private void loadMore() {
        isLoadMore = true;
        loadLocation();
    }

    private void resetRequestData() {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        // "0" is the cursor sent for the first page.
        nextItemId = "0";
        programs.clear();
    }

    private void loadLocation() {
        UtilFuntions.checkAndCancelTasks(programsLoader);
        // Without a stored location, 0, 0 is sent as the coordinates.
        double lat = 0, lng = 0;
        if (GlobalData.getInstance().getMyLocation() != null) {
            lat = GlobalData.getInstance().getMyLocation().getLatitude();
            lng = GlobalData.getInstance().getMyLocation().getLongitude();
        }

        // Page size sent with each request.
        int requestCount = 10;

        programsLoader = new ProgramsLoader(getActivity(), cityId, categoryGroupId, categoryId, null, sortType, lat, lng, requestCount, nextItemId) {
            @Override
            protected void onPostExecuteOverride(ListProgramResponse mListProgramResponse) {
                if (mListProgramResponse != null && mListProgramResponse.isHttpStatusOK()) {
                    programAdapter.setHttpStatusCode(200);
                    List<Program> listRestaurant = mListProgramResponse.getPrograms();
                    if (listRestaurant != null) {
                        // A fresh load clears the list again, since it may have been refilled
                        // meanwhile; an append clears the flag so scrolling can trigger the next
                        // page.
                        if (!isLoadMore) {
                            programs.clear();
                        } else {
                            isLoadMore = false;
                        }
                        programs.addAll(listRestaurant);
                        serverTotalItemCount = mListProgramResponse.getTotalCount();
                        serverResultItemCount = mListProgramResponse.getResultCount();
                        // The cursor advances only when the list holds at least one program.
                        if (programs.size() > 0) {
                            nextItemId = mListProgramResponse.getNextItemId();
                        }
                    }
                } else {
                    // A null or non-OK response is marked as 500.
                    programAdapter.setHttpStatusCode(500);
                }
                programAdapter.notifyDataSetChanged();
            }
        };
        // Status -1 is set and the adapter notified before the request starts, so the pending
        // state shows at once.
        programAdapter.setHttpStatusCode(-1);
        programAdapter.notifyDataSetChanged();
        programsLoader.execute();
    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    protected int layoutId() {
        return R.layout.ecp_list;
    }

    @Override
    public void onEmpty() {
        // Empty and error callbacks both request again from the current cursor as an append.
        loadMore();
    }

    @Override
    public void onError() {
        loadMore();
    }

    @Override
    public void onClickItem(int position) {
        // position indexes programs directly, matching the adapter's layout position.
        FoodyAction.openDetailtCoupon(getActivity(), programs.get(position));
        Program program = programs.get(position);
        // Analytics are sent only when a merchant is present, labelled as merchant name, "/", then
        // title.
        if(program != null && program.getMerchant() != null) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getCouponBrowseScreenName(),"ViewCoupon", program.getMerchant().getName() + "/" + program.getTitle(), false);
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        super.onFoodyEvent(foodyEvent);
        if (ActionLoginRequestEvent.class.isInstance(foodyEvent)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
            // Only an event whose what equals the refesh_ecoupon name reloads the list.
            if (ActionLoginRequired.refesh_ecoupon.name().equals(event.getWhat())) {
                refresh();
            }
        }
    }
}
