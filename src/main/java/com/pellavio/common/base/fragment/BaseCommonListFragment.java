/*
 * Runs a paged, pull-to-refresh grid list on top of the header/footer fragment. A subclass
 * supplies the presenter, the holder factory and the column count, and initPageUI wires them into
 * the RecyclerView. The presenter answers requests by calling onDataReceived, or
 * onSpecialDataReceived for rows inserted inside the list. The shared `data` list is what the
 * adapter renders: real rows, plus spacer FakeViewModel rows at either end, a load-more row and
 * optional state rows. The paging counters and the isLoading, isLoadMore and isRefresh flags
 * decide whether refresh or loadMore may start: loadData resets the counters and sets isRefresh,
 * beginDataReceived clears the rows for that refresh, and finishDataReceived clears the loading
 * flags.
 */
package com.pellavio.common.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.divider.SimpleDividerItemDecoration;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewholder.LoadMoreViewHolder;
import com.pellavio.common.base.viewholder.LoadingDataStateViewHolder;
import com.pellavio.common.base.viewmodel.FakeViewModel;
import com.pellavio.common.base.viewmodel.LoadMoreItemViewModel;
import com.pellavio.common.base.viewmodel.LoadMoreViewModel;
import com.pellavio.common.base.viewmodel.LoadingDataStateViewModel;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.listeners.RecyclerItemClickListener;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonListFragment<Response extends CloudResponse> extends BaseHeaderFooterFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
        RecyclerItemClickListener.OnItemClickListener, IBaseListFragmentView<Response> {

    /**
     * One shared load-more row. showLoadMore checks data.contains on this instance, so it is added
     * at most once, while hiddenLoadMore removes every LoadMoreViewModel by its type.
     */
    private BaseRvViewModel itemLoadMore = new LoadMoreViewModel();

    protected static final String TAG = BaseCommonListFragment.class.getName();

    protected BaseRvAdapter<BaseRvViewModel> adapter;
    protected MultiSwipeRefreshLayout swipeRefreshLayout;
    protected GridLayoutManagerWithLayoutEvent layoutManager;
    private EndlessRecyclerOnScrollListener endlessScrollListener;
    protected RecyclerView recyclerView;
    protected BaseDividerItemDecoration itemDecoration;
    /**
     * Pixel width of one column after padding, computed once in initPageUI by getWidthItem.
     */
    protected int widthItem;
    protected boolean isLoading;
    protected boolean isLoadMore; //cờ để biết là load dữ liệu do loadmore
    //cờ để xác định có phải đang load dữ liệu do có thao tác refresh hay không
    // để xóa sạch dữ liệu cũ
    protected boolean isRefresh;
    protected BaseFragmentPresenter presenter;

    protected BaseRvViewHolderFactory holderFactory;

    /**
     * Handed straight to the adapter's constructor in createAdapter, so each add or remove here
     * needs a notify call before the list is laid out again.
     */
    protected List<BaseRvViewModel> data = new ArrayList<>();
    /**
     * Total reported by the first successful page after a reset; kept for the rest of that load
     * and compared with resultCount to decide whether loadMore requests another page.
     */
    protected int totalCount = 0;
    /**
     * Total reported by the most recent successful page.
     */
    protected int currentTotalCount = 0;
    /**
     * Running sum of page result counts since the last reset.
     */
    protected int resultCount = 0;
    /**
     * Paging cursor taken from the last successful page; reset sets it back to "0".
     */
    protected String nextItemId = "0";

    @Override
    @LayoutRes
    protected int inflatePageLayout() {
        return com.pellavio.id.activity.R.layout.simple_recyclerview_refresh_layout;
    }

    @Override
    protected void initPageUI() {


        // The presenter is bound to this view and activity here; loadData and loadMore later call
        // it directly.
        this.presenter = createPresenter();
        this.presenter.setBaseFragmentView(this);
        this.presenter.setActivity(getActivity());
        int numberColumn = getNumberColumn();
        widthItem = getWidthItem(mWidthScreen, numberColumn);

        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(com.pellavio.login.R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(getEnabledRefresh());
        swipeRefreshLayout.setOnRefreshListener(this);
        // Swipe-to-refresh gestures are only started from the recycler view child named here.
        swipeRefreshLayout.setSwipeableChildren(com.pellavio.login.R.id.recycler_view);
        layoutManager = new GridLayoutManagerWithLayoutEvent(getActivity(), numberColumn);
        // Each finished layout pass is reported to onRecyclerViewLayoutFinish, which is empty
        // unless a subclass overrides it.
        layoutManager.setLayoutFinishEvent(this::onRecyclerViewLayoutFinish);
        if (getSpanSizeLookup() != null) {
            // The default getSpanSizeLookup builds a new lookup on each call, so the instance
            // installed is the one from this second call.
            layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        }
        // Watches the same layout manager and calls back onLoadMore, onScrollToTop and
        // onScrollToBottom on this fragment.
        endlessScrollListener = new EndlessRecyclerOnScrollListener(
                layoutManager, this);
        // The factory must exist before createAdapter, because the default adapter is built from
        // data and holderFactory.
        holderFactory = createHolderFactory();
        holderFactory.setLayoutManager(layoutManager);
        holderFactory.setNumberColumn(numberColumn);
        adapter = createAdapter();
        recyclerView = (RecyclerView) findViewById(com.pellavio.login.R.id.recycler_view);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);
        // Every tap goes through onItemClick, which handles load-more and state rows itself before
        // handing other rows to onItemClicked.
        RvItemClickSupport.addTo(recyclerView).setOnItemClickListener((parent, position, itemView) -> {
            onItemClick(itemView, position);
        });
        // A null decoration from createItemDecoration means no dividers are added.
        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    protected int getWidthItem(int mWidthScreen, int numberColumn) {
        int padding = getResources().getDimensionPixelOffset(com.pellavio.login.R.dimen.padding);
        // Each column gives up its share of the numberColumn + 1 gaps. Example: screen 1080, 3
        // columns, padding 16 gives 1080 / 3 = 360, then 64 / 3.0 = 21.33 truncated to 21, so 339.
        return mWidthScreen / numberColumn - (int) ((padding * (numberColumn + 1)) / (numberColumn * 1.0));
    }

    @NonNull
    protected abstract BaseRvViewHolderFactory createHolderFactory();

    protected BaseRvAdapter<BaseRvViewModel> createAdapter() {
        // The adapter reads `data` directly; the two view types handled below do not go through
        // the holder factory.
        return new BaseRvAdapter<BaseRvViewModel>(data, holderFactory) {
            @Override
            public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The load-more (6) and state (1003) rows that this list adds itself; no list's
                // holder factory makes them.
                if (viewType == RvViewHolderType.TYPE_LOADMORE_ITEM) {
                    return new LoadMoreViewHolder(parent, R.layout.load_more_item);
                } else if (viewType == FoodyRvViewHolderType.TYPE_LOADING_VIEW_STATE_ITEM) {
                    return new LoadingDataStateViewHolder(parent, R.layout.loading_data_state_item);
                }
                return super.onCreateViewHolder(parent, viewType);
            }
        };
    }

    @NonNull
    protected abstract BaseFragmentPresenter createPresenter();

    /**
     * Columns of the grid; rows that are not TYPE_NORMAL span all of them through the default span
     * lookup.
     */
    protected abstract int getNumberColumn();

    protected void onRecyclerViewLayoutFinish(RecyclerView.State state) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onRefresh() {

        FLog.d(TAG, "onRefresh()");
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) { //scroll xuống cuối trang
        FLog.d(TAG, "onLoadMore()");
        loadMore();
    }


    @CallSuper
    @Override
    public void onScrollToTop() {
        // Scrolling to the top hides the header and footer, and scrolling to the bottom shows them
        // again; both then forward the event to any scrollListeners registered in the base class.
        // Overrides must call super to keep this.
        hideHeader();
        onhideFooterWhenScroll();
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollToTop();
            }
        }
    }

    @CallSuper
    @Override
    public void onScrollToBottom() {
        showHeader();
        showFooter();
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollToBottom();
            }
        }
    }

    public void loadData() {
        FLog.d(TAG, "loadData()");
        // Does nothing until the UI exists. isRefresh is set before reset and the request, so
        // loadMore stays blocked until beginDataReceived has cleared the old rows for the new
        // first page.
        if (isUICreated()) {
            showLoadingView();
            isRefresh = true;
            reset();
            presenter.onRequestData();
        }
    }


    /**
     * reset lại các thông tin phân trang, cấu hình,
     * Sub class cần add các hàm reset riêng
     */
    @CallSuper
    protected void reset() {
        FLog.d(TAG, "reset()");
        nextItemId = "0";
        resultCount = 0;
        totalCount = 0;

        // Only when rows are present are the endless listener and the divider decoration reset;
        // with an empty list both are left as they are.
        if (data.size() != 0) { //đang có dữ liệu
            resetEndlessListener();
            if (itemDecoration != null)
                itemDecoration.reset();
        }
    }

    /**
     * refresh lại dữ liệu
     */
    protected void refresh() {
        FLog.d(TAG, "refresh()");
        // Skipped while either flag is set, so pull-to-refresh and taps on the error or empty view
        // cannot start a second request during a load.
        if (isUICreated() && !isLoading && !isLoadMore) {
            loadData();
        }
    }


    /**
     * load thêm dữ liệu phục vụ phân trang, khi scroll và có loadmore tới cuối của danh sách
     */
    protected void loadMore() {
        FLog.d(TAG, "loadMore()");
        if (isUICreated() && !isLoading && !isRefresh) {
            // Example: totalCount 50 and resultCount 20 show the load-more row and request the
            // next page; at 50 of 50 the row is removed instead.
            if (totalCount > resultCount) {
                showLoadMore();
                presenter.onRequestLoadMore();
                isLoadMore = true;
            } else {
                hiddenLoadMore();
            }
        }
    }

    @Override
    public final void onItemClick(View view, int position) {

        // The load-more and state rows are taken out of the list before the presenter receives
        // them, so the request it starts sees the list without that row; any other row goes to
        // onItemClicked.
        if (position >= 0
                && position <= data.size()
                && data.get(position) != null
                && position <= adapter.getItemCount()) {

            BaseRvViewModel model = data.get(position);
            switch (model.getViewType()) {
                case RvViewHolderType.TYPE_LOADMORE_ITEM:
                case FoodyRvViewHolderType.TYPE_LOADING_VIEW_STATE_ITEM:
                    data.remove(position);
                    notifyDataSetChanged();
                    presenter.mappingSpecialRequestData(model);

                    return;
                default:
                    onItemClicked(view, position);
                    break;

            }
        }

    }

    protected abstract void onItemClicked(View view, int position);

    @Override
    public void onDeleteItem(int position) {
        // Removes the row and rebuilds the whole adapter, so the divider's start position is
        // worked out again.
        if (position >= 0
                && position <= data.size()
                && data.get(position) != null
                && position <= adapter.getItemCount()) {

            data.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onNotifyItemChanged(int position) {
        if (position >= 0
                && position <= data.size()
                && data.get(position) != null
                && position <= adapter.getItemCount()) {

            adapter.notifyItemChanged(position);
        }
    }

    public void notifyInsertItem(int position, int count) {
        // Expects the rows to be inserted in data already; count is also passed as the change
        // payload for the row at position.
        if (position >= 0
                && position <= data.size()
                && data.get(position) != null
                && position <= adapter.getItemCount()) {

            adapter.notifyItemRangeInserted(position, count);
            adapter.notifyItemChanged(position, count);
        }
    }

    @Override
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRequiredLoginViewClicked() {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
    }

    @Override
    public void onErrorViewClicked() {
        FLog.d(TAG, "onErrorViewClicked()");
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        FLog.d(TAG, "onEmptyViewClicked()");
        refresh();
    }

    @Override
    public void onAddNewPlace() {
    }

    @Override
    public void showContentView() {
        // With rows present the top spacer is added before the content is shown and the bottom
        // spacer after. With no rows, the login view is shown only when isNeedLogin2Saw is true
        // and no user is logged in; otherwise the empty view is shown.
        if (data.size() != 0) {
            showHeaderFakeView();
            if (isUICreated()) {
                swipeRefreshLayout.setEnabled(getEnabledRefresh());
                super.showContentView();
                showFooterFakeView();
            }
        } else {
            if (isNeedLogin2Saw()) {
                if (UserManager.getInstance().getLoginUser() != null)
                    showEmptyView();
                else
                    showRequireLoginView();
            } else
                showEmptyView();
        }
    }

    @Override
    public void showErrorView(String title, String msg) {
        // After an error the swipe gesture is off and the endless listener is reset; a new load
        // comes from onErrorViewClicked, which calls refresh.
        super.showErrorView(title, msg);
        resetEndlessListener();
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void showLoadingView() {
        // Swipe refresh stays off while the loading view is up; showContentView turns it back on
        // according to getEnabledRefresh.
        super.showLoadingView();
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void showEmptyView(String title, String msg) {
        super.showEmptyView(title, msg);
        // Swipe refresh stays off on the empty view; onEmptyViewClicked is the way to reload from
        // it.
        swipeRefreshLayout.setEnabled(false);
    }

    public void enableRefresh(boolean isEnable) {
        if (isUICreated()) swipeRefreshLayout.setEnabled(isEnable);
    }

    protected boolean isShowHeaderFakeView() {
        return false;
    }

    protected boolean isShowFooterFakeView() {
        return false;
    }

    /**
     * reset bộ click số item per page,
     */
    protected void resetEndlessListener() {
        if (isUICreated())
            endlessScrollListener.reset();
    }

    public void showLoadMore() {
        // Nothing is added to an empty list. The row goes before a trailing FakeViewModel spacer
        // so the spacer stays last, and the adapter is not notified while a layout is being
        // computed.
        if (!data.contains(itemLoadMore)) {
            if (data.size() > 0) {
                if (FakeViewModel.class.isInstance(data.get(data.size() - 1))) {
                    data.add(data.size() - 1, itemLoadMore);
                } else {
                    data.add(itemLoadMore);
                }
                if (!recyclerView.isComputingLayout()) {
                    if (createItemDecoration() != null) {
                        recyclerView.removeItemDecoration(createItemDecoration());
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void hiddenLoadMore() {
        int startPos = -1;
        // Walks from the end so removing a row does not shift indexes still to be checked;
        // startPos only records that at least one row was removed.
        for (int index = data.size() - 1; index > -1; index--) {
            BaseRvViewModel entity = data.get(index);
            if (LoadMoreViewModel.class.isInstance(entity)) {
                data.remove(index);
                startPos = index;
            }
        }
        if (!recyclerView.isComputingLayout() && startPos > -1) {
            notifyDataSetChanged();
        }
    }

    public void showHeaderFakeView() {
        // The top spacer is added only when the subclass enables it, the header has a height, and
        // LAYOUT_STYLE_3 is active.
        if (isShowHeaderFakeView() && getCurrentHeaderHeight() > 0 && getLayoutStyle() == LAYOUT_STYLE_3) {
            showTopFakeView(getCurrentHeaderHeight());
        }
    }

    public void showTopFakeView(int height) {
        // Only one top spacer at a time: if the first row is already a FakeViewModel, nothing is
        // added. Its data is the height in pixels.
        if (data.size() > 0) {
            BaseRvViewModel entity = data.get(0);
            if (FakeViewModel.class.isInstance(entity)) {
                return;
            }
        }
        FakeViewModel fakeEntity = new FakeViewModel();
        fakeEntity.setData(height);
        data.add(0, fakeEntity);
        if (!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    public void hiddenTopFakeView() {
        // Only a FakeViewModel in the first slot is removed; unlike showTopFakeView, the adapter
        // is notified even during a layout.
        if (data.size() > 0) {
            BaseRvViewModel entity = data.get(0);
            if (FakeViewModel.class.isInstance(entity)) {
                data.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    public void showFooterFakeView() {
        // Unlike the header spacer, the footer spacer does not depend on the layout style.
        if (isShowFooterFakeView() && getCurrentFooterHeight() > 0) {
            showBottomFakeView(getCurrentFooterHeight());
        }
    }

    public void showBottomFakeView(int height) {
        // Only one bottom spacer at a time: a trailing FakeViewModel means nothing is added.
        if (data.size() > 0) {
            int posEndEntity = data.size() - 1;
            BaseRvViewModel entity = data.get(posEndEntity);
            if (FakeViewModel.class.isInstance(entity)) {
                return;
            }
        }
        FakeViewModel fakeEntity = new FakeViewModel();
        fakeEntity.setData(height);
        data.add(fakeEntity);
        if (!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    public void hiddenBottomFakeView() {
        // beginDataReceived calls this so the old spacer is not left between pages;
        // showContentView adds a new one after the new rows.
        if (data.size() > 0) {
            int posEndEntity = data.size() - 1;
            BaseRvViewModel entity = data.get(posEndEntity);
            if (FakeViewModel.class.isInstance(entity)) {
                data.remove(posEndEntity);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Return true to show the login view instead of the empty view when the list is empty and no
     * user is logged in.
     */
    protected boolean isNeedLogin2Saw() {
        return false;
    }


    /**
     * Read at setup and again by showContentView each time content is shown.
     */
    protected boolean getEnabledRefresh() {
        return true;
    }


    @Override
    protected boolean showNetWorkStatus() {
        return true;
    }

    public void addLoadMoreItemView(int position, String loadMoreText, int viewholderType) {
        // Inserts a load-more row inside the list at position, recording its text, position and
        // view type; a tap on it is handed to presenter.mappingSpecialRequestData.
        LoadMoreItemViewModel loadMoreItemViewModel = new LoadMoreItemViewModel();
        loadMoreItemViewModel.setLoadMoreText(loadMoreText);
        loadMoreItemViewModel.setBindToViewType(viewholderType);
        loadMoreItemViewModel.setPosition(position);
        data.add(position, loadMoreItemViewModel);
        adapter.notifyItemInserted(position);
    }

    public void notifyItemChange(int position) {
        adapter.notifyItemChanged(position);
    }

    public void checkAndShowLoadingDataStateView(int state, int httpCode, String title, String msg, int viewholderType) {
        // With an empty list, httpCode 200 shows the empty view and any other code, including -1,
        // shows the error view. With rows present, a state row is appended only when totalCount is
        // 0 and showItemNodataToShow returns true.
        if (data.isEmpty()) {
            if (httpCode == 200)
                showEmptyView(title, msg);
            else
                showErrorView(title, msg, httpCode);
        } else {

            if (totalCount == 0 && showItemNodataToShow()) {
                LoadingDataStateViewModel loadingDataStateViewModel =
                        new LoadingDataStateViewModel(state, this);
                loadingDataStateViewModel.title = title;
                loadingDataStateViewModel.msg = msg;
                loadingDataStateViewModel.setBindToViewType(viewholderType);
                data.add(loadingDataStateViewModel);
            }
            showContentView();
        }
    }

    public void checkAndShowLoadingDataStateView(int state, String title, String msg, int viewholderType) {
        // The -1 code means an empty list always shows the error view.
        checkAndShowLoadingDataStateView(state, -1, title, msg, viewholderType);
    }

    @Override
    public void onDataReceived(Response response, int viewholderType) {

        // Order: beginDataReceived removes the transient rows and, on refresh, all rows; counters
        // change only on an OK response. Example: pages reporting total 45 with 20 results each
        // give totalCount 45, then resultCount 20 and 40, so loadMore still asks for a third page.
        // State 0 is success and 1 is failure, with 404 using notFoundContentMsg. An exception is
        // printed and swallowed, and if it comes before finishDataReceived the loading flags stay
        // as they were.
        try {
            // The base class's state view is made transparent once data arrives.
            if (loadingDataStateView != null) {
                loadingDataStateView.setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
            }
            beginDataReceived();
            if (response != null) {
                int status = response.getHttpCode();
                if (response.isHttpStatusOK()) {
                    nextItemId = response.getNextItemId();
                    if (totalCount == 0)
                        totalCount = response.getTotalCount();
                    currentTotalCount = response.getTotalCount();
                    resultCount += response.getResultCount();

                    handleDataReceived(response);

                    checkAndShowLoadingDataStateView(0, status, "", "", viewholderType);

                } else if (status == 404) {
                    checkAndShowLoadingDataStateView(1, status, notFoundContentMsg, "", viewholderType);
                } else {
                    checkAndShowLoadingDataStateView(1, status, response.getErrorTitle(), response.getErrorMsg(), viewholderType);
                }
            } else {
                checkAndShowLoadingDataStateView(1, -1, "", "", viewholderType);
            }

            // Runs after the list and views are updated; the response may be null here.
            rawRespone(response);
            finishDataReceived();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Hook for subclasses that need the raw response; empty by default.
     */
    public  void rawRespone(Response response) {
    }

    @Override
    public void onSpecialDataReceived(int position,CloudResponse response,String specialNextItemId,
                                           int specialTotalCount, int specialCurrentTotalCount,
                                           int specialResultCount,
                                           int viewHolderType,
                                           String textForLoadMore) {
        // The count arguments are local copies, so their updates only affect this call. Example:
        // total 30, earlier results 10 plus 10 more gives 20 < 30, so a load-more row is inserted
        // at position. A null or non-OK response changes nothing.
        if (response != null) {
            if (response.isHttpStatusOK()) {
                specialNextItemId = response.getNextItemId();
                if (specialTotalCount == 0)
                    specialTotalCount = response.getTotalCount();
                specialCurrentTotalCount = response.getTotalCount();
                specialResultCount += response.getResultCount();
                handleSpecialDataReceived(position, response);
                if (specialCurrentTotalCount > specialResultCount) {
                    addLoadMoreItemView(position ,textForLoadMore, viewHolderType);
                }
            }
        }
    }

    @Override
    public void handleSpecialDataReceived(int position,CloudResponse response) {

    }

    /**
     * Item có view type 1 chiếm 1 cột, các item khác chiếm cả hàng
     */
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter's item count fall back to full width.
                if (adapter.getItemCount() > position) {
                    int type = adapter.getItemViewType(position);
                    if (type == RvViewHolderType.TYPE_NORMAL) {
                        return 1;
                    }
                }
                return getNumberColumn();
            }
        };
    }

    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Return null from an override to turn dividers off.
        return new SimpleDividerItemDecoration(getActivity(), com.pellavio.login.R.drawable.line_divider);
    }

    protected void beginDataReceived() {
        FLog.d(TAG, "repairForDataReceived()");
        // Removes the load-more row and the trailing spacer before new rows are appended, and
        // stops the refresh spinner.
        hiddenLoadMore();
        hiddenBottomFakeView();
        swipeRefreshLayout.setRefreshing(false);

        // On a refresh the old rows are cleared here, so the first page replaces them rather than
        // being appended.
        if (isRefresh) {
            resetEndlessListener();
            isRefresh = false;
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * luôn được gọi ở cuối khi đã load  (trong trường hợp reresh sẽ gọi sau khi đã
     * xóa hết dữ liệu)
     */
    @CallSuper
    protected void finishDataReceived() {
        // Clearing both flags lets refresh and loadMore start again.
        isLoading = false;
        isLoadMore = false;
        notifyDataSetChanged(); //xây dựng lại các item decoration
    }

    public void notifyDataSetChanged() {
        // Skipped before the views exist or while a layout is being computed; the change then
        // shows at the next notify. Before notifying, the decoration gets the index of the first
        // TYPE_NORMAL row, e.g. 1 for [spacer, normal, ...]; without such a row its value is left
        // unchanged.
        if (recyclerView != null && !recyclerView.isComputingLayout() && adapter != null) {
            if (itemDecoration != null) {
                for (int i = 0; i < data.size(); i++) {
                    BaseRvViewModel entity = data.get(i);
                    if (entity.getViewType() == RvViewHolderType.TYPE_NORMAL) {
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
            // -1 tells the decoration that no normal row start is known.
            itemDecoration.setStartPositionOfNormalType(-1);
        }
    }

    protected RecyclerView.ViewHolder getViewHolderAtPos(int pos) {
        // Returns null for positions out of range or when the holder is not currently laid out.
        if (recyclerView != null && adapter != null && pos >= 0 && adapter.getItemCount() > pos)
            return recyclerView.findViewHolderForAdapterPosition(pos);
        return null;
    }

    /**
     * Return true to append a state row when the list has rows but the reported total is 0.
     */
    protected boolean showItemNodataToShow() {
        return false;
    }

    /**
     * Title used for 404 responses; read once when the fragment is created and replaceable through
     * the setter.
     */
    protected String notFoundContentMsg = UtilFuntions.getString(R.string.TEXT_NOT_EXISTS_CONTENT);

    public void setNotFoundContentMsg(String notFoundContentMsg) {
        this.notFoundContentMsg = notFoundContentMsg;
    }
}
