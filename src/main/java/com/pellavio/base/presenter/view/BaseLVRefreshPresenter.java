/*
 * Wraps a refreshable screen around a scrolling item list. createViewDataPresenter builds an
 * anonymous BaseListViewPresenter, and nearly every hook of that presenter calls straight back
 * into this class, so a subclass tunes layout, columns, decorations, header and footer views and
 * response handling by overriding methods here rather than by subclassing the list presenter.
 * Calls also go the other way: the data setters, the adapter and column getters, the response
 * handlers and the scroll-listener helpers forward to the inner presenter held in
 * viewDataPresenter, and the handlers mostly use its default methods. A subclass must supply the
 * holder factory, the default column count and the handling of successful responses. The other
 * hooks have defaults, such as one row, no header or footer view and a line divider between items.
 */
package com.pellavio.base.presenter.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listener.EndlessRecyclerOnScrollListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FUtils;

import java.util.List;

/**
 * Response is the cloud response type that the interactor DI produces, and VF is the holder
 * factory the list builds item views with; the class is itself the item click listener that the
 * inner presenter reports clicks to.
 */
public abstract class BaseLVRefreshPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseRefreshViewPresenter<BaseListViewPresenter<Response, VF, DI>, Response, DI> implements OnItemRvClickedListener {

    /**
     * Holds the empty-content text, read from string resources when the presenter is constructed.
     */
    private String notFoundContentMsg = FUtils.getString(R.string.TEXT_EMPTY);

