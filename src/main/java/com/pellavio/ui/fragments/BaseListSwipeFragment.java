/*
 * Abstract list fragment that connects a RecyclerView to a linear layout manager,
 * swipe-to-refresh, an endless-scroll listener and row click support, with mData as the backing
 * list. A null entry in mData stands for the load-more row. showLoadMore appends that row and
 * records its index in mIndexLoadMore, and hiddenLoadMore takes it out again. The inner adapter
 * gives null entries the LOAD_MORE view type and hands other rows to the subclass's
 * onBaseCreateViewHolder and onBaseBindViewHolder. setUpUI must run before setUpData, because
 * setUpData attaches the adapter that setUpUI creates.
 */
package com.pellavio.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.LoadMoreViewHolder;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.listeners.RecyclerItemClickListener;
import com.pellavio.ui.dividers.SimpleDividerItemDecoration;
import com.pellavio.utils.DebugLog;

import java.util.ArrayList;

public abstract class BaseListSwipeFragment<D> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, RecyclerItemClickListener.OnItemClickListener, OnDataViewStateListener {
    //MARK: - Variables

    protected LoadingDataStateView mLoadingDataStateView;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefresh;
    protected EndlessRecyclerOnScrollListener mEndlessListener;
    protected BaseListSwipeFragment<D>.RecyclerViewAdapter mAdapter;
    protected boolean isRefresh, isLoadMore;
    protected ArrayList<D> mData = new ArrayList<>();
    protected String mNextItemId = "0";
    protected int mTotalCount = 0;
    protected int mResultCount = 0;
    /**
     * Index of the null load-more entry in mData, or -1 when no such row is present.
     */
    private int mIndexLoadMore = -1;
    //MARK: - Override Methods

    @Override
    protected int layoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void setUpUI() {
        mLoadingDataStateView = (LoadingDataStateView) findViewId(com.pellavio.tablenow.R.id.loadingDataStateView);
        mSwipeRefresh = (SwipeRefreshLayout) findViewId(com.pellavio.login.R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewId(com.pellavio.login.R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mEndlessListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, this);
        mAdapter = new RecyclerViewAdapter();
        // Subclasses turn off pull-to-refresh by overriding getEnabledRefresh to return false.
        mSwipeRefresh.setEnabled(getEnabledRefresh());
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        // getDivider builds a new decoration on each call. An override that returns null leaves
        // the list without a divider.
        if (getDivider() != null) {
            mRecyclerView.addItemDecoration(getDivider());
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(mEndlessListener);
        // Row clicks are passed to onItemClick(view, position), so subclasses handle clicks
        // through that single method.
        RvItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, view) -> {
            onItemClick(view, position);
        });
    }

    @Override
    protected void setUpData() {
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(int currentPage) {
        DebugLog.show("onLoadMore....");
    }


    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onErrorViewClicked() {

    }

    @Override
    public void onEmptyViewClicked() {

    }

    /**
     * Keeps at most one load-more row, always at the end. Example: five items plus a loader at
     * index 5 (size 6). The old loader is removed and reported as removed at 5. A new null is then
     * appended at index 5 and reported as inserted, and mIndexLoadMore becomes 5.
     */
    public void showLoadMore() {
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1) {
            mAdapter.notifyItemRemoved(oldIndexLoadMore);
        }
        D item = null;
        mData.add(item);
        mAdapter.notifyItemInserted(mData.size() - 1);
        mIndexLoadMore = mData.size() - 1;
    }

    public void hiddenLoadMore() {
        // Removes the entry only if the recorded index is still in range and still holds null. It
        // changes only mData and sends no adapter notification.
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && mData.get(mIndexLoadMore) == null) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }

    /**
     * scroll to top position of recycler view
     */
    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Is enabled refresh swipe layout or not
     *
     * @return true: enabled and false: disabled
     */
    protected boolean getEnabledRefresh() {
        return true;
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getActivity(), com.pellavio.login.R.drawable.line_divider);
    }

    /**
     * swipe layout resource id of the list items
     */
    protected abstract int getSwipeLayout();

    protected abstract void onBaseBindViewHolder(BaseRvViewHolder holder, int position);

    protected abstract BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType);

    //MARK: Adapter
    public class RecyclerViewAdapter extends RecyclerSwipeAdapter<BaseRvViewHolder> {

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout, whatever its position.
            return getSwipeLayout();
        }

        @Override
        public int getItemViewType(int position) {
            D item = mData.get(position);
            // A null entry is the load-more placeholder, so only non-null items are normal rows.
            return item != null ? ViewItemType.NORMAL.ordinal() : ViewItemType.LOAD_MORE.ordinal();
        }

        @Override
        public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == ViewItemType.NORMAL.ordinal() ? onBaseCreateViewHolder(parent, viewType) : new LoadMoreViewHolder(parent, R.layout.load_more_item);
        }

        @Override
        public void onBindViewHolder(BaseRvViewHolder holder, int position) {
            // Load-more rows are not bound; they only show the load_more_item layout.
            if (getItemViewType(position) == ViewItemType.NORMAL.ordinal()) {
                onBaseBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Only notifies the adapter, so the item must already be gone from mData. The range update
         * from position onward makes later rows rebind with their new positions.
         */
        public void removeItem(int position) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }

        public void insertItem(int position) {
            notifyItemInserted(position);
        }
    }

    /**
     * The ordinals serve as adapter view-type ids: NORMAL is 0 and LOAD_MORE is 1.
     */
    public static enum ViewItemType {
        NORMAL, LOAD_MORE
    }
}
