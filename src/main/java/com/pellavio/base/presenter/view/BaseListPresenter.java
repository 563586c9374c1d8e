/*
 * Drives a RecyclerView list. initUI builds a grid layout manager, a holder factory, the adapter
 * and an item decoration, then attaches them, with an endless-scroll listener and a touch-based
 * click listener, to the RecyclerView taken from the constructor, getRecyclerResourceView or the
 * layout id. The presenter owns the view-model list data, and each setter here changes it in place
 * and redraws through notifyDataSetChanged. A response passes through beginDataReceived, which
 * clears the list on refresh, then handleDataReceived, then finishDataReceived, which clears the
 * interactor's flags and redraws. Scroll events go to registered listeners, and load-more requests
 * reach the interactor only while it is idle.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.EndlessRecyclerOnScrollListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listener.RecyclerItemClickListener;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.widget.GridLayoutManagerWithEventLayout;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPresenter<D, VF extends BaseRvViewHolderFactory, VM extends BaseRvViewModel, AD extends BaseRvAdapter<VM>, DI extends BaseDataInteractor<D>>
        extends BaseViewDIPresenter<D, DI>
        implements EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, RecyclerItemClickListener.OnItemClickListener, OnItemRvClickedListener<VM> {
    protected static final String TAG = BaseListPresenter.class.getName();
    protected List<VM> data;
    private int currentHeaderHeight = 0;
    private int currentFooterHeight = 0;
    private int numberColumn = 1;
    private boolean isResetColumn = false;
    protected AD adapter;
    private BaseDividerItemDecoration itemDecoration;
    private EndlessRecyclerOnScrollListener endlessScrollListener;
    private GridLayoutManagerWithEventLayout layoutManager;
    protected List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> scrollListeners;
    protected RecyclerView recyclerView;
    protected VF holderFactory;

    /**
     * Every constructor creates both lists, which is why later methods use data and
     * scrollListeners without null checks.
     */
    public BaseListPresenter(FragmentActivity context) {
        super(context);
        data = new ArrayList<>();
        scrollListeners = new ArrayList<>();
    }

    public BaseListPresenter(@NonNull FragmentActivity context, View rootView) {
        super(context, rootView);
        data = new ArrayList<>();
        scrollListeners = new ArrayList<>();
    }

    /**
     * A RecyclerView passed here is used by initUI ahead of getRecyclerResourceView and the id
     * lookup.
     */
    public BaseListPresenter(@NonNull FragmentActivity context, View rootView, RecyclerView recyclerResourceView) {
        super(context, rootView);
        data = new ArrayList<>();
        scrollListeners = new ArrayList<>();
        this.recyclerView = recyclerResourceView;
    }

    /**
     * Subclass hook: a non-null result supplies the RecyclerView when none was given earlier, and
     * null falls back to finding getRecylerViewId() in the main view.
     */
    protected RecyclerView getRecyclerResourceView() {
        return null;
    }

    protected int getRecylerViewId() {
        return R.id.recycler_view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only a view set before initUI gets the layout manager, adapter and listeners, because initUI
     * configures whatever this field holds at that moment.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int layoutId() {
        // Layout type 1 selects the wrapcontent layouts, 2 the wrapcontenthw layouts, and any
        // other value the plain ones; hasScrollingViewBehavior then picks the variant with or
        // without the behavior.
        if (1 == getLayoutType()) {
            return hasScrollingViewBehavior()?R.layout.simple_recyclerview_wrapcontent_layout:R.layout.simple_recyclerview_wrapcontent_no_behavior_layout;
        } else if (2 == getLayoutType()) {
            return hasScrollingViewBehavior()?R.layout.simple_recyclerview_wrapcontenthw_layout:R.layout.simple_recyclerview_wrapcontenthw_no_behavior_layout;
        } else {// 0 is default.
            return hasScrollingViewBehavior()?R.layout.simple_recyclerview_layout:R.layout.simple_recyclerview_no_behavior_layout;
        }
    }

    @Override
    public void initUI(View mainView) {
        // The order matters: the endless listener needs the finished layout manager, createAdapter
        // runs after the holder factory is configured, and the decoration is built after the
        // adapter because DividerItemDecoration receives it.
        layoutManager = createLayoutManager();
        layoutManager.setLayoutFinishEvent(new GridLayoutManagerWithEventLayout.LayoutFinishEvent() {
            @Override
            public void onLayoutFinish(RecyclerView.State state) {
                onRecyclerViewLayoutFinish(state);
            }
        });
        // With no lookup, GridLayoutManager keeps its default of one span per item.
        if (getSpanSizeLookup() != null) {
            layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        }
        endlessScrollListener = new EndlessRecyclerOnScrollListener();
        if (endlessScrollListener != null) {
            endlessScrollListener.setLayoutManager(layoutManager, this);
        }
        // The factory receives columns, rows, padding and orientation before createAdapter, so an
        // adapter built from it sees these values.
        holderFactory = createHolderFactory();
        holderFactory.setNumberColumn(getNumberColumn());
        holderFactory.setNumberRow(getNumberRow());
        holderFactory.setItemPadding(getItemPadding());
        holderFactory.setLayoutHorizontal(isLayoutHorizontal());
        adapter = createAdapter();
        // The RecyclerView is resolved in order: constructor or setter, then
        // getRecyclerResourceView, then the id lookup in mainView.
        if (recyclerView == null) recyclerView = getRecyclerResourceView();
        if (recyclerView == null) recyclerView = (RecyclerView) findViewById(mainView, getRecylerViewId());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(endlessScrollListener);
        // Taps are detected by this touch listener and routed to onItemClick with the adapter
        // position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this));
        itemDecoration = createItemDecoration();
        if (itemDecoration != null)
            recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the contents are cleared; the list object stays, so anything holding the same
        // reference sees it empty.
        if (data != null)
            data.clear();
    }

    @Override
    public void initEvents() {
    }

    private void showFooterFakeView() {
    }

    private void showHeaderFakeView() {
    }

    private void hiddenLoadMore() {
    }

    private void showLoadMore() {
    }

    protected boolean isShowHeaderFakeView() {
        return false;
    }

    protected boolean isShowFooterFakeView() {
        return false;
    }

    protected boolean getEnabledRefresh() {
        return true;
    }

    @Override
    @CallSuper
    public void onScrollUp() {
        // @CallSuper so an override keeps forwarding the event to every listener registered
        // through addRvOnScrollListener.
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollUp();
            }
        }
    }

    @Override
    public void onLoadMore(int page) {
        FLog.d(TAG, "onLoadMore()");
        loadMore();
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onLoadMore(page);
            }
        }
    }

    @Override
    @CallSuper
    public void onScrollDown() {
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollDown();
            }
        }
    }

    @Override
    public void onEndList() {
    }

    @Override
    @CallSuper
    public void reset() {
        // When the list is empty nothing is reset. The list itself is never cleared here, only the
        // endless-scroll paging state and the decoration.
        if (data.size() != 0) {
            resetEndlessListener();
	        if (itemDecoration!=null) itemDecoration.reset();
        }
    }

    protected void loadMore() {
        FLog.d(TAG, "loadMore()");
        // Skipped before initUI, without an interactor, or while a load or load-more is already
        // running, so repeated scroll events do not stack requests.
        if (isUICreated() && getDataInteractor() != null && !getDataInteractor().isLoading() && !getDataInteractor().isLoadMore()) {
            // For example, with getCurrentTotalCount() at 45 and getResultCount() at 20 a request
            // is sent; at 20 and 20 nothing is requested.
            if (getDataInteractor().getCurrentTotalCount() > getDataInteractor().getResultCount()) {
                showLoadMore();
                getDataInteractor().onRequestLoadMore();
                // The flag blocks further load-more until finishDataReceived or the error path in
                // onDataReceived clears it.
                getDataInteractor().setLoadMore(true);
            } else {
                hiddenLoadMore();
            }
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Positions outside the list, or pointing at null entries, are ignored, which keeps the
        // data.get call below from throwing.
        if (position >= 0 && position < this.data.size() && data.get(position) != null && position <= adapter.getItemCount()) {
            VM item = data.get(position);
            // A type-6 item is removed instead of being passed on; every other type goes to
            // onItemClicked with its view model.
            switch (item.getViewType()) {
                case 6: // load-more item
                    loadMoreItemClicked(position);
                    break;
                default:
                    onItemClicked(itemView, position, item);
                    break;
            }
        }
    }

    /**
     * No bounds check here: onItemClick checks first, but a direct call with an index outside the
     * list throws IndexOutOfBoundsException.
     */
    public void loadMoreItemClicked(int pos) {
        data.remove(pos);
        notifyDataSetChanged();
    }

    public void onDeleteItem(int pos) {
        // Invalid or null positions are ignored without error; a valid one is removed and the
        // whole list is redrawn.
        if (pos >= 0 && pos < this.data.size() && data.get(pos) != null && pos <= adapter.getItemCount()) {
            data.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void onNotifyItemChanged(int pos) {
        // Only this row is rebound, unlike notifyDataSetChanged, which redraws every row.
        if (pos >= 0 && pos < this.data.size() && data.get(pos) != null && pos <= adapter.getItemCount()) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void showContentView() {
        // With items, the content view is shown once the UI exists; with an empty list the
        // loading-state view is asked for its login prompt instead.
        if (data.size() != 0) {
            showHeaderFakeView();
            if (isUICreated()) {
                if (getLoadingStateView() != null) {
                    getLoadingStateView().showContentView();
                }
                showFooterFakeView();
            }
        } else {
            if (getLoadingStateView() != null) {
                getLoadingStateView().showRequireLoginViewIfNeed();
                if (ValidUtil.isListEmpty(getData())) {
                    getLoadingStateView().showMsgRequireLogin(true);
                } else {
                    getLoadingStateView().showMsgRequireLogin(false);
                }
            }
        }
    }

    @Override
    public void resetEndlessListener() {
        // Guarded because the endless listener is created in initUI and is null before it.
        if (isUICreated()) {
            endlessScrollListener.reset();
        }
    }

    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener listener) {
        // Null is ignored, but duplicates are not, so a listener added twice receives each event
        // twice.
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> listener) {
        if (listener != null) {
            scrollListeners.addAll(listener);
        }
    }

    @Override
    public void onDataReceived(D data) {
        // An exception thrown by any of the three steps is printed. If a step fails, the loading
        // and load-more flags are still cleared.
        try {
            // begin runs before handle so that a refresh empties the old rows before a subclass
            // adds the new ones.
            beginDataReceived(data);
            handleDataReceived(data);
            finishDataReceived(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (getDataInteractor() != null) {
                getDataInteractor().setLoading(false);
                getDataInteractor().setLoadMore(false);
            }
        }
    }

    /**
     * Acts only on a refresh. It resets endless paging, clears the refresh flag so later pages
     * append, empties the list and redraws.
     */
    protected void beginDataReceived(D data) {
        FLog.d(TAG, "repairForDataReceived()");
        if (getDataInteractor() != null && getDataInteractor().isRefresh()) {
            resetEndlessListener();
            getDataInteractor().setRefresh(false);
            this.data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void handleDataReceived(D data) {

    }

    @CallSuper
    protected void finishDataReceived(D data) {
        if (getDataInteractor() != null) {
            getDataInteractor().setLoading(false);
            getDataInteractor().setLoadMore(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        return new int[]{R.id.recycler_view};
    }

    /**
     * With 3 columns, a type-1 item takes 1 of 3 spans, so three fit in a row, while any other
     * type takes all 3. A position beyond the adapter's count also gets the full row.
     */
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemCount() > position) {
                    int type = adapter.getItemViewType(position);
                    // normal items take one span, all others the full row
                    return type == 1 ? 1 : getNumberColumn();
                }
                return getNumberColumn();
            }
        };
    }

    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Example: a vertical list with 1 or 3 columns gets the line_divider drawable, while 2
        // columns or a horizontal layout get the grid decoration with item_offset8 spacing.
        return getNumberColumn() != 2 && !isLayoutHorizontal() ?
                new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider) :
                new DividerItemDecoration(adapter, getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    /**
     * Unlike onNotifyItemChanged there is no range check, and the adapter must already exist, so
     * this is for callers that have checked pos.
     */
    public void notifyItemChange(int pos) {
        adapter.notifyItemChanged(pos);
    }

    public void notifyDataSetChanged() {
        // Skipped before initUI and while the RecyclerView is computing layout, since RecyclerView
        // throws IllegalStateException if notified during layout.
        if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
            if (itemDecoration != null) {
                // Records the index of the first type-1 item for the decoration: view types [2, 2,
                // 1, 1] give 2. If no type-1 item exists, the previously stored start is kept.
                for (int i = 0, size = data.size(); i < size; i++) {
                    VM viewModel = data.get(i);
                    if (viewModel.getViewType() == 1) {
                        itemDecoration.setStartPositionOfNormalType(i);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void resetItemDecoration() {
        if (itemDecoration != null) {
            // -1 clears the stored start of normal items.
            itemDecoration.setStartPositionOfNormalType(-1);
        }
    }

    protected GridLayoutManagerWithEventLayout createLayoutManager() {
        // Horizontal mode passes HORIZONTAL with no reversal, so the span count means rows; the
        // two-argument constructor gives a vertical grid.
        return isLayoutHorizontal() ? new GridLayoutManagerWithEventLayout(getContext(), getNumberColumn(), GridLayoutManager.HORIZONTAL, false)
                : new GridLayoutManagerWithEventLayout(getContext(), getNumberColumn());
    }

    /**
     * Hook called by the layout manager's layout-finish event set up in initUI.
     */
    protected void onRecyclerViewLayoutFinish(RecyclerView.State state) {

    }

    protected RecyclerView.ViewHolder getViewHolderAtPos(int pos) {
        // Returns null for out-of-range positions and, from RecyclerView itself, for positions
        // that are not currently laid out.
        if (recyclerView != null && adapter != null && pos >= 0 && adapter.getItemCount() > pos) {
            return recyclerView.findViewHolderForAdapterPosition(pos);
        }
        return null;
    }

    @NonNull
    protected abstract VF createHolderFactory();

    @NonNull
    protected abstract AD createAdapter();

    public AD getAdapter() {
        return adapter;
    }

    protected int getLayoutType() {
        return 0;
    }

    public int getNumberColumn() {
        // Example: returns getDefaultNumberColumn() (1 by default) until setNumberColumn(3), after
        // which it always returns 3.
        return isResetColumn ? numberColumn : getDefaultNumberColumn();
    }

    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Must be called before initUI to shape the layout manager, holder factory and decoration,
     * which read the column count only there.
     */
    public void setNumberColumn(int numberColumn) {
        this.numberColumn = numberColumn;
        isResetColumn = true;
    }

    public int getNumberRow() {
        return 1;
    }

    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    protected boolean hasScrollingViewBehavior(){
        return true;
    }

    protected int getItemLayoutResource(){
        return -1;
    }


    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    public List<VM> getData() {
        return data;
    }

    /**
     * The contents are replaced in place, so the same list object stays shared with anything
     * holding it.
     */
    public void setData(List<? extends VM> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Passing false lets a caller batch several changes and redraw once.
     */
    public void setData(List<? extends VM> data, boolean notifyDataSetChanged) {
        this.data.clear();
        this.data.addAll(data);
        if (notifyDataSetChanged)
            notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged.
     */
    public void addData(VM object) {
        data.add(object);
    }

    public void addData(List<? extends VM> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addAllData(List<? extends VM> data, boolean notifyDataSetChanged) {
        this.data.addAll(data);
        if (notifyDataSetChanged)
            notifyDataSetChanged();
    }

    public void removeDataItem(VM item) {
        // Removes the first equal element; if none is found the list is unchanged but it is still
        // redrawn.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void resetDataItem(VM item) {
        // Example: with 5 items and position 2, the entry at index 2 is replaced by item; a
        // position of 5 or more changes nothing, but the list is still redrawn.
        if (data.size() > item.getPosition()) {
            data.remove(item.getPosition());
            data.add(item.getPosition(), item);
        }
        notifyDataSetChanged();
    }

    public void setBehavior() {
        // The RecyclerView's parent must be a CoordinatorLayout, or this cast throws
        // ClassCastException; requestLayout applies the new behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        recyclerView.requestLayout();
    }

    public EndlessRecyclerOnScrollListener getEndlessScrollListener() {
        return endlessScrollListener;
    }

    public GridLayoutManagerWithEventLayout getLayoutManager() {
        return layoutManager;
    }

    public boolean isLayoutHorizontal() {
        return false;
    }

	/**
	 * The header and footer heights are only stored and returned here.
	 */
	public int getCurrentHeaderHeight() {
		return currentHeaderHeight;
	}

	public void setCurrentHeaderHeight(int currentHeaderHeight) {
		this.currentHeaderHeight = currentHeaderHeight;
	}

	public int getCurrentFooterHeight() {
		return currentFooterHeight;
	}

	public void setCurrentFooterHeight(int currentFooterHeight) {
		this.currentFooterHeight = currentFooterHeight;
	}

	public VF getHolderFactory() {
		return holderFactory;
	}
}