    public BaseLVRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseLVRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    public BaseLVRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot, MultiSwipeRefreshLayout multiSwipeRefreshLayout) {
        super(activity, viewRoot, multiSwipeRefreshLayout);
    }

    /**
     * Builds the list presenter this class delegates to; its overrides pass each call back to the
     * same-named method of the enclosing instance, so behaviour stays defined in one place.
     */
    @Override
    @NonNull
    protected BaseListViewPresenter<Response, VF, DI> createViewDataPresenter() {
        return new BaseListViewPresenter<Response, VF, DI>(getActivity()) {
            @Override
            public String getNotFoundContentMsg() {
                return BaseLVRefreshPresenter.this.getNotFoundContentMsg();
            }

            @Override
            protected View createRootView() {
                return BaseLVRefreshPresenter.this.createListViewRoot();
            }

            @Override
            protected RecyclerView getRecyclerResourceView() {
                return BaseLVRefreshPresenter.this.getRecyclerResourceView();
            }

            @Override
            @NonNull
            protected VF createHolderFactory() {
                return BaseLVRefreshPresenter.this.createHolderFactory();
            }

            @Override
            protected int getDefaultNumberColumn() {
                return BaseLVRefreshPresenter.this.getDefaultNumberColumn();
            }

            @Override
            public int getNumberRow() {
                return BaseLVRefreshPresenter.this.getNumberRow();
            }

            @Override
            public void onItemClicked(View view, int position, Object dataItem) {
                BaseLVRefreshPresenter.this.onItemClicked(view, position, dataItem);
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                // If this class returns null, the list presenter's own default decoration is used;
                // the default here returns a divider, so that fallback only applies when a
                // subclass overrides and returns null.
                return BaseLVRefreshPresenter.this.createItemDecoration() != null ? BaseLVRefreshPresenter.this.createItemDecoration() : super.createItemDecoration();
            }

            @Override
            protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                // The getSpanSizeLookup default here is null, so the list presenter's own lookup
                // applies unless a subclass supplies one.
                return BaseLVRefreshPresenter.this.getSpanSizeLookup() != null ? BaseLVRefreshPresenter.this.getSpanSizeLookup() : super.getSpanSizeLookup();
            }

            @Override
            protected void beginDataReceived(Response response, boolean isRefresh) {
                BaseLVRefreshPresenter.this.beginDataReceived(response, isRefresh);
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                BaseLVRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            public void handleFirstDataReceived(Response data) {
                BaseLVRefreshPresenter.this.handleFirstDataReceived(data);
            }

            @Override
            public void handleStatusResponse(int httpCode, String titleErr, String msgErr) {
                BaseLVRefreshPresenter.this.handleStatusResponse(httpCode, titleErr, msgErr);
            }

            @Override
            public void handleOtherStatusResponse(int httpCode, String titleErr, String msgErr) {
                BaseLVRefreshPresenter.this.handleOtherStatusResponse(httpCode, titleErr, msgErr);
            }

            @Override
            protected void finishDataReceived(Response response) {
                BaseLVRefreshPresenter.this.finishDataReceived(response);
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                // The swipe-refresh target is fixed to the recycler_view id and does not follow
                // getRecylerViewId.
                return new int[]{R.id.recycler_view};
            }

            // Empty body, so the list presenter does no data initialisation of its own here.
            @Override
            public void initData() {
            }

            @Override
            public int getItemPadding() {
                return BaseLVRefreshPresenter.this.getItemPadding();
            }

            @Override
            public void showContentView() {
                // The list presenter's own content display runs first, then the hook of this
                // class, so an override here sees the content view already shown.
                super.showContentView();
                BaseLVRefreshPresenter.this.showContentView();
            }

            @Override
            protected int getLayoutType() {
                return BaseLVRefreshPresenter.this.getLayoutType();
            }

            @Override
            protected int getItemNormalType() {
                return BaseLVRefreshPresenter.this.getItemNormalType();
            }

            @Override
            protected boolean isShowAddNewPlace() {
                return BaseLVRefreshPresenter.this.isShowAddNewPlace();
            }

            @Override
            protected boolean isShowHeaderFakeView() {
                return BaseLVRefreshPresenter.this.isShowHeaderFakeView();
            }

            @Override
            protected boolean isShowFooterFakeView() {
                return BaseLVRefreshPresenter.this.isShowFooterFakeView();
            }

            @Override
            public boolean showItemLoadingDataViewState() {
                return BaseLVRefreshPresenter.this.showItemLoadingDataViewState();
            }

            @Override
            public boolean isLayoutHorizontal() {
                return BaseLVRefreshPresenter.this.isLayoutHorizontal();
            }

            @Override
            public int getCurrentHeaderHeight() {
                return BaseLVRefreshPresenter.this.getCurrentHeaderHeight();
            }

            @Override
            public int getCurrentFooterHeight() {
                return BaseLVRefreshPresenter.this.getCurrentFooterHeight();
            }

            @Override
            public boolean isShowItemLoadingDataViewStateWrapContent() {
                return BaseLVRefreshPresenter.this.isShowItemLoadingDataViewStateWrapContent();
            }

            @Override
            protected boolean hasScrollingViewBehavior() {
                return BaseLVRefreshPresenter.this.hasScrollingViewBehavior();
            }

            @Override
            public boolean isRefresh() {
                return BaseLVRefreshPresenter.this.isRefresh();
            }

            @Override
            protected boolean isNotifyDataChangedWhenRefresh() {
                return BaseLVRefreshPresenter.this.isNotifyDataChangedWhenRefresh();
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseLVRefreshPresenter.this.isNeedLoginToSee();
            }

            @Override
            protected int getRecylerViewId() {
                return BaseLVRefreshPresenter.this.getRecylerViewId();
            }

        };
    }

    /**
     * Id of the RecyclerView inside the list layout; the inner presenter reads it through
     * getRecylerViewId, so override this to use a different view id.
     */
    public int getRecylerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Default finish handling from the inner presenter; call super from an override to keep it.
     */
    public void finishDataReceived(Response response) {
        viewDataPresenter.defaultFinishDataReceived(response);
    }


    /**
     * Returns null by default; override to hand the inner presenter an existing RecyclerView.
     */
    public RecyclerView getRecyclerResourceView() {
        return null;
    }

    /**
     * Replace and append operations pass unchanged to the inner presenter, and getAdapter below
     * also reads the adapter from it.
     */
    public void setData(List<? extends BaseRvViewModel> data) {
        viewDataPresenter.setData(data);
    }

    public void setData(List<? extends BaseRvViewModel> data, boolean autoNotifyDataSetChanged) {
        viewDataPresenter.setData(data, autoNotifyDataSetChanged);
    }

    public void addData(BaseRvViewModel item) {
        viewDataPresenter.addData(item);
    }

    public void addAllData(List<? extends BaseRvViewModel> data) {
        viewDataPresenter.addAllData(data);
    }

    public void addAllData(List<? extends BaseRvViewModel> data, boolean autoNotifyDataSetChanged) {
        viewDataPresenter.addAllData(data, autoNotifyDataSetChanged);
    }

    public BaseRvAdapter<BaseRvViewModel> getAdapter() {
        return viewDataPresenter.getAdapter();
    }

    public int getNumberColumn() {
        return viewDataPresenter.getNumberColumn();
    }

    public int getItemViewType(int position) {
        return viewDataPresenter.getItemViewType(position);
    }

    /**
     * Must not return null; the inner presenter's createHolderFactory returns this value directly.
     */
    @NonNull
    protected abstract VF createHolderFactory();

    /**
     * Receives each successful response that the inner presenter passes to
     * handleSuccessDataReceived.
     */
    protected abstract void handleSuccessDataReceived(Response response);

    /**
     * Begin and status handlers default to the inner presenter's default methods; an override
     * replaces that handling unless it calls super.
     */
    public void beginDataReceived(Response response, boolean isRefresh) {
        getViewDataPresenter().defaultBeginDataReceived(response, isRefresh);
    }

    public void handleStatusResponse(int httpCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleStatusResponse(httpCode, titleErr, msgErr);
    }

    public void handleOtherStatusResponse(int httpCode, String titleErr, String msgErr) {

        getViewDataPresenter().defaultHandleOtherStatusResponse(httpCode, titleErr, msgErr);

    }

    /**
     * Column count the inner presenter reads through getDefaultNumberColumn; getNumberColumn above
     * instead returns the inner presenter's current value.
     */
    protected abstract int getDefaultNumberColumn();

    /**
     * A null listener is ignored instead of being passed on.
     */
    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener listener) {
        if (listener != null) {
            viewDataPresenter.addRvOnScrollListener(listener);
        }
    }

    /**
     * A null list is ignored; a non-null list is passed on whole.
     */
    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> listener) {
        if (listener != null) {
            viewDataPresenter.addListRvOnScrollListener(listener);
        }

    }

    /**
     * Empty by default; override to act on the first response.
     */
    @Override
    public void handleFirstDataReceived(Response response) {
        //override here
    }

    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return null;
    }

    /**
     * Default is a line divider; returning null from an override falls back to the inner
     * presenter's default.
     */
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    /**
     * The loading-state view belongs to the inner presenter.
     */
    @Override
    public IBaseLoadingState getLoadingStateView() {
        return viewDataPresenter.getLoadingStateView();
    }

    /**
     * One row by default; the inner presenter reads it through getNumberRow.
     */
    public int getNumberRow() {
        return 1;
    }

    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    /**
     * Returns false when no data interactor is set; otherwise reports the interactor's own refresh
     * flag.
     */
    public boolean isRefresh() {
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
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

    protected boolean showItemLoadingDataViewState() {
        return false;
    }

    /**
     * Scrolling-view behaviour and the data-changed notification on refresh are both on by
     * default; the inner presenter reads each through its same-named hook.
     */
    protected boolean hasScrollingViewBehavior() {
        return true;
    }

    protected boolean isNotifyDataChangedWhenRefresh() {
        return true;
    }

    /**
     * override here
     */
    public boolean isLayoutHorizontal() {
        return false;
    }

    /**
     * override here
     */
    protected View createListViewRoot() {
        // The null default becomes the inner presenter's createRootView result.
        return null;
    }

    /**
     * Header and footer heights default to 0, and the inner presenter's height getters return
     * these values.
     */
    public int getCurrentHeaderHeight() {
        return 0;
    }

    public int getCurrentFooterHeight() {
        return 0;
    }

    /**
     * Calls getDataInteractor without a null check, so an interactor must be set. Example: a total
     * count of 0 gives false and 5 gives true.
     */
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        return getDataInteractor().getTotalCount() > 0;
    }

    /**
     * Stores the height on the inner presenter.
     */
    public void setCurrentHeaderHeight(int currentHeaderHeight) {
        getViewDataPresenter().setCurrentHeaderHeight(currentHeaderHeight);
    }

    public void setCurrentFooterHeight(int currentFooterHeight) {
        getViewDataPresenter().setCurrentFooterHeight(currentFooterHeight);
    }
}
