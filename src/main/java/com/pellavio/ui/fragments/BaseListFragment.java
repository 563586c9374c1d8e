/*
 * Base for paged list screens: a RecyclerView fed from the shared mData list, inside a
 * swipe-to-refresh layout, with a LoadingDataStateView that shows loading, error, empty, add-place
 * and login-required states. setUpUI must run before setUpData, because it builds the adapter and
 * layout manager that setUpData attaches. Subclasses supply rows through the abstract onBase*
 * hooks, which the inner adapter forwards to, and drive paging with onRefresh, onLoadMore, refresh
 * and reset. A null entry in mData marks the load-more row: showLoadMore appends it,
 * hiddenLoadMore removes it, and the adapter maps it to the load_more view type.
 */
package com.pellavio.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.common.base.viewholder.LoadMoreViewHolder;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.listeners.RecyclerItemClickListener;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.BaseAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dividers.SimpleDividerItemDecoration;
import com.pellavio.utils.DebugLog;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;

/**
 * Implements the refresh, endless-scroll, item-click and state-view callbacks itself, mostly as
 * empty or logging defaults for subclasses to override. D is the row model; null is reserved as
 * the load-more marker, so a real row must never be null or it will be drawn as the load-more row.
 */
public abstract class BaseListFragment<D> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
        RecyclerItemClickListener.OnItemClickListener,
        OnDataViewStateListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollIdleListener{

    protected LoadingDataStateView mLoadingDataStateView;
    protected MultiSwipeRefreshLayout mSwipeRefresh;
    protected RecyclerView mRecyclerView;
    /**
     * The adapter reads its size and view types straight from mData, so every change to mData must
     * be followed by a matching notify call.
     */
    protected BaseListAdapter mAdapter;
    /**
     * Holds at most the one null placeholder that showLoadMore appends, at mIndexLoadMore.
     */
    protected ArrayList<D> mData = new ArrayList<D>();
    protected EndlessRecyclerOnScrollListener mEndlessListener;
    /**
     * Paging state that reset() restores: the cursor goes back to "0" and both counts to 0.
     */
    protected String mNextItemId = "0";
    protected int mTotalCount = 0;
    protected int mResultCount = 0;
    protected boolean isLoadMore;
    /**
     * refresh() sets this flag and nothing in this class clears it; onLoadMore checks it.
     */
    protected boolean isRefresh;

    /**
     * Position of the null load-more row in mData, or -1 when no placeholder is present.
     */
    private int mIndexLoadMore = -1;

    @Override
    protected int layoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void setUpUI() {
        mLoadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        mSwipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        mSwipeRefresh.setSwipeableChildren(R.id.recycler_view);
        // The adapter is created here but only attached in setUpData.
        mAdapter = new BaseListAdapter(mData);
        // Subclasses turn pull-to-refresh off by overriding getEnabledRefresh.
        mSwipeRefresh.setEnabled(getEnabledRefresh());
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        // A subclass that returns null from getDivider gets no row divider.
        if (getDivider() != null) {
            mRecyclerView.addItemDecoration(getDivider());
        }

        // A null manager from the subclass hook means a default vertical LinearLayoutManager is
        // built here.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mEndlessListener = new EndlessRecyclerOnScrollListener(linearLayoutManager, this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }else {
            // GridLayoutManager extends LinearLayoutManager, so it has to be tested first to pick
            // the grid overload. A manager of any other kind leaves mEndlessListener null, and
            // that list then gets no endless-scroll or idle callbacks.
            if(layoutManager instanceof GridLayoutManager){
                mEndlessListener = new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager, this);
            }else if(layoutManager instanceof LinearLayoutManager){
                mEndlessListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) layoutManager, this);
            }

            mRecyclerView.setLayoutManager(layoutManager);
        }

        // The same listener object carries both the load-more callbacks and the idle callbacks
        // back to this fragment.
        if(mEndlessListener != null){
            mEndlessListener.setRecyclerViewOnScrollIdleListener(this);
            mRecyclerView.addOnScrollListener(mEndlessListener);
        }

        // Taps on rows are forwarded to onItemClick, which is empty here and meant to be
        // overridden.
        RvItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    onItemClick(v, position);
                });

        // State-view buttons (retry, login, add place) come back through the
        // OnDataViewStateListener methods below.
        mLoadingDataStateView.setOnDataViewStateListener(this);
    }

    protected RecyclerView.LayoutManager getLayoutManager(){
        return null;
    }

    @Override
    protected void setUpData() {
        // Relies on setUpUI having already created mAdapter.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(int currentPage) {
        // The default only logs, and stays quiet once refresh() has set isRefresh.
        if (!isRefresh) {
            DebugLog.show("onLoadMore....");
        }
    }

    @Override
    public void onScrollToTop() {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onRequiredLoginViewClicked() {
        DebugLog.show("onRequiredLoginViewClicked....");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser == null || !loginUser.isLoggedIn()) {
            FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent());
        }else {
            onRefresh();
        }
    }

    @Override
    public void onErrorViewClicked() {
        DebugLog.show("onErrorViewClicked....");
    }

    @Override
    public void onEmptyViewClicked() {
        DebugLog.show("onEmptyViewClicked....");
    }

    @Override
    public void onAddNewPlace() {

    }

    /**
     * Any exception from the notification is printed instead of being passed to the caller.
     */
    public void notifyChangeItem(int position) {
        try {
            mAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyInsertItem(int position) {
        try {
            mAdapter.notifyItemInserted(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the load-more row to the end of the list. Example: 10 items with a placeholder at 10
     * (size 11); hiddenLoadMore removes it and the removal of 10 is notified, then null is
     * appended again at 10 and mIndexLoadMore becomes 10. With no placeholder, only the append
     * happens.
     */
    public void showLoadMore() {
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        // The removal is notified only if hiddenLoadMore really removed the old row and
        // RecyclerView is not mid-layout, because RecyclerView rejects adapter notifications
        // during layout.
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1 && !mRecyclerView.isComputingLayout()) {
            mAdapter.notifyItemRemoved(oldIndexLoadMore);
        }
        // A null item stands for the load-more row.
        D itemLoadMore = null;
        mData.add(itemLoadMore);
        // The insert is appended to mData in every case; only the notification is skipped while a
        // layout pass is running.
        if (!mRecyclerView.isComputingLayout()) {
            mAdapter.notifyItemInserted(mData.size() - 1);
        }
        // Recorded after the add, so it points at the placeholder just appended.
        mIndexLoadMore = mData.size() - 1;
    }

    /**
     * Removes the placeholder only when the stored index is still in range and that slot still
     * holds null, so a list cleared or reordered since showLoadMore is left alone. It does not
     * notify the adapter; callers other than showLoadMore must send the removal themselves.
     */
    public void hiddenLoadMore() {
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && mData.get(mIndexLoadMore) == null) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }

    /**
     * Puts paging back to its first request and clears the endless listener's own state; the rows
     * already in mData are not touched.
     */
    public void reset() {
        mNextItemId = "0";
        mResultCount = 0;
        mTotalCount = 0;
        if (mEndlessListener != null) {
            mEndlessListener.reset();
        }
    }

    /**
     * Marks a refresh in progress and restarts paging from the beginning.
     */
    public void refresh(){
        isRefresh = true;
        reset();
    }

    public void hidden() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.hidden();
            mLoadingDataStateView.setVisibility(View.GONE);
        }
    }

    /**
     * The error and empty views all call reset first, so the next load after one of them starts
     * from the first page; the loading, add-place and login views do not.
     */
    public void showErrorView() {
        reset();
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showErrorView(null, null);
        }
    }

    public void showErrorView(String title, String message) {
        reset();
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showErrorView(title, message);
        }
    }

    public void showEmptyView() {
        reset();
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showEmptyView(null, null);
        }
    }

    public void showEmptyView(String title, String message) {
        reset();
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showEmptyView(title, message);
        }
    }

    public void showLoadingView() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showLoadingView();
        }
    }

    public void showEmptyAddNewPlaceView() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showEmptyAddNewPlaceView();
        }
    }


    public void showRequireLoginView() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setVisibility(View.VISIBLE);
            mLoadingDataStateView.showRequireLoginView();
        }
    }

    public void setErrorTitle(String errorTitle) {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setErrorTitle(errorTitle);
        }
    }

    public void hiddenErrorTitle() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.hiddenErrorTitle();
        }
    }

    public void setErrorMessage(String errorMessage) {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setErrorMessage(errorMessage);
        }
    }

    /**
     * Calls the state view directly, so it must only run after setUpUI.
     */
    public void hiddenErrorMessage() {
        mLoadingDataStateView.hiddenErrorMessage();
    }

    public void setEmptyTitle(String emptyTitle) {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setEmptyTitle(emptyTitle);
        }

    }

    public void hiddenEmptyTitle() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.hiddenEmptyTitle();
        }
    }

    public void setEmptyMessage(String emptyMessage) {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.setEmptyMessage(emptyMessage);
        }
    }

    public void hiddenEmptyMessage(){
        if(mLoadingDataStateView != null){
            mLoadingDataStateView.hiddenEmptyMessage();
        }
    }

    public void hiddenButtonRetry(){
        mLoadingDataStateView.hiddenButtonRetry();
    }

    /**
     * The height becomes the state view's top margin, and only when its parent gives it
     * RelativeLayout params; with any other params nothing changes. Example: 200 leaves a
     * 200-pixel gap above the state view.
     */
    public void customLoadingDataStateView(int height){
        ViewGroup.LayoutParams layoutParams = mLoadingDataStateView.getLayoutParams();
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layoutParams;
            param.topMargin = height;
            mLoadingDataStateView.setLayoutParams(param);
        }
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Default on; subclasses return false to disable pull-to-refresh.
     */
    protected boolean getEnabledRefresh() {
        return true;
    }

    /**
     * Default divider is a line drawable; subclasses return null to have none.
     */
    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider);
    }

    protected void resetEndlessListener() {
        if (mEndlessListener != null) {
            mEndlessListener.reset();
        }
    }



    /**
     * View type for every non-null row; subclasses override it to mix in header, banner, footer or
     * multi rows by position.
     */
    protected int getBaseItemViewType(int position) {
        return Constants.ItemViewType.normal.ordinal();
    }

    /**
     * The header, banner, footer and multi create hooks return no holder by default, and their
     * bind hooks do nothing.
     */
    protected BaseRvViewHolder onBaseCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    protected void onBaseBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    /**
     * The load-more row shows its fakeView only when the host activity is MainActivity and hides
     * it otherwise.
     */
    protected BaseRvViewHolder onBaseCreateLoadMoreViewHolder(ViewGroup viewGroup, int viewType) {
        LoadMoreViewHolder viewHolder = new LoadMoreViewHolder(viewGroup,R.layout.load_more_item);

        if (MainActivity.class.isInstance(getActivity())) {
            viewHolder.fakeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fakeView.setVisibility(View.GONE);
        }

        return viewHolder;
    }

    protected void onBaseBindLoadMoreViewHolder(BaseRvViewHolder baseHolder, int position) {

    }

    protected BaseRvViewHolder onBaseCreateBannerViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    protected void onBaseBindBannerViewHolder(BaseRvViewHolder baseHolder, int position) {

    }

    protected BaseRvViewHolder onBaseCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    protected void onBaseBindFooterViewHolder(BaseRvViewHolder baseHolder, int position) {

    }

    @Override
    public void onScrollToBottomIdle() {

    }

    @Override
    public void onScrollToTopIdle() {

    }

    /**
     * Subclasses must bind and create the holders for normal rows; the inner adapter calls these
     * two.
     */
    protected abstract void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position);

    protected abstract BaseRvViewHolder onBaseCreateViewHolder(ViewGroup viewGroup, int viewType);

    protected void onBaseBindMultiViewHolder(BaseRvViewHolder baseHolder, int position) {

    }

    protected BaseRvViewHolder onBaseCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * Inner (non-static) adapter that forwards every create and bind call to the fragment's
     * onBase* hooks and reads the fragment's mData for its count and types.
     */
    public class BaseListAdapter extends BaseAdapter<D> {

        public BaseListAdapter(ArrayList<D> data) {
            super(data);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: for mData [a, b, null], position 2 gives load_more and position 0 gives
            // getBaseItemViewType(0).
            D item = mData.get(position);
            return item == null ? Constants.ItemViewType.load_more.ordinal() : getBaseItemViewType(position);
        }

        @Override
        protected BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateViewHolder(parent, viewType);
        }

        @Override
        protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindViewHolder(baseHolder, position);
        }

        @Override
        protected void onBindMultiViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindMultiViewHolder(baseHolder, position);
        }

        @Override
        protected BaseRvViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
            return onBaseCreateHeaderViewHolder(viewGroup, viewType);
        }

        @Override
        protected void onBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindHeaderViewHolder(baseHolder, position);
        }

        @Override
        protected BaseRvViewHolder onCreateLoadMoreViewHolder(ViewGroup viewGroup, int viewType) {
            return onBaseCreateLoadMoreViewHolder(viewGroup, viewType);
        }

        @Override
        protected void onBindLoadMoreViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindLoadMoreViewHolder(baseHolder, position);
        }

        @Override
        protected BaseRvViewHolder onCreateBannerViewHolder(ViewGroup viewGroup, int viewType) {
            return onBaseCreateBannerViewHolder(viewGroup, viewType);
        }

        @Override
        protected void onBindBannerViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindBannerViewHolder(baseHolder, position);
        }

        @Override
        protected BaseRvViewHolder onCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
            return onBaseCreateMultiViewHolder(viewGroup, viewType);
        }

        @Override
        protected BaseRvViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
            return onBaseCreateFooterViewHolder(viewGroup, viewType);
        }

        @Override
        protected void onBindFooterViewHolder(BaseRvViewHolder baseHolder, int position) {
            onBaseBindFooterViewHolder(baseHolder, position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Sends notifications only and leaves mData as it is, so the row must already be gone from
         * mData. The range change rebinds the rows from that position on, so they show their new
         * positions.
         */
        public void removeItem(int position) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }

        /**
         * Like removeItem, this only notifies; the item must already be in mData at that position.
         */
        public void insertItem(int position) {
            notifyItemInserted(position);
        }
    }
}
