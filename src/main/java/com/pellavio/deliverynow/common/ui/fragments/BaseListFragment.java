/*
 * A reusable list screen that builds a grid RecyclerView inside a swipe-to-refresh container, adds
 * a divider, an endless-scroll listener and a loading/empty/error state view, and fills one shared
 * data list from paged server responses. Subclasses supply the view-holder factory and column
 * count, and may override hooks for the adapter, divider, span sizing, background, refresh and
 * item clicks. In a typical cycle, refresh() sets isRefresh and clears the paging counters, and
 * each response then goes to handelResponse. That method drops the old rows on refresh, updates
 * the counters, lets onResponseSuccess add rows and then switches the state view. Marker rows of
 * view types 2 and 23 sit in the same data list as real items.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.deliverynow.common.listeners.RecyclerItemClickListener;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

@Deprecated
public abstract class BaseListFragment<Response extends DNBaseResponse> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
        RecyclerItemClickListener.OnItemClickListener,
        LoadingDataStateView.OnDataViewStateListener {
    protected RecyclerView recyclerView;
    protected BaseAdapter<ItemViewType> adapter;
    protected BaseViewHolderFactory baseViewHolderFactory;
    /**
     * The default adapter is built over this same list, so changes to it reach the screen only
     * after one of the notify methods is called.
     */
    public ArrayList<ItemViewType> data = new ArrayList<>();
    protected RelativeLayout relBaseList;
    protected LoadingDataStateView loadingDataStateView;
    protected MultiSwipeRefreshLayout swipeRefresh;
    protected EndlessRecyclerOnScrollListener endlessListener;
    protected BaseDividerItemDecoration itemDecoration;
    protected GridLayoutManagerWithLayoutEvent layoutManager;

    protected boolean isLoadMore;
    /**
     * Set by refresh() and cleared by the next handelResponse, which is when the old rows are
     * actually dropped, so the old list stays visible while the new page loads.
     */
    protected boolean isRefresh;

    /**
     * Sum of result counts over all successful pages since the last reset; canLoadMore compares it
     * against mCurrentTotalCount.
     */
    protected int resultCount = 0;
    /**
     * Result count of the most recent successful page only.
     */
    protected int mResultCount = 0;
    /**
     * Total reported by the latest successful response, overwritten on every page.
     */
    protected int mCurrentTotalCount = 0;
    /**
     * Captured from a successful response only while still zero, so it normally keeps the first
     * page's total until reset.
     */
    protected int totalCount = 0;
    /**
     * Paging cursor from the latest successful response; reset sets it back to null.
     */
    protected String nextItemId;

    @Override
    protected int layoutId() {
        return R.layout.dn_base_list_fragment;
    }

    /**
     * Order matters here: the factory must exist before getAdapter, because the default adapter is
     * built with it, and the layout manager must exist before the endless listener that wraps it.
     */
    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        relBaseList = (RelativeLayout) findViewId(R.id.rel_base_list);
        loadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        swipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        swipeRefresh.setSwipeableChildren(R.id.recycler_view);
        baseViewHolderFactory = getBaseViewHolderFactory();
        adapter = getAdapter();
        swipeRefresh.setEnabled(getEnabledRefresh());
        swipeRefresh.setOnRefreshListener(this);
        itemDecoration = getDivider();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        layoutManager = getLayoutManager();
        if (getSpanSizeLookup() != null)
            layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        // The anonymous subclass routes the listener's paging check to this fragment's private
        // canLoadMore, so more pages are requested only while the counters allow it.
        endlessListener = new EndlessRecyclerOnScrollListener(layoutManager, this) {
            @Override
            public boolean canLoadMore() {
                return BaseListFragment.this.canLoadMore();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessListener);
        // Taps on rows are delivered to onItemClick with the adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        loadingDataStateView.setOnDataViewStateListener(this);
        // -1 means no override, so the layout's own background is kept.
        if (getBackgroundResource() != -1)
            relBaseList.setBackgroundResource(getBackgroundResource());
    }

    /**
     * Subclasses return a drawable resource to paint behind the list; the default -1 leaves it
     * unchanged.
     */
    @DrawableRes
    protected int getBackgroundResource() {
        return -1;
    }

    /**
     * With a reported total of 45 and 40 rows loaded this returns true; once 5 more arrive, 45 >
     * 45 is false. After reset both values are 0, so it stays false until a successful response
     * arrives.
     */
    private boolean canLoadMore() {
        return mCurrentTotalCount > resultCount;
    }

    protected abstract BaseViewHolderFactory getBaseViewHolderFactory();

    protected BaseAdapter<ItemViewType> getAdapter() {
        return new BaseAdapter<>(data, baseViewHolderFactory);
    }

    protected GridLayoutManagerWithLayoutEvent getLayoutManager() {
        return new GridLayoutManagerWithLayoutEvent(getContext(), getNumberColumn());
    }

    protected abstract int getNumberColumn();

    /**
     * Positions past the adapter's count fall back to a full row. With 2 columns, a type-0 item
     * takes 1 span and a load-more row of type 2 takes both.
     */
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemCount() > position) {
                    int itemViewType = adapter.getItemViewType(position);
                    // view type 0 takes a single column, everything else spans the full row
                    if (itemViewType == 0)
                        return 1;
                }
                return getNumberColumn();
            }
        };
    }

    /**
     * Takes one page result, or null on failure, and updates the rows, the paging counters and the
     * state view in that order.
     */
    protected void handelResponse(Response response) {
        // Any load-more marker is removed first, so rows added below land right after the real
        // items rather than after the spinner.
        hiddenLoadMore();
        if (isRefresh) {
            isRefresh = false;
            data.clear();
            notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            scrollToTop();
        }
        // A null response shows the generic error view, and a non-OK one shows the server's error
        // title and message; both paths end with reset, which stops further paging.
        if (response != null) {
            if (response.isHttpStatusOK()) {
                nextItemId = response.getNextItemId();
                if (totalCount == 0) {
                    totalCount = response.getTotalCount();
                }
                // For two pages of 20 items, resultCount becomes 40 while mResultCount stays 20.
                resultCount += response.getResultCount();
                mResultCount = response.getResultCount();
                mCurrentTotalCount = response.getTotalCount();
                // The subclass adds its rows in onResponseSuccess, so onAfterResponseSuccess
                // checks the list only after it has been filled.
                onResponseSuccess(response);
                this.onAfterResponseSuccess();
                notifyDataSetChanged();
            } else {
                showErrorView(response.getErrorTitle(), response.getErrorMsg());
                reset();
            }
        } else {
            showErrorView();
            reset();
        }
    }

    protected void onResponseSuccess(Response response) {
    }

    /**
     * An empty list after a successful page shows the empty view and zeroes the counters, which
     * turns off load-more.
     */
    protected void onAfterResponseSuccess() {
        if (!ValidUtil.isListEmpty(data)) {
            hidden();
        } else {
            showEmptyView();
            reset();
        }
    }

    @Override
    protected void setUpData() {

    }

    /**
     * A null recyclerView means setUpUI has not run yet, and the call is then ignored.
     */
    public void enableScroll(boolean scrollAble) {
        if (recyclerView != null) {
            layoutManager.setScrollEnabled(scrollAble);
        }
    }

    public void smoothScrollToPosition(int positionSelected) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(positionSelected);
        }
    }

    @Override
    public void onItemClick(View childView, int position) {

    }

    @Override
    public void onRefresh() {

    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any exception, including a null adapter before setUpUI, is printed and swallowed rather than
     * thrown.
     */
    public void notifyChangeItem(int position) {
        try {
            adapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The caller must already have inserted into data; the range change rebinds rows from position
     * on so their bound positions update.
     */
    public void notifyInsertItem(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
            adapter.notifyItemRangeChanged(position, data.size());
        }
    }

    /**
     * The caller must already have removed the row from data; rows from position on are rebound
     * for the same reason as on insert.
     */
    public void notifyRemoveItem(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, data.size());
        }
    }

    /**
     * Overrides must call super; this base only logs, and the next page request itself belongs to
     * the subclass.
     */
    @Override
    @CallSuper
    public void onLoadMore(int currentPage) {
        if (!isRefresh) {
            FLog.i("onLoadMore....");
        }
    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollToBottom() {

    }

    /**
     * A logged-in user retries via onRefresh; otherwise the login flow is started with a new
     * ActionLoginRequestEvent.
     */
    @Override
    public void onRequiredLoginViewClicked() {
        FLog.i("onRequiredLoginViewClicked....");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn()) {
            onRefresh();
        } else {
            DNFoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent());
        }
    }

    @Override
    public void onErrorViewClicked() {

    }

    @Override
    public void onEmptyViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    /**
     * Any existing marker is removed first, so repeated calls do not stack spinners at the bottom.
     */
    public void showLoadMore() {
        hiddenLoadMore();
        if (adapter != null && recyclerView != null) {
            ItemViewType itemLoadMore = new ItemViewType<>();
            // view type 2 is the load-more row
            itemLoadMore.setItemViewType(2);
            data.add(itemLoadMore);
            // RecyclerView rejects adapter notifications during a layout pass, so the notify is
            // skipped then; the row stays in data and shows on the next full notify.
            if (!recyclerView.isComputingLayout())
                adapter.notifyItemInserted(data.size() - 1);
        }
    }

    /**
     * Scans from the end because the marker is appended last, and stops after removing the first
     * match found.
     */
    public void hiddenLoadMore() {
        if (adapter != null && recyclerView != null && !ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getItemViewType() == 2) {
                    data.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * The placeholder is appended only to a non-empty list, and no adapter notify is sent, so the
     * caller must notify.
     */
    public void addFakeView() {
        removeFakeView();
        ItemViewType fakeView = new ItemViewType<>();
        // view type 23 is the fake placeholder row
        fakeView.setItemViewType(23);
        if (!ValidUtil.isListEmpty(data))
            data.add(fakeView);
    }

    /**
     * Unlike hiddenLoadMore this removes every type-23 row; walking backwards keeps removals from
     * shifting indices still to be checked.
     */
    public void removeFakeView() {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getItemViewType() == 23) {
                    data.remove(i);
                    notifyRemoveItem(i);
                }
            }
        }
    }

    /**
     * Clears paging state and resets the scroll listener and divider, but leaves data untouched.
     */
    public void reset() {
        nextItemId = null;
        resultCount = 0;
        totalCount = 0;
        mCurrentTotalCount = 0;
        mResultCount = 0;
        resetEndlessListener();
        resetItemDecoration();
    }

    /**
     * Only marks the refresh and clears the counters; the rows are cleared when the next response
     * reaches handelResponse.
     */
    public void refresh() {
        isRefresh = true;
        reset();
    }

    public void hidden() {
        if (loadingDataStateView != null) {
            loadingDataStateView.hidden();
            loadingDataStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Each error and empty variant calls reset first, so paging stops while the state view is up.
     */
    public void showErrorView() {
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

    /**
     * Unlike the other show methods this does not change the state view's visibility.
     */
    public void showMessage(String msg) {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.showMessage(msg);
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

    public void showEmptyView(String title) {
        reset();
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyView(title, null);
        }
    }

    /**
     * Does not reset paging, so counters from earlier pages remain during loading.
     */
    public void showLoadingView() {
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showLoadingView();
        }
    }

    public void showEmptyAddNewPlaceView() {
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showEmptyAddNewPlaceView();
        }
    }

    public void showRequireLoginView() {
        if (loadingDataStateView != null) {
            loadingDataStateView.setVisibility(View.VISIBLE);
            loadingDataStateView.showRequireLoginView();
        }
    }

    public void setErrorTitle(String title) {
        if (loadingDataStateView != null) {
            loadingDataStateView.setErrorTitle(title);
        }
    }

    public void hiddenErrorTitle() {
        if (loadingDataStateView != null) {
            loadingDataStateView.hiddenErrorTitle();
        }
    }

    public void setErrorMessage(String message) {
        if (loadingDataStateView != null) {
            loadingDataStateView.setErrorMessage(message);
        }
    }

    public void hiddenErrorMessage() {

        loadingDataStateView.hiddenErrorMessage();
    }

    public void setEmptyTitle(String msg) {
        if (loadingDataStateView != null) {
            loadingDataStateView.setEmptyTitle(msg);
        }
    }

    public void hiddenEmptyTitle() {
        if (loadingDataStateView != null) {
            loadingDataStateView.hiddenEmptyTitle();
        }
    }

    public void setEmptyMessage(String msg) {
        if (loadingDataStateView != null) {
            loadingDataStateView.setEmptyMessage(msg);
        }
    }

    public void hiddenEmptyMessage() {
        if (loadingDataStateView != null) {
            loadingDataStateView.hiddenEmptyMessage();
        }
    }

    public void hiddenButtonRetry() {
        loadingDataStateView.hiddenButtonRetry();
    }

    /**
     * Shrinks the state view by the given amount from its current height, so it must run after
     * layout; a height of 800 minus 200 gives 600.
     */
    public void customLoadingDataStateView(int dialogAddLocationHeight) {
        ViewGroup.LayoutParams param = loadingDataStateView.getLayoutParams();
        param.height = loadingDataStateView.getHeight() - dialogAddLocationHeight;
        loadingDataStateView.setLayoutParams(param);

    }

    /**
     * Only scrolls while the fragment is visible; otherwise the position is left as it is.
     */
    @Override
    public void scrollToTop() {
        if (isVisible()) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    protected boolean getEnabledRefresh() {
        return true;
    }

    /**
     * Default thin line divider; return null in a subclass to add no decoration.
     */
    protected BaseDividerItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider);
    }

    /**
     * The null check lets reset run before setUpUI has created the listener.
     */
    protected void resetEndlessListener() {
        if (endlessListener != null) {
            endlessListener.reset();
        }
    }

    protected void resetItemDecoration() {
        if (itemDecoration != null) {
            itemDecoration.reset();
        }
    }
}
