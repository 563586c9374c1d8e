/*
 * Runs a RecyclerView list screen backed by the shared data list of view models. initUI builds the
 * grid layout manager, holder factory, adapter, endless scroll listener and divider, then binds
 * them to a RecyclerView that is passed in, returned by a hook or found by id. Every row change
 * (load-more row, top and bottom spacer rows, loading-state rows, deletions) edits data and then
 * calls notifyDataSetChanged, which does nothing before initUI or while the RecyclerView is
 * computing layout. A response runs through beginDataReceived (strip transient rows, clear on
 * refresh), handleSuccessDataReceived (subclass appends rows), handleStatusResponse (content,
 * empty or error presentation) and finishDataReceived (clear interactor flags). Scroll callbacks
 * from the endless listener start loadMore and are passed on to every registered listener.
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
import android.text.TextUtils;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.EndlessRecyclerOnScrollListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.listview.viewmodel.FakeViewModel;
import com.pellavio.base.listview.viewmodel.LoadMoreBottomViewModel;
import com.pellavio.base.listview.viewmodel.LoadMoreItemViewModel;
import com.pellavio.base.listview.viewmodel.LoadingDataStateViewModel;
import com.pellavio.base.widget.GridLayoutManagerWithEventLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.view.loaddataviewstate.OnLoadDataViewStateListener;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRLVPresenter <
    Response extends CloudResponse,
    VF extends BaseRvViewHolderFactory, 
    AD extends BaseRvAdapter<BaseRvViewModel>, 
    DI extends BaseDataInteractor<Response>>
    extends BaseViewDIPresenter<Response, DI>
    implements
    EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener,
    OnItemRvClickedListener {

    /**
     * Uses getName, so it is the fully qualified class name, and every subclass logs under the
     * same tag.
     */
    protected static final String TAG = BaseRLVPresenter.class.getName();

    /**
     * Pixel heights given to the top and bottom spacer rows; a value of 0 means showHeaderFakeView
     * and showFooterFakeView add nothing.
     */
    private int currentHeaderHeight = 0;
    private int currentFooterHeight = 0;

    protected EndlessRecyclerOnScrollListener endlessScrollListener;
    protected RecyclerView recyclerView;
    protected GridLayoutManagerWithEventLayout layoutManager;
    protected GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    protected BaseDividerItemDecoration itemDecoration;
    /**
     * numberColumn is used only after setNumberColumn sets isResetColumn; until then
     * getNumberColumn returns getDefaultNumberColumn.
     */
    private int numberColumn = 1;
    private boolean isResetColumn = false;
    protected AD adapter;

    protected VF holderFactory;
    protected List<BaseRvViewModel> data = new ArrayList<BaseRvViewModel>();
    /**
     * Receives every scroll callback this presenter gets, in the order the listeners were added.
     */
    protected List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * One shared instance, so data.contains in showLoadMore can tell whether the load-more row is
     * already in the list.
     */
    private BaseRvViewModel itemLoadMore = new LoadMoreBottomViewModel();

    public BaseRLVPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseRLVPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    /**
     * A RecyclerView passed here has priority in initUI over the hook and the lookup by id.
     */
    public BaseRLVPresenter(@NonNull FragmentActivity activity, View viewRoot, RecyclerView recyclerView) {
        super(activity, viewRoot);
        this.recyclerView = recyclerView;
    }

    /**
     * Second source in initUI's lookup order; a non-null value here skips findViewById.
     */
    protected RecyclerView getRecyclerResourceView() {
        return null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int layoutId() {
        // Picks one of six layouts from the layout type and the behavior flag. For example, type 2
        // with no scrolling behavior gives simple_recyclerview_wrapcontenthw_no_behavior_layout,
        // and the defaults (type 0, behavior on) give simple_recyclerview_layout. Any type other
        // than 1 or 2 uses the plain pair.
        return 1 == getLayoutType() ? hasScrollingViewBehavior() ? R.layout.simple_recyclerview_wrapcontent_layout : R.layout.simple_recyclerview_wrapcontent_no_behavior_layout
            : 2 == getLayoutType() ? hasScrollingViewBehavior() ? R.layout.simple_recyclerview_wrapcontenthw_layout : R.layout.simple_recyclerview_wrapcontenthw_no_behavior_layout
            : hasScrollingViewBehavior() ? R.layout.simple_recyclerview_layout : R.layout.simple_recyclerview_no_behavior_layout;
    }

    @Override
    public int[] getSwipeRefreshViewId() {
        return new int[]{R.id.recycler_view};
    }

    @Override
    public void initUI(View viewRoot) {
        // The layout manager is built first because the span lookup, the endless listener and the
        // holder factory all take it.
        layoutManager = createLayoutManager();
        layoutManager.setLayoutFinishEvent(state -> onRecyclerViewLayoutFinish(state));
        mSpanSizeLookup = getSpanSizeLookup();
        if (mSpanSizeLookup != null) {
            layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        }

        // The listener watches scrolling through this layout manager and calls back into this
        // presenter's onScrollUp, onScrollDown, onLoadMore and onEndList.
        endlessScrollListener = new EndlessRecyclerOnScrollListener();
        if (endlessScrollListener != null) {
            endlessScrollListener.setLayoutManager(layoutManager, this);
        }

        // The factory gets column count, row count, padding and orientation once, here; calling
        // setNumberColumn later does not update the factory through this method.
        holderFactory = createHolderFactory();
        holderFactory.setLayoutManager(layoutManager);
        holderFactory.setNumberColumn(getNumberColumn());
        holderFactory.setNumberRow(getNumberRow());
        holderFactory.setItemPadding(getItemPadding());
        holderFactory.setLayoutHorizontal(isLayoutHorizontal());

        DefaultViewHolderFactory defaultViewHolderFactory = createDefaultHolderFactory();

        adapter = createAdapter();
        if (defaultViewHolderFactory != null) {
            adapter.setDefaultViewFactory(defaultViewHolderFactory);
        }

        // Lookup order is constructor or setter, then getRecyclerResourceView, then findViewById
        // with getRecylerViewId. One of them must give a view, because the next lines use it
        // directly.
        if (recyclerView == null) recyclerView = getRecyclerResourceView();
        if (recyclerView == null)
            recyclerView = (RecyclerView) findViewById(viewRoot, getRecylerViewId());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(endlessScrollListener);

        // Routes every item click through onItemRvClickEvent so the bounds check, the login check
        // and the view-type dispatch happen before subclass code runs.
        RvItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener((rv, position, view) -> onItemRvClickEvent(rv, position, view));

        // A subclass can return null from createItemDecoration to show no divider.
        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Ignores positions outside data or rows that are null. When the screen needs login and the
     * user is not logged in, it only shows the login dialog. Type 6 rows go to
     * loadMoreItemClicked. Type 9 rows are cast to LoadingDataStateViewModel and removed unless
     * code is 200 and isShowAddNewPlace is set; for example a row with code 500 disappears on tap.
     * All other rows go to onItemClicked.
     */
    final void onItemRvClickEvent(RecyclerView rv, int position, View view) {
        if (position >= 0 && position < data.size()
                && data.get(position) != null
                && position <= adapter.getItemCount()) {
            if (isNeedLoginToSee() && !ApplicationConfigs.getInstance().getInterfaceMainActivity().isLogin()) {
                showRequireLoginDialog();
            } else {
                BaseRvViewModel model = data.get(position);
                switch (model.getViewType()) {
                    case 6:
                        loadMoreItemClicked(position);
                        break;
                    case 9:
                        LoadingDataStateViewModel dataStateViewModel = (LoadingDataStateViewModel) model;
                        if (dataStateViewModel.code != 200 || !dataStateViewModel.isShowAddNewPlace) {
                            data.remove(position);
                            notifyDataSetChanged();
                        }
                        break;
                    default:
                        onItemClicked(view, position, model);
                        break;
                }
            }
        }
    }

    /**
     * By default only removes the tapped row and refreshes, so any fetch for that row has to be
     * added by a subclass.
     */
    public void loadMoreItemClicked(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the rows after the superclass teardown, so nothing is left in the list after
        // destroy.
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public void initEvents() {

    }

    /**
     * Marked CallSuper because the loop that passes the event to registered listeners lives here.
     */
    @CallSuper
    @Override
    public void onScrollUp() {
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollUp();
            }
        }
    }

    @Override
    public void onLoadMore(int currentPage) {

        // Starts this presenter's own loadMore before telling the listeners, and passes
        // currentPage to them unchanged.
        FLog.d(TAG, "onLoadMore()");

        loadMore();

        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onLoadMore(currentPage);
            }
        }
    }

    @CallSuper
    @Override
    public void onScrollDown() {
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollDown();
            }
        }
    }

    @Override
    public void onEndList() {
        if (scrollListeners != null) {
            for (EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener scrollListener : scrollListeners) {
                scrollListener.onEndList();
            }
        }
    }

    @CallSuper
    @Override
    public void reset() {
        // Does nothing on an empty list; otherwise the endless listener starts again and the
        // divider state is reset.
        if (data.size() != 0) {
            resetEndlessListener();
            if (itemDecoration != null) {
                itemDecoration.reset();
            }
        }
    }

    public void loadMore() {

        FLog.d(TAG, "loadMore()");

        // Returns early before the UI exists, without an interactor, or while a load or load-more
        // is already running. setLoadMore(true) below keeps later scroll events out until
        // defaultFinishDataReceived clears it.
        if (!isUICreated() || getDataInteractor() == null || getDataInteractor().isLoading() || getDataInteractor().isLoadMore())
            return;

        if (getDataInteractor().canLoad()) {

            // The load-more row is shown before the request is sent, so it is visible while the
            // request runs.
            showLoadMore();
            getDataInteractor().onRequestLoadMore();
            getDataInteractor().setLoadMore(true);

        } else {
            // When the interactor reports nothing more to load, any leftover load-more rows are
            // removed.
            hiddenLoadMore();
        }

    }

    public void onDeleteItem(int index) {
        // Same bounds and null check as item clicks; an index outside the list is ignored
        // silently.
        if (index >= 0 && index < data.size()
                && data.get(index) != null
                && index <= adapter.getItemCount()) {
            data.remove(index);
            notifyDataSetChanged();
        }
    }

    public void onNotifyItemChanged(int index) {
        if (index >= 0 && index < data.size()
                && data.get(index) != null
                && index <= adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void scrollToTop() {
        // Smooth-scrolls, so the move is animated rather than immediate.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void showContentView() {
        // With rows present, the header spacer is inserted first so it lands at index 0, and the
        // footer spacer is added only after the UI exists. With no rows, it asks the loading-state
        // view to show the login prompt if one is needed.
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
        // Checks isUICreated because endlessScrollListener is only created in initUI.
        if (isUICreated()) {
            endlessScrollListener.reset();
        }
    }

    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener listener) {
        // Null is ignored; the same listener added twice is called twice.
        if (listener != null) {
            scrollListeners.add(listener);
        }

    }

    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> listener) {
        if (listener != null) {
            scrollListeners.addAll(listener);
        }

    }


    public void showLoadMore() {
        // Adds the row only when the list is non-empty and does not already hold it. It goes in
        // before a trailing FakeViewModel so the bottom spacer stays last: [A, B, Fake] becomes
        // [A, B, LoadMore, Fake], while [A, B] becomes [A, B, LoadMore]. During layout the list
        // still changes but no refresh is sent.
        if (!data.contains(itemLoadMore) && data.size() > 0) {
            if (FakeViewModel.class.isInstance(data.get(data.size() - 1))) {
                data.add((data.size() - 1), itemLoadMore);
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

    public void hiddenLoadMore() {
        int startPos = -1;
        // Walks backward so removing a row does not shift indexes still to be visited. startPos
        // only records that something was removed, which decides whether a refresh is sent.
        for (int i = data.size() - 1; i > -1; i--) {
            if (LoadMoreBottomViewModel.class.isInstance(data.get(i))) {
                data.remove(i);
                startPos = i;
            }
        }

        if (!recyclerView.isComputingLayout()) {
            if (startPos > -1) {
                notifyDataSetChanged();
            }
        }
    }

    public void showHeaderFakeView() {
        if (isShowHeaderFakeView() && getCurrentHeaderHeight() > 0)
            showTopFakeView(getCurrentHeaderHeight());
    }

    /**
     * Does nothing if row 0 is already a FakeViewModel, so repeated calls never stack spacers. The
     * height travels in the model's data.
     */
    public void showTopFakeView(int height) {
        if (data.size() > 0) {
            if (FakeViewModel.class.isInstance(data.get(0)))
                return;
        }

        FakeViewModel fakeEntity = new FakeViewModel();
        fakeEntity.setData(height);
        data.add(0, fakeEntity);

        if (!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Top and bottom spacers share the FakeViewModel class, so in a one-row list [Fake] this
     * method and hiddenBottomFakeView both remove the same row.
     */
    public void hiddenTopFakeView() {
        if (data.size() > 0) {
            if (FakeViewModel.class.isInstance(data.get(0))) {
                data.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    public void showFooterFakeView() {
        if (isShowFooterFakeView() && getCurrentFooterHeight() > 0)
            showBottomFakeView(getCurrentFooterHeight());
    }

    /**
     * Does nothing if the last row is already a FakeViewModel. That includes a lone top spacer in
     * an otherwise empty list, so in that case no bottom spacer is added.
     */
    public void showBottomFakeView(int height) {

        if (data.size() > 0) {
            if (FakeViewModel.class.isInstance(data.get(data.size() - 1)))
                return;
        }

        FakeViewModel fakeEntity = new FakeViewModel();
        fakeEntity.setData(height);
        data.add(fakeEntity);
        if (!recyclerView.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    public void hiddenBottomFakeView() {
        if (data.size() > 0) {
            int posEndEntity = data.size() - 1;
            if (FakeViewModel.class.isInstance(data.get(posEndEntity))) {
                data.remove(posEndEntity);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts at pos with a single-item notification rather than a full refresh. pos must be
     * between 0 and data.size(), or List.add throws IndexOutOfBoundsException.
     */
    public void addLoadMoreItemView(int pos, String loadMoreText, int toViewType) {
        LoadMoreItemViewModel viewModel = new LoadMoreItemViewModel();
        viewModel.setLoadMoreText(loadMoreText);
        viewModel.setBindToViewType(toViewType);
        viewModel.setPosition(pos);
        data.add(pos, viewModel);
        adapter.notifyItemInserted(pos);
    }

    @Override
    public void onDataReceived(final Response data) {
        handleDataReceived(data);
    }

    @Override
    public void handleDataReceived(final Response data) {
        // beginDataReceived runs before the validity check, so load-more and footer rows are
        // removed even when the response failed. handleStatusResponse then runs for every
        // response, including a valid one with status 200, which is how content gets shown.
        beginDataReceived(data, isRefresh());

        if (CloudUtils.isResponseValid(data)) {
            if (getDataInteractor() != null) {
                getDataInteractor().handleDataReceived(data);
            }
            handleSuccessDataReceived(data);
        }

        // Defaults to status 400 with the localized generic error title and server error message
        // when no response object arrived.
        int httpCode = 400;
        String titleErr = FUtils.getString(R.string.L_ERROR);
        String msgErr = FUtils.getString(R.string.SERVERERROR);
        if (data != null) {
            httpCode = data.getHttpCode();
            titleErr = data.getErrorTitle();
            msgErr = data.getErrorMsg();
        }

        handleStatusResponse(httpCode, titleErr, msgErr);
        finishDataReceived(data);
    }

    protected abstract void handleSuccessDataReceived(Response data);

    protected void handleStatusResponse(int status, String title, String msg) {
        defaultHandleStatusResponse(status, title, msg);
    }

    /**
     * On a non-empty list, a status other than 200 appends a state row and 200 shows content. On
     * an empty list, 200 and 404 share one presentation except for the title: 200 keeps the given
     * title unless it is empty, while 404 always uses getNotFoundContentMsg. Any other status,
     * such as 500 with no rows, goes to handleOtherStatusResponse.
     */
    public void defaultHandleStatusResponse(int status, String title, String msg) {
        if (!data.isEmpty()) {
            if(getDataInteractor()!=null && getDataInteractor().getTotalCount()==0 && getDataInteractor().getResultCount() == 0){ // totalCount = 0 => reCheck Status
                status = 400;
            }
            if (status != 200) {
                showItemLoadDataViewState(status, title, msg);
            } else {
                showContentView();
            }
        } else {
            if (status == 200) {
                if (this.showItemLoadingDataViewState()) {
                    showItemLoadDataViewState(status, TextUtils.isEmpty(title) ? getNotFoundContentMsg() : title, msg);
                } else {
                    if (getLoadingStateView() != null) {
                        if (isShowAddNewPlace()) {
                            getLoadingStateView().showAddNewPlaceView();
                        } else {
                            getLoadingStateView().showEmptyView(getNotFoundContentMsg(), "");
                        }
                    }
                }
            } else if (status == 404) {
                if (this.showItemLoadingDataViewState()) {
                    showItemLoadDataViewState(status, getNotFoundContentMsg(), msg);
                } else {
                    if (getLoadingStateView() != null) {
                        if (isShowAddNewPlace()) {
                            getLoadingStateView().showAddNewPlaceView();
                        } else {
                            getLoadingStateView().showEmptyView(getNotFoundContentMsg(), "");
                        }
                    }
                }
            } else {
                handleOtherStatusResponse(status, title, msg);
            }
        }
    }

    /**
     * Appends the state row only when the item-state flag is on, but calls showContentView either
     * way. The wrapped listener removes the tapped row before passing the click on, except
     * onAddNewPlace, which keeps the row.
     */
    protected void showItemLoadDataViewState(int status, String title, String msg) {
        if (this.showItemLoadingDataViewState()) {
            // The row is appended at the end of data, after any rows the subclass added for this
            // response.
            LoadingDataStateViewModel loadingDataStateViewModel = new LoadingDataStateViewModel(status, getLoadDataViewStateListener());
            loadingDataStateViewModel.title = title;
            loadingDataStateViewModel.msg = msg;
            loadingDataStateViewModel.isShowAddNewPlace = isShowAddNewPlace();
            loadingDataStateViewModel.isWrapcontent = isShowItemLoadingDataViewStateWrapContent();
            loadingDataStateViewModel.listener = new OnLoadDataViewStateListener() {
                @Override
                public void onErrorViewClicked(int position) {
                    if (position >= 0 && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                        data.remove(position);
                        notifyDataSetChanged();
                        getLoadDataViewStateListener().onErrorViewClicked(position);
                    }
                }

                @Override
                public void onEmptyViewClicked(int position) {
                    if (position >= 0 && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                        data.remove(position);
                        notifyDataSetChanged();
                        getLoadDataViewStateListener().onEmptyViewClicked(position);
                    }
                }

                @Override
                public void onRequiredLoginViewClicked(int position) {
                    if (position >= 0 && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                        data.remove(position);
                        notifyDataSetChanged();
                        getLoadDataViewStateListener().onRequiredLoginViewClicked(position);
                    }
                }

                @Override
                public void onAddNewPlace(int position) {
                    if (position >= 0 && position < data.size()
                        && data.get(position) != null
                        && position <= adapter.getItemCount()) {
                        getLoadDataViewStateListener().onAddNewPlace(position);
                    }

                }
            };

            data.add(loadingDataStateViewModel);
        }
        showContentView();
    }

    public void handleOtherStatusResponse(int status, String title, String msg) {
        defaultHandleOtherStatusResponse(status, title, msg);
    }

    /**
     * When the item-state flag is on, the error becomes a list row; otherwise the full-screen
     * error view shows it, if a loading-state view exists.
     */
    public void defaultHandleOtherStatusResponse(int status, String title, String msg) {

        if (this.showItemLoadingDataViewState()) {
            showItemLoadDataViewState(status, title, msg);
        } else {
            if (getLoadingStateView() != null) {
                getLoadingStateView().showErrorView(title, msg, status);
            }
        }
    }

    protected void beginDataReceived(Response data, boolean isRefresh) {
        defaultBeginDataReceived(data, isRefresh);
    }

    /**
     * Every response removes the load-more row and the bottom spacer. Only a refresh with an
     * interactor also restarts endless scrolling, clears the refresh flag and empties data, with
     * an immediate refresh unless isNotifyDataChangedWhenRefresh returns false.
     */
    public void defaultBeginDataReceived(Response data, boolean isRefresh) {

        FLog.d(TAG, "beginDataReceived()");

        hiddenLoadMore();
        hiddenBottomFakeView();
        if (getDataInteractor() != null && isRefresh) {
            resetEndlessListener();
            getDataInteractor().setRefresh(false);
            this.data.clear();
            if (isNotifyDataChangedWhenRefresh())
                notifyDataSetChanged();
        }
    }

    protected void finishDataReceived(Response data) {
        defaultFinishDataReceived(data);
    }

    /**
     * Clears the loading, load-more and reload flags so loadMore can run again, then always sends
     * a full refresh.
     */
    public void defaultFinishDataReceived(Response data) {
        if (getDataInteractor() != null) {
            getDataInteractor().setLoading(false);
            getDataInteractor().setLoadMore(false);
            getDataInteractor().setReload(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Xử lý nhận dữ liệu load more của các item của adapter
     *
     * @param position                   vị trí
     * @param data                       dữ liệu
     */
    public void onSpecialDataReceived(int position, CloudResponse data, String specialNextItemId,
                                      int specialTotalCount, int specialCurrentTotalCount, int specialResultCount,
                                      int viewHolderType, String textForLoadMore) {

        // totalCount from the response is compared with the rows already shown for this item plus
        // the rows just received. For example total 30, special result 10 and result 10 gives 20,
        // which is less than 30, so a load-more row is inserted at position.
        if (CloudUtils.isResponseValid(data)) {
            data.getNextItemId();
            int totalCount = data.getTotalCount();
            int currentTotalCount = specialResultCount + data.getResultCount();

            handleSuccessSpecialDataReceived(position, data);
            if (totalCount > currentTotalCount) addLoadMoreItemView(position, textForLoadMore, viewHolderType);
        }

        // Unlike handleDataReceived, a missing response here gives status -1 with empty title and
        // message, which defaultHandleStatusResponse treats as some other status.
        int httpCode = -1;
        String titleErr = "";
        String msgErr = "";
        if (data != null) {
            httpCode = data.getHttpCode();
            titleErr = data.getErrorTitle();
            msgErr = data.getErrorMsg();
        }

        handleStatusResponse(httpCode, titleErr, msgErr);
    }

    public void handleSuccessSpecialDataReceived(int position, CloudResponse data) {

    }

    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // With four columns, type-1 rows take one span each, so four fit on a line. Checking
        // position against getItemCount keeps getItemViewType from being asked about positions
        // past the end.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take one span, all others the full row
                return adapter.getItemCount() > position && adapter.getItemViewType(position) == 1 ? 1 : getNumberColumn();
            }
        };
    }

    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Each call builds a new decoration from the line_divider drawable.
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    public void showRequireLoginDialog() {

    }

    /**
     * notifyDataSetChanged looks for the first row of this type to tell the divider where normal
     * rows start.
     */
    protected int getItemNormalType() {
        return 1;
    }

    protected boolean isShowAddNewPlace() {
        return false;
    }

    protected boolean isShowHeaderFakeView() {
        return false;
    }

    protected boolean isShowFooterFakeView() {
        return false;
    }

    protected boolean isNotifyDataChangedWhenRefresh() {
        return true;
    }

    protected boolean getEnabledRefresh() {
        return true;
    }

    public void notifyItemChange(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Synchronized, and skipped before initUI or during layout. Before the refresh it tells the
     * decoration the index of the first normal-type row; for [Fake, normal, normal] that is 1. If
     * no row matches, the previous start position stays, and only resetItemDecoration sets -1.
     */
    public synchronized void notifyDataSetChanged() {
        if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
            if (itemDecoration != null) {
                for (int i = 0; i < data.size(); i++) {
                    BaseRvViewModel viewModel = data.get(i);
                    if (viewModel.getViewType() == getItemNormalType()) {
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
            itemDecoration.setStartPositionOfNormalType(-1);
        }
    }

    public boolean isRefresh() {
        // Reports false when there is no interactor, so beginDataReceived then never clears the
        // list.
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
    }

    public boolean showItemLoadingDataViewState() {
        // Returns the flag inherited from the superclass; it decides between state rows in the
        // list and full-screen state views.
        return showItemLoadingDataViewState;
    }

    public boolean isShowItemLoadingDataViewStateWrapContent() {
        // Calls the interactor without a null check, so it needs an interactor. The state row
        // wraps its content once the server has reported any items.
        return getDataInteractor().getTotalCount() > 0;
    }

    protected abstract @NonNull
    AD createAdapter();

    protected GridLayoutManagerWithEventLayout createLayoutManager() {
        // The span count is the current getNumberColumn; the horizontal flag only changes the
        // orientation.
        return isLayoutHorizontal() ? new GridLayoutManagerWithEventLayout(getContext(), getNumberColumn(), GridLayoutManager.HORIZONTAL, false)
            : new GridLayoutManagerWithEventLayout(getContext(), getNumberColumn());
    }

    public void refreshItemViewUI() {
        // Takes off the adapter and layout manager so the RecyclerView drops its current item
        // views. The decoration is also swapped for a new instance, then everything is attached
        // again.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView.removeItemDecoration(itemDecoration);

        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Called from the layout manager's layout-finish event set in initUI; does nothing by default.
     */
    protected void onRecyclerViewLayoutFinish(RecyclerView.State state) {

    }

    protected abstract @NonNull
    VF createHolderFactory();

    public DefaultViewHolderFactory createDefaultHolderFactory() {
        return null;
    }

    /**
     * Returns null for positions outside the adapter's count and also for items that have no bound
     * view at the moment.
     */
    protected RecyclerView.ViewHolder getViewHolderAtPos(int pos) {
        if (recyclerView != null && adapter != null) {
            if (pos >= 0 && adapter.getItemCount() > pos) {
                return recyclerView.findViewHolderForAdapterPosition(pos);
            }
        }

        return null;
    }

    public AD getAdapter() {
        return adapter;
    }

    public int getNumberColumn() {
        // The isResetColumn flag keeps an explicit setNumberColumn value in place over the
        // subclass default.
        return isResetColumn ? numberColumn : getDefaultNumberColumn();
    }

    public void setNumberColumn(int numberColumn) {
        this.numberColumn = numberColumn;
        isResetColumn = true;
    }

    public int getNumberRow() {
        return 1;
    }

    protected abstract int getDefaultNumberColumn();

    public int getItemPadding() {
        // Reads the padding dimension from resources on each call.
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    public void setHasFixedSize(boolean fixedSize) {
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(fixedSize);
        }
    }

    public List<BaseRvViewModel> getData() {
        return data;
    }

    /**
     * Empties the list and notifies before copying the new rows in, then notifies again. addAll
     * copies the elements, so later changes to the caller's list do not reach data.
     */
    public void setData(List<? extends BaseRvViewModel> data) {
        this.data.clear();
        notifyDataSetChanged();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The first refresh after clearing always happens; the flag controls only the refresh after
     * the new rows are added.
     */
    public void setData(List<? extends BaseRvViewModel> data, boolean notifyDataSetChanged) {
        this.data.clear();
        notifyDataSetChanged();
        this.data.addAll(data);
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void addData(BaseRvViewModel model) {
        // Sends no refresh, so the caller must call notifyDataSetChanged.
        data.add(model);
    }

    public void addAllData(List<? extends BaseRvViewModel> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addAllData(List<? extends BaseRvViewModel> data, boolean notifyDataSetChanged) {
        this.data.addAll(data);
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void removeDataItem(BaseRvViewModel item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void resetDataItem(BaseRvViewModel item) {
        // Replaces the row at the item's stored position with the item. Positions at or past the
        // end replace nothing but still refresh, and a negative position makes remove throw
        // IndexOutOfBoundsException.
        if (data.size() > item.getPosition()) {
            data.remove(item.getPosition());
            data.add(item.getPosition(), item);
        }
        notifyDataSetChanged();
    }

    public void setBehavior() {
        // The cast needs the RecyclerView to sit directly inside a CoordinatorLayout; otherwise it
        // throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        recyclerView.requestLayout();
    }

    public String getNotFoundContentMsg() {
        // Used as the empty title for 200 and 404 responses that have no rows.
        return FUtils.getString(R.string.TEXT_EMPTY);
    }

    protected int getRecylerViewId() {
        // Last lookup in initUI's order.
        return R.id.recycler_view;
    }

    public boolean isLayoutHorizontal() {
        return false;
    }

    protected int getLayoutType() {
        // 0 selects the plain layouts in layoutId; only 1 and 2 pick the other pairs.
        return 0;
    }

    protected boolean hasScrollingViewBehavior() {
        return true;
    }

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

    public EndlessRecyclerOnScrollListener getEndlessScrollListener() {
        return endlessScrollListener;
    }

    public GridLayoutManagerWithEventLayout getLayoutManager() {
        return layoutManager;
    }
}
