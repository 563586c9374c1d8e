/*
 * Builds a base list screen: a swipe-to-refresh grid RecyclerView whose rows are ItemViewType
 * entries in the shared data list, with a state view that covers the list for loading, empty,
 * error and login-required states. setUpUI wires the subclass-supplied view holder factory, the
 * adapter, the divider, the layout manager and the endless scroll listener. handelResponse then
 * merges each paged response into the paging counters, first clearing the rows when refresh() has
 * set isRefresh. Subclasses fill data in onResponseSuccess, and if the list is still empty the
 * empty view is shown. Load-more footers and spacer rows are marker items added to and removed
 * from the same data list.
 */
package com.pellavio.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.divider.SimpleDividerItemDecoration;
import com.pellavio.common.base.fragment.GridLayoutManagerWithLayoutEvent;
import com.pellavio.common.managers.cloudservice.response.FoodyBaseResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.RecyclerItemClickListener;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public abstract class BaseListAddressUserFragment<Response extends FoodyBaseResponse> extends com.pellavio.deliverynow.common.ui.fragments.BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
        RecyclerItemClickListener.OnItemClickListener, LoadingDataStateView.OnDataViewStateListener {

    /**
     * Built in setUpUI, so the notify helpers below check for null in case they run before setup.
     */
    protected BaseAdapter<ItemViewType> adapter;
    /**
     * Rows shown by the adapter; getAdapter hands this list over, and the footer and spacer
     * helpers add and remove marker items here before notifying the adapter.
     */
    protected ArrayList<ItemViewType> data = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected LoadingDataStateView loadingDataStateView;
    protected GridLayoutManagerWithLayoutEvent layoutManager;
    protected EndlessRecyclerOnScrollListener endlessListener;
    protected RelativeLayout relBaseList;
    protected BaseViewHolderFactory baseViewHolderFactory;
    protected BaseDividerItemDecoration itemDecoration;


    /**
     * Subclasses supply the factory; setUpUI stores it in baseViewHolderFactory before calling
     * getAdapter, which reads that field.
     */
    protected abstract BaseViewHolderFactory getBaseViewHolderFactory();

    /**
     * Column count for the grid; it is also the span given to every row whose type is not 0, so
     * such rows fill a whole line.
     */
    protected abstract int getNumberColumn();

    /**
     * Paging cursor from the last successful response; reset() sets it back to null.
     */
    protected String nextItemId;
    protected int resultCount = 0;
    /**
     * totalCount is taken only while it is still 0, that is from the first good page after a
     * reset, while resultCount adds up each page, so pages of 20 and 15 give 35.
     */
    protected int totalCount = 0;

    protected boolean isLoadMore;
    /**
     * Set by refresh(); the next handelResponse clears the rows once and turns it off again.
     */
    protected boolean isRefresh;
    protected MultiSwipeRefreshLayout swipeRefresh;

    protected int layoutId() {
        return R.layout.dn_base_list_fragment;
    }

    //implement : LoadingDataStateView.OnDataViewStateListener
    @Override
    public void onRequiredLoginViewClicked() {
        // If the user is already logged in, tapping the login prompt reloads the list; otherwise a
        // login request is started.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            onRefresh();
        } else {
            ActionLoginRequestEvent actionLoginRequestEvent = new ActionLoginRequestEvent();
            FoodyAction.checkLogin(getActivity(), actionLoginRequestEvent);
        }
    }

    protected BaseAdapter<ItemViewType> getAdapter() {
        return new BaseAdapter(data,baseViewHolderFactory);
    }

    protected boolean getEnabledRefresh() {
        return true;
    }

    protected BaseDividerItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider);
    }

    protected GridLayoutManagerWithLayoutEvent getLayoutManager() {
        return new GridLayoutManagerWithLayoutEvent(getContext(), getNumberColumn());
    }

    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only type-0 rows take one column; other types, such as the type-2 load-more
                // footer, and positions past the adapter's count span all columns, so with 2
                // columns a footer gets span 2.
                if (adapter.getItemCount() > position) {
                    int itemType = adapter.getItemViewType(position);
                    switch (itemType) {
                        case 0:
                            return 1;
                    }
                }
                //loadMore
                return getNumberColumn();
            }
        };
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        relBaseList = (RelativeLayout) findViewId(R.id.rel_base_list);
        loadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        swipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view);

        // Limits the pull-to-refresh gesture to the recycler view.
        swipeRefresh.setSwipeableChildren(R.id.recycler_view);

        baseViewHolderFactory = getBaseViewHolderFactory();
        adapter = getAdapter();

        // setting Swipe Refresh
        swipeRefresh.setEnabled(getEnabledRefresh());

        swipeRefresh.setOnRefreshListener(this);

        //set Divider
        itemDecoration = getDivider();
        // A subclass can return null from getDivider to have no divider.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        // Setting layout manager for recyclerView
        layoutManager = getLayoutManager();
        // getSpanSizeLookup is called twice, so the default creates two lookup objects and the
        // second one is installed.
        if (getSpanSizeLookup() != null) {
            layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        }

        // Needs the layout manager, so it is created after it; this fragment is passed as its
        // scroll callback.
        endlessListener = new EndlessRecyclerOnScrollListener(layoutManager, this);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessListener);
        // Item taps are routed to onItemClick(v, position), which is empty here for subclasses to
        // override.
        RvItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView,position,v)-> BaseListAddressUserFragment.this.onItemClick(v,position));

        //Setting state views with message
        loadingDataStateView.setOnDataViewStateListener(this);
    }

    @Override
    protected void setUpData() {

    }


    protected void handelResponse(Response response) {
        // The footer is removed first so no response, whatever its outcome, leaves it behind.
        hiddenLoadMore();
        // On a refresh the old rows are cleared and the spinner stopped before onResponseSuccess
        // adds the new page's rows.
        if (this.isRefresh) {
            this.isRefresh = false;
            data.clear();
            notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            scrollToTop();
        }

        if (response != null) {
            if (response.isHttpStatusOK()) {
                this.nextItemId = response.getNextItemId();
                if (totalCount == 0) this.totalCount = response.getTotalCount();
                this.resultCount += response.getResultCount();

                onResponseSuccess(response);

                // Runs after onResponseSuccess, so it sees the rows the subclass added; an empty
                // result shows the empty view and clears paging.
                if (!ValidUtil.isListEmpty(data)) {
                    hidden();
                } else {
                    showEmptyView();
                    reset();
                }
                notifyDataSetChanged();

            } else {
                // A non-OK status shows the server's error text and resets paging, so the next
                // load starts from the first page.
                String errorTitle = response.getErrorTitle();
                String errorMsg = response.getErrorMsg();

                showErrorView(errorTitle, errorMsg);
                reset();
            }
        } else {
            // A null response gets the generic error view.
            showErrorView();
            reset();
        }
    }

    /**
     * Hook for subclasses to add parsed rows to data; it runs after the paging counters are
     * updated.
     */
    protected void onResponseSuccess(Response response) {

    }

    public void scrollToTop() {
        // Scrolls only while the fragment is visible.
        if (this.isVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void notifyChangeItem(int position) {
        // Any exception from the notification is caught and printed instead of being thrown.
        try {
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyInsertItem(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
            // Also rebinds the rows after the insert so they pick up their new positions.
            adapter.notifyItemRangeChanged(position, data.size());
        }
    }

    public void notifyRemoveItem(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, data.size());
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showErrorView() {
        // Every error and empty variant calls reset() first, so showing one also clears the paging
        // cursor and counters.
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showErrorView(null, null);
        }
    }

    public void showErrorView(String title, String message) {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showErrorView(title, message);
        }
    }

    public void showEmptyView() {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyView(null, null);
        }
    }

    public void showEmptyView(String title, String message) {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyView(title, message);
        }
    }

    /**
     * The single string is passed in the first, title, argument and the second is null.
     */
    public void showEmptyView(String message) {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyView(message, null);
        }
    }

    /**
     * Unlike the error and empty views, the loading view leaves paging untouched.
     */
    public void showLoadingView() {
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showLoadingView();
        }
    }

    public void showLoadMore() {
        // Any existing footer is removed first, so repeated calls keep a single footer.
        hiddenLoadMore();
        if (adapter != null && recyclerView != null) {
            ItemViewType item = new ItemViewType();
            item.setItemViewType(2);
            data.add(item);
            // Skips the insert notification while RecyclerView is computing layout, because
            // RecyclerView throws if notified then; the row still stays in data.
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyItemInserted(data.size() - 1);
            }
        }
    }

    public void hiddenLoadMore() {
        if (adapter != null && recyclerView != null && !ValidUtil.isListEmpty(data)) {
            // Scans from the end, where the footer is appended, and removes only the last type-2
            // row.
            for (int i = this.data.size() - 1; i >= 0; i--) {
                if (this.data.get(i).getItemViewType() == 2) {
                    this.data.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * The type-23 spacer is added only when data already has rows, and unlike showLoadMore this
     * sends no adapter notification.
     */
    public void addFakeView() {
        removeFakeView();
        ItemViewType item = new ItemViewType();
        item.setItemViewType(23);
        if (!ValidUtil.isListEmpty(data)) {
            data.add(item);
        }
    }

    public void removeFakeView() {
        if (!ValidUtil.isListEmpty(data)) {
            // Removes every type-23 row, walking backward so removals don't shift the indices
            // still to be checked.
            for (int i = this.data.size() - 1; i >= 0; i--) {
                if (this.data.get(i).getItemViewType() == 23) {
                    this.data.remove(i);
                    notifyRemoveItem(i);
                }
            }
        }
    }

    protected void resetItemDecoration() {
        if (itemDecoration != null) {
            itemDecoration.reset();
        }
    }


    protected void resetEndlessListener() {
        if (endlessListener != null) {
            endlessListener.reset();
        }
    }

    public void hidden() {
        if (loadingDataStateView != null) {
            loadingDataStateView.hidden();
            loadingDataStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the paging state and resets the endless listener and divider so the next load starts
     * fresh; the rows in data are kept.
     */
    public void reset() {
        this.nextItemId = null;
        this.resultCount = 0;
        this.totalCount = 0;
        resetEndlessListener();
        resetItemDecoration();
    }

    /**
     * Marks a refresh so the next handelResponse clears the rows; the caller must still request
     * the first page.
     */
    public void refresh() {
        this.isRefresh = true;
        reset();
    }

    public void showRequireLoginView() {
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showRequireLoginView();
        }
    }

    /**
     * No-op callbacks here; subclasses override the ones they need.
     */
    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onAddNewPlace() {

    }
}
