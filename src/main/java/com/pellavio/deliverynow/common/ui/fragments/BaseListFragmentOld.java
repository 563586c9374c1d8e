/*
 * Shows a paged list of D in a RecyclerView inside a pull-to-refresh layout, with a
 * LoadingDataStateView on top for the loading, empty, error and login-required states. setUpUI
 * finds the views, builds the adapter over mData, and picks a layout manager that it shares with
 * the endless scroll listener; setUpData then attaches the adapter. The inner adapter reads the
 * fragment's mData and turns null entries into a load-more row. Every other create and bind call
 * goes to an onBase hook that subclasses override. The paging state (mNextItemId, the two counters
 * and the endless listener) is cleared by reset, which refresh and the error and empty views call.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.dividers.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.common.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.deliverynow.common.listeners.RecyclerItemClickListener;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.common.views.LoadMoreViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

/**
 * D is the element type of the list; null elements are reserved for the load-more placeholder row,
 * so real data entries must be non-null.
 */
@Deprecated
public abstract class BaseListFragmentOld<D> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
        RecyclerItemClickListener.OnItemClickListener, LoadingDataStateView.OnDataViewStateListener {

    protected MultiSwipeRefreshLayout mSwipeRefresh;
    protected RecyclerView mRecyclerView;
    protected LoadingDataStateView mLoadingDataStateView;
    protected EndlessRecyclerOnScrollListener mEndlessListener;
    protected RelativeLayout relBaseList;
    /**
     * The inner adapter reads this field directly for its count and view types, so each change
     * made here needs a matching adapter notify call.
     */
    protected ArrayList<D> mData = new ArrayList<>();
    protected BaseListAdapterOld mAdapter;

    /**
     * Cursor for the next page; reset puts it back to "0" and zeroes the two counters below.
     */
    protected String mNextItemId = "0";
    protected int mTotalCount = 0;
    protected int mResultCount = 0;
    protected boolean isLoadMore;
    //Biến flag kiểm tra đang dùng refresh
    protected boolean isRefresh;

    /**
     * Position of the null load-more placeholder in mData, or -1 when none is tracked.
     */
    private int mIndexLoadMore = -1;

    @Override
    protected int layoutId() {
        return R.layout.dn_base_list_fragment;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The lookups cast views found by id, so a subclass that overrides layoutId must supply a
        // layout containing these ids.
        relBaseList = (RelativeLayout) findViewId(R.id.rel_base_list);
        mLoadingDataStateView = (LoadingDataStateView) findViewId(R.id.loadingDataStateView);
        mSwipeRefresh = (MultiSwipeRefreshLayout) findViewId(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewId(R.id.recycler_view);
        mSwipeRefresh.setSwipeableChildren(R.id.recycler_view);
        mAdapter = new BaseListAdapterOld(mData);
        // getEnabledRefresh only enables or disables the gesture; the refresh listener is attached
        // either way.
        mSwipeRefresh.setEnabled(getEnabledRefresh());
        mSwipeRefresh.setOnRefreshListener(this);


        mRecyclerView.setHasFixedSize(true); //Use this setting to improve performance

        // A subclass returns null from getDivider to draw no separators.
        if (getDivider() != null) {
            mRecyclerView.addItemDecoration(getDivider());
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // With no custom layout manager, a default vertical LinearLayoutManager is created and
        // handed to both the endless listener and the RecyclerView, so both track the same scroll
        // position.
        if (layoutManager == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mEndlessListener = new EndlessRecyclerOnScrollListener(mLayoutManager, this);
            mRecyclerView.setLayoutManager(mLayoutManager);

        } else {
            // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first
            // to reach the grid overload of the listener's constructor.
            if (layoutManager instanceof GridLayoutManager) {
                mEndlessListener = new EndlessRecyclerOnScrollListener((GridLayoutManager) layoutManager, this);
            } else if (layoutManager instanceof LinearLayoutManager) {
                mEndlessListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) layoutManager, this);
            }
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mRecyclerView.addOnScrollListener(mEndlessListener);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        mLoadingDataStateView.setOnDataViewStateListener(this);
    }

    /**
     * Subclass hook; returning null selects the default linear list in setUpUI.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    protected void setUpData() {
        // Needs the mAdapter created in setUpUI, so it must run after it.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View childView, int position) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Overrides must call super; the base only logs, and skips even that while isRefresh is set.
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

    @Override
    public void onRequiredLoginViewClicked() {
        FLog.i("onRequiredLoginViewClicked....");
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null && user.isLoggedIn()) {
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
     * Each notify helper catches any exception from the adapter and only prints its stack trace,
     * so callers never see the failure.
     */
    public void notifyDataSetChanged() {
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void notifyChangeItem(int position) {
        try {
            mAdapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void notifyInsertItem(int position) {
        try {
            mAdapter.notifyItemInserted(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //LoadMore
    public void showLoadMore() {
        // Keeps at most one placeholder, always at the end. With 10 items and none shown, it adds
        // null at index 10 and notifies an insert at 10. If called again, it removes the null at
        // 10, notifies that removal, and adds it back at 10.
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1 && !mRecyclerView.isComputingLayout()) {
            mAdapter.notifyItemRemoved(oldIndexLoadMore);
        }
        D item = null;
        mData.add(item);
        // Notifications are skipped while RecyclerView is computing layout, because RecyclerView
        // rejects them then; mData still changes.
        if (!mRecyclerView.isComputingLayout()) {
            mAdapter.notifyItemInserted(mData.size() - 1);
        }
        mIndexLoadMore = mData.size() - 1;
    }

    public void hiddenLoadMore() {
        // Removes the slot only while it still exists and still holds null, so a real item written
        // there is kept. No adapter notification is sent here, which leaves that to the caller.
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && mData.get(mIndexLoadMore) == null) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }

    public void reset() {
        // Returns paging to the first page: the cursor goes back to "0", both counters go to zero
        // and the endless scroll listener is reset.
        mNextItemId = "0";
        mResultCount = 0;
        mTotalCount = 0;
        resetEndlessListener();
    }

    public void refresh() {
        // isRefresh is raised before the reset so that onLoadMore can tell a refresh is in
        // progress.
        isRefresh = true;
        reset();
    }

    public void hidden() {
        if (mLoadingDataStateView != null) {
            // Besides hiding its content, the state view is set GONE so it no longer takes layout
            // space.
            mLoadingDataStateView.hidden();
            mLoadingDataStateView.setVisibility(View.GONE);
        }
    }

    public void showErrorView() {
        // The error and empty views reset paging first, so the next load starts from the first
        // page; the loading, add-place and login views leave paging state alone.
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

    public void hiddenErrorMessage() {
        // mLoadingDataStateView is dereferenced directly, so this must only be called after
        // setUpUI.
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

    public void hiddenEmptyMessage() {
        if (mLoadingDataStateView != null) {
            mLoadingDataStateView.hiddenEmptyMessage();
        }
    }

    public void hiddenButtonRetry() {
        // mLoadingDataStateView is dereferenced directly, so this must only be called after
        // setUpUI.
        mLoadingDataStateView.hiddenButtonRetry();
    }

    //Custom
    public void customLoadingDataStateView(int verticalOffet) {
        // Shrinks the state view by the offset, measured from its current laid-out height. A
        // height of 1200 px with an offset of 200 becomes 1000, and a second call after relayout
        // with the same offset gives 800.
        ViewGroup.LayoutParams param = mLoadingDataStateView.getLayoutParams();
        param.height = mLoadingDataStateView.getHeight() - verticalOffet;
        mLoadingDataStateView.setLayoutParams(param);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only while the fragment is visible; the smooth scroll animates from the current
        // position up to position 0.
        if (isVisible()) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    //Other function
    protected boolean getEnabledRefresh() {
        // Overridable; returning false disables pull-to-refresh in setUpUI.
        return true;
    }

    protected RecyclerView.ItemDecoration getDivider() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.dn_line_divider);
    }

    protected void resetEndlessListener() {
        if (mEndlessListener != null) {
            mEndlessListener.reset();
        }
    }

    // BaseAdapter
    protected int getBaseItemViewType(int position) {
        // View type for non-null items; subclasses override it to send positions to the header,
        // banner, footer or multi hooks below.
        return ItemViewType.ViewType.normal.ordinal();
    }

    /**
     * The header, banner, footer and multi hooks return null or do nothing until a subclass
     * overrides those it uses.
     */
    protected BaseViewHolder onBaseCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBaseBindHeaderViewHolder(BaseViewHolder holder, int position) {

    }

    protected BaseViewHolder onBaseCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // The load-more row is inflated without attaching it to the parent, since RecyclerView
        // adds the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_load_more_item, parent, false);
        return new LoadMoreViewHolder(view);
    }

    protected void onBaseBindLoadMoreViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected BaseViewHolder onBaseCreateBannerViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBaseBindBannerViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected BaseViewHolder onBaseCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBaseBindFooterViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected void onBaseBindMultiViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected BaseViewHolder onBaseCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * These wrappers do nothing before setUpUI has created mAdapter.
     */
    protected void removeItem(int index) {
        if (mAdapter != null) {
            mAdapter.removeItem(index);
        }
    }

    protected void insertItem(D object, int index) {
        if (mAdapter != null) {
            mAdapter.insertItem(object, index);
        }
    }

    protected void setItem(D object, int index) {
        if (mAdapter != null) {
            mAdapter.setItem(object, index);
        }
    }

    /**
     * Subclasses create and bind the rows of the normal view type here.
     */
    protected abstract void onBaseBindViewHolder(BaseViewHolder holder, int position);

    protected abstract BaseViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Routes each create and bind call to the fragment's onBase hooks, so a subclass can customise
     * its rows without writing its own adapter class.
     */
    public class BaseListAdapterOld extends BaseAdapterOld<D> {

        public BaseListAdapterOld(ArrayList<D> arrayList) {
            super(arrayList);
        }

        @Override
        public int getItemViewType(int position) {

            // A null element is always the load-more row, whatever getBaseItemViewType would
            // return for that position.
            D item = mData.get(position);
            if (item == null) {
                return ItemViewType.ViewType.load_more.ordinal();
            }
            return getBaseItemViewType(position);
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateViewHolder(parent, viewType);
        }

        @Override
        protected void onBindNormalViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindViewHolder(baseHolder, position);
        }

        @Override
        protected void onBindMultiViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindMultiViewHolder(baseHolder, position);
        }

        @Override
        protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateHeaderViewHolder(parent, viewType);
        }

        @Override
        protected void onBindHeaderViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindHeaderViewHolder(baseHolder, position);
        }

        @Override
        protected BaseViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateLoadMoreViewHolder(parent, viewType);
        }

        @Override
        protected void onBindLoadMoreViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindLoadMoreViewHolder(baseHolder, position);
        }

        @Override
        protected BaseViewHolder onCreateBannerViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateBannerViewHolder(parent, viewType);
        }

        @Override
        protected void onBindBannerViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindBannerViewHolder(baseHolder, position);
        }

        @Override
        protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateMultiViewHolder(parent, viewType);
        }

        @Override
        protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return onBaseCreateFooterViewHolder(parent, viewType);
        }

        @Override
        protected void onBindFooterViewHolder(BaseViewHolder baseHolder, int position) {
            onBaseBindFooterViewHolder(baseHolder, position);
        }

        @Override
        public int getItemCount() {
            // The placeholder is counted too, so with 10 items and load-more shown this returns
            // 11.
            return mData.size();
        }


        public void removeItem(int index) {
            // Removes the item and then rebinds the tail. Removing index 2 of 5 notifies a removal
            // at 2 and a range change from 2 with the new size, 4, so bindings that depend on
            // position are refreshed.
            if (checkIndexValid(index)) {
                mData.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, mData.size());
            }
        }

        public void insertItem(D object, int index) {
            // The index must point at an existing element, so appending at index size or inserting
            // into an empty list is ignored.
            if (checkIndexValid(index)) {
                mData.add(index, object);
                notifyItemInserted(index);
                notifyItemRangeChanged(index, mData.size());
            }
        }

        public void setItem(D object, int index) {
            if (checkIndexValid(index)) {
                mData.set(index, object);
                // Goes through the fragment's notifyChangeItem, so a failing notify is caught
                // there.
                notifyChangeItem(index);
            }
        }

        private boolean checkIndexValid(int index) {
            // True only for a non-empty list and 0 <= index < size.
            return !ValidUtil.isListEmpty(mData) && index >= 0 && index < mData.size();
        }
    }
}
