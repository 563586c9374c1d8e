/*
 * Shows the merchant's places in a single-column list, lets the user pick one, and closes on a
 * trailing back row. loadData either opens login or calls refresh, which resets paging and runs
 * buildData. buildData starts a MerchantOwnerLoader whose callback fills the shared sections list,
 * reports the current place, the info and the HTTP code to IMerchant, and redraws the adapter. The
 * adapter reads the same sections list and calls back through IMerchantMore for clicks and for the
 * checked position. initUI must run before initData, because initData attaches the adapter and the
 * scroll listener to the views that initUI creates.
 */
package com.pellavio.ui.functions.merchanttool.more;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.merchanttool.IMerchant;
import com.pellavio.ui.functions.merchanttool.MerchantPlace;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class MerchantMore extends BaseViewPresenter implements IMerchantMore, NetworkViewStateAdapter.INetWorkViewStateListener
{
    protected NetworkViewStateAdapter adapter;

    /**
     * True while a next-page request is in flight; the scroll listener skips paging while it is
     * set, and the loader callback uses it to tell a first page from a later one.
     */
    private boolean isLoadMore;
    MerchantOwnerLoader ownerLoader;
    private GridLayoutManager mLayoutManager;
    private RecyclerView rcList;
    /**
     * Paging counters from the last response; another page is requested only while the result
     * count is below the total.
     */
    private int serverTotalItemCount;
    private int serverResultItemCount;
    private String nextItemId = "0";

    /**
     * Index into sections of the selected place; the adapter ticks the row whose layout position
     * equals it.
     */
    int currentRestaurantPos = 0;

    /**
     * Holds MerchantPlace rows followed by a back Section; the adapter is given this same list
     * object, so changes here show after notifyDataSetChanged.
     */
    protected List sections = new ArrayList();
    IMerchant iMerchant;

    public MerchantMore(@NonNull FragmentActivity activity)
    {
        super(activity);
    }

    public MerchantMore(@NonNull FragmentActivity activity, IMerchant iMerchant)
    {
        super(activity);
        this.iMerchant = iMerchant;
    }

    @Override
    public void onClickItem(int pos)
    {
        // A place row changes the selection, then redraws so every checkbox is rebound against the
        // new position, then reports the selected place to IMerchant.
        if (sections.get(pos) instanceof MerchantPlace)
        {
            currentRestaurantPos = pos;
            notifyData(200);
            iMerchant.setCurrentMerchantPlace(getCurrentMerchant());
        }
        else if (sections.get(pos) instanceof Section)
        {
            Section section = (Section) sections.get(pos);
            // The back code closes this panel through IMerchant; other codes fall through without
            // action.
            switch (section.getCode())
            {
                case "back":
                    iMerchant.onCloseMerchantMore();
                    break;
                case "salesassistant":
                    break;
            }
        }

    }

    @Override
    public void onEmpty()
    { }

    @Override
    public void onError()
    { }

    @Override
    public int getCheckPos()
    {
        return currentRestaurantPos;
    }

    @Override
    protected int layoutId()
    {
        return R.layout.merchant_fragment_layout;
    }

    @Override
    protected void initUI(View view)
    {
        rcList = ((RecyclerView) findViewById(R.id.rcList));
        // A grid with one span lays rows out as a vertical list.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rcList.setLayoutManager(mLayoutManager);
        // The adapter gets this presenter twice, once as click and selection callback and once as
        // network-state listener.
        adapter = new MerchantMoreAdapter(getActivity(), sections, this, this);

    }

    @Override
    protected void initEvents()
    {

    }

    private void loadMore()
    {
        isLoadMore = true;
        buildData();
    }

    private void resetRequestData()
    {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        nextItemId = "0";
    }

    @Override
    public void initData()
    {
        rcList.setAdapter(adapter);
        rcList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Skipping while a page is loading keeps repeated scroll events from firing
                // duplicate requests.
                if (!isLoadMore)
                {
                    // check for scroll down
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the visible count plus the first visible index
                    // covers all items, e.g. 5 visible from index 10 of 15 gives 15 >= 15; a
                    // request follows only if the last response reported fewer results than its
                    // total, e.g. 20 of 40.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {

                        if (serverResultItemCount < serverTotalItemCount)
                        {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadData()
    {
        // Without a login the list is not requested at all, and the login screen opens instead.
        if(!LoginUtils.isLogin())
            FoodyAction.openLogin(getActivity());
        else refresh();
    }

    @Override
    public void refresh()
    {
        // Clearing the flag first makes the next callback treat its data as a first page that
        // replaces sections.
        resetRequestData();
        buildData();
    }

    private void buildData()
    {
        // The previous loader is handed to checkAndCancelTasks before its reference is replaced,
        // so only the newest request is tracked.
        UtilFuntions.checkAndCancelTasks(ownerLoader);
        ownerLoader = new MerchantOwnerLoader(getActivity())
        {

            @Override
            protected void onPostExecuteOverride(MerchantRestaurantOwnerResponse response)
            {
                if (response != null && response.isHttpStatusOK())
                {
                    List<MerchantPlace> restaurants = response.getMerchantPlaces();
                    if (restaurants != null && restaurants.size() > 0)
                    {
                        // A first page replaces everything; a later page appends and clears the
                        // flag so scrolling can request again.
                        boolean firstPage = !isLoadMore;
                        if (firstPage) sections.clear();
                        else isLoadMore = false;

                        // Selects the first place after a refresh; a load-more page keeps the
                        // current selection.
                        if (firstPage) currentRestaurantPos = 0;
                        sections.addAll(restaurants);
                        // Only a first page reports a new selection, after the position was reset
                        // to 0, so index 0 refers to the first new place.
                        if (firstPage) iMerchant.setCurrentMerchantPlace(getCurrentMerchant());
                        iMerchant.setMerchantInfo(response);

                        // Each non-empty page appends a back row after its places, which the
                        // adapter renders as the close label.
                        Section sectionBack = new Section();
                        sectionBack.setName(FUtils.getString(R.string.L_ACTION_CLOSE));
                        sectionBack.setCode("back");
                        sections.add(sectionBack);
                    }
                    // A successful response sets status 200 even when the place list is empty;
                    // only a null or non-OK response sets 500.
                    adapter.setHttpStatusCode(200);
                    serverTotalItemCount = response.getTotalCount();
                    serverResultItemCount = response.getResultCount();
                    nextItemId = response.getNextItemId();
                }
                else
                {
                    adapter.setHttpStatusCode(500);
                }
                // A null response is reported to checkIfValid as 500; otherwise the response's own
                // HTTP code is passed on.
                int code = response != null ? response.getHttpCode() : 500;
                iMerchant.checkIfValid(code);
                adapter.notifyDataSetChanged();
            }
        };

        ownerLoader.execute();
    }

    protected void notifyData(int state)
    {
        adapter.setHttpStatusCode(state);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the position is past the end, e.g. 0 with an empty list, or when it points
     * at the back Section.
     */
    public MerchantPlace getCurrentMerchant()
    {
        if (currentRestaurantPos < sections.size())
        {
            Object res = sections.get(currentRestaurantPos);
            if (res instanceof MerchantPlace)
            {
                return (MerchantPlace) res;
            }
            return null;
        }

        return null;
    }
}
