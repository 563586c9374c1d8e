/*
 * Drives a screen with a header and footer around a recycler list fed by a DI interactor.
 * createViewDataPresenter builds a single anonymous BaseListViewPresenter whose hooks forward back
 * to this class, so subclasses shape the list, adapter, decoration and response handling by
 * overriding methods here. Data and state calls travel the other way and reach that presenter
 * through getViewDataPresenter(). The response hooks default to the presenter's default methods.
 * Scrolling up hides the header and footer; scrolling down shows them.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FUtils;

import java.util.List;

/**
 * Response is the CloudResponse subtype loaded by DI, and VF builds row view holders. The base
 * class is parameterised directly with the list presenter type, and this class also serves as the
 * list's scroll and item-click listener. Subclasses must implement its three abstract methods.
 */
public abstract class BaseHFLVRefreshPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseHFRefreshPresenter<BaseListViewPresenter<Response, VF, DI>, Response, DI>
        implements EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, OnItemRvClickedListener {

    public BaseHFLVRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }


    public BaseHFLVRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @NonNull
    protected abstract VF createHolderFactory();

    protected abstract int getDefaultNumberColumn();

    @Override
    public void onLoadMore(int currentPage) {
    }

    @Override
    public void onEndList() {

    }

    @Override
    public void onScrollUp() {
        hideHeader();
        onhideFooterWhenScroll();
    }

    @Override
    public void onScrollDown() {
        showHeader();
        showFooter();
    }

    @NonNull
    @Override
    protected BaseListViewPresenter<Response, VF, DI> createViewDataPresenter(){
        // Every hook forwards to the outer class except getSwipeRefreshViewId and initData.
        // createItemDecoration, getSpanSizeLookup and createAdapter fall back to the presenter's
        // own versions when the outer method returns null.
        return new BaseListViewPresenter<Response, VF, DI>(getActivity()) {
            @Override
            public String getNotFoundContentMsg() {
                return BaseHFLVRefreshPresenter.this.getNotFoundContentMsg();
            }

            @Override
            protected View createRootView() {
                return BaseHFLVRefreshPresenter.this.createListViewRoot();
            }

            @NonNull
            @Override
            protected VF createHolderFactory() {
                return BaseHFLVRefreshPresenter.this.createHolderFactory();
            }

            @Override
            protected int getDefaultNumberColumn() {
                return BaseHFLVRefreshPresenter.this.getDefaultNumberColumn();
            }

            @Override
            public int getNumberRow() {
                return BaseHFLVRefreshPresenter.this.getNumberRow();
            }

            @Override
            public void onItemClicked(View view, int position, Object dataItem) {
                BaseHFLVRefreshPresenter.this.onItemClicked(view, position, dataItem);
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                // The outer method runs twice when it returns non-null, and only the second result
                // is used. With the default, two SimpleDividerItemDecoration objects are built and
                // the first is dropped.
                return BaseHFLVRefreshPresenter.this.createItemDecoration() != null ? BaseHFLVRefreshPresenter.this.createItemDecoration() : super.createItemDecoration();
            }

            @Override
            protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                // Null from the outer default keeps the presenter's own span lookup.
                return BaseHFLVRefreshPresenter.this.getSpanSizeLookup() != null ? BaseHFLVRefreshPresenter.this.getSpanSizeLookup() : super.getSpanSizeLookup();
            }

            @Override
            public void onDataReceived(Response response) {
                BaseHFLVRefreshPresenter.this.onDataReceived(response);
            }

            @Override
            protected void beginDataReceived(Response response, boolean isFirstTime) {
                BaseHFLVRefreshPresenter.this.beginDataReceived(response, isFirstTime);
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                BaseHFLVRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            public void handleStatusResponse(int statusCode, String title, String message) {
                BaseHFLVRefreshPresenter.this.handleStatusResponse(statusCode, title, message);
            }

            @Override
            public void handleOtherStatusResponse(int statusCode, String title, String message) {
                BaseHFLVRefreshPresenter.this.handleOtherStatusResponse(statusCode,title, message);
            }

            @Override
            public void handleFirstDataReceived(Response response) {
                BaseHFLVRefreshPresenter.this.handleFirstDataReceived(response);
            }

            // Forwards the end of response handling to the outer class. The outer default calls
            // defaultFinishDataReceived so it stays out of this override.
            @Override
            protected void finishDataReceived(Response response) {
                BaseHFLVRefreshPresenter.this.finishDataReceived(response);
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                // Swipe refresh is bound to the recycler_view id, and a new array is built on each
                // call.
                return new int[]{R.id.recycler_view};
            }

            // Empty: the list presenter does no setup of its own in initData.
            @Override
            public void initData() {

            }

            @Override
            public int getItemPadding() {
                return BaseHFLVRefreshPresenter.this.getItemPadding();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFLVRefreshPresenter.this.getLayoutType();
            }

            @Override
            protected int getItemNormalType() {
                return BaseHFLVRefreshPresenter.this.getItemNormalType();
            }

            @Override
            protected boolean isShowAddNewPlace() {
                return BaseHFLVRefreshPresenter.this.isShowAddNewPlace();
            }

            @Override
            protected boolean isShowHeaderFakeView() {
                return BaseHFLVRefreshPresenter.this.isShowHeaderFakeView();
            }

            @Override
            protected boolean isShowFooterFakeView() {
                return BaseHFLVRefreshPresenter.this.isShowFooterFakeView();
            }

            @Override
            public boolean showItemLoadingDataViewState() {
                return BaseHFLVRefreshPresenter.this.showItemLoadingDataViewState();
            }

            @Override
            public boolean isLayoutHorizontal() {
                return BaseHFLVRefreshPresenter.this.isLayoutHorizontal();
            }

            @Override
            public int getCurrentHeaderHeight() {
                return BaseHFLVRefreshPresenter.this.getCurrentHeaderHeight();
            }

            @Override
            public int getCurrentFooterHeight() {
                return BaseHFLVRefreshPresenter.this.getCurrentFooterHeight();
            }

            @Override
            public boolean isShowItemLoadingDataViewStateWrapContent() {
                return BaseHFLVRefreshPresenter.this.isShowItemLoadingDataViewStateWrapContent();
            }

            @Override
            protected boolean hasScrollingViewBehavior() {
                return BaseHFLVRefreshPresenter.this.hasScrollingViewBehavior();
            }

            @Override
            public boolean isRefresh() {
                return BaseHFLVRefreshPresenter.this.isRefresh();
            }

            @Override
            protected boolean isNotifyDataChangedWhenRefresh() {
                return BaseHFLVRefreshPresenter.this.isNotifyDataChangedWhenRefresh();
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFLVRefreshPresenter.this.isNeedLoginToSee();
            }

            @Override
            protected int getRecylerViewId() {
                return BaseHFLVRefreshPresenter.this.getRecylerViewId();
            }

            @Override
            protected BaseRvAdapter<BaseRvViewModel> createAdapter() {
                // The outer method is called once and its result kept. Null, which is its default,
                // selects the presenter's own adapter; any non-null adapter replaces it.
                BaseRvAdapter<BaseRvViewModel> adapterCustom = BaseHFLVRefreshPresenter.this.createAdapter();
                if (adapterCustom == null) {
                    adapterCustom = super.createAdapter();
                }
                return adapterCustom;
            }
        };
    }

    /**
     * Id the inner presenter uses for its list through its getRecylerViewId override.
     * getSwipeRefreshViewId does not read it, so overriding this leaves swipe refresh on
     * recycler_view.
     */
    public int getRecylerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Empty hook reached from the presenter's handleFirstDataReceived; override it to act on the
     * first response.
     */
    public void handleFirstDataReceived(Response response) {

    }

    /**
     * Read by the list presenter; false unless overridden.
     */
    public boolean isLayoutHorizontal() {
        return false;
    }

    /**
     * Calls defaultFinishDataReceived rather than finishDataReceived, because the latter is
     * overridden to call back here and would recurse without end. beginDataReceived and the status
     * handlers below follow the same rule.
     */
    public void finishDataReceived(Response response) {
        getViewDataPresenter().defaultFinishDataReceived(response);
    }

    public void beginDataReceived(Response response, boolean isFirstTime) {
        getViewDataPresenter().defaultBeginDataReceived(response, isFirstTime);
    }

    /**
     * Reached from the presenter's handleSuccessDataReceived; subclasses decide how the response
     * fills the list.
     */
    protected abstract void handleSuccessDataReceived(Response response);

    public void handleStatusResponse(int statusCode, String title, String message) {
        getViewDataPresenter().defaultHandleStatusResponse(statusCode, title, message);
    }

    public void handleOtherStatusResponse(int statusCode, String title, String message) {
        getViewDataPresenter().defaultHandleOtherStatusResponse(statusCode, title, message);
    }

    /**
     * Goes through the inherited mainViewPresenter, so the data, adapter and loading-state methods
     * need that presenter to exist before they are called.
     */
    @Override
    public BaseListViewPresenter<Response, VF, DI> getViewDataPresenter() {
        return mainViewPresenter.getViewDataPresenter();
    }


    @Override
    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }

    /**
     * Empty-content text for the list presenter, read from the TEXT_EMPTY string resource.
     */
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.TEXT_EMPTY);
    }

    /**
     * Replaces the items. The overload passes isNotifyDataSetChanged to the presenter unchanged.
     */
    public void setData(List<? extends BaseRvViewModel> datas) {
        getViewDataPresenter().setData(datas);
    }

    public void setData(List<? extends BaseRvViewModel> datas, boolean isNotifyDataSetChanged) {
        getViewDataPresenter().setData(datas, isNotifyDataSetChanged);
    }

    public void addData(BaseRvViewModel data) {
        getViewDataPresenter().addData(data);
    }

    public void addAllData(List<? extends BaseRvViewModel> datas) {
        getViewDataPresenter().addAllData(datas);
    }

    public void addAllData(List<? extends BaseRvViewModel> datas, boolean isNotifyDataSetChanged) {
        getViewDataPresenter().addAllData(datas, isNotifyDataSetChanged);
    }

    public BaseRvAdapter<BaseRvViewModel> getAdapter() {
        return getViewDataPresenter().getAdapter();
    }

    /**
     * Null by default, which keeps the presenter's built-in adapter; return an adapter here to use
     * it instead.
     */
    public BaseRvAdapter<BaseRvViewModel> createAdapter() {
        return null;
    }

    public int getNumberColumn() {
        return getViewDataPresenter().getNumberColumn();
    }

    public int getItemViewType(int position) {
        return getViewDataPresenter().getItemViewType(position);
    }

    /**
     * Null means no custom span sizes, so the presenter's own lookup applies.
     */
    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return null;
    }

    /**
     * The default divider is drawn with line_divider. An override that returns null selects the
     * presenter's own decoration.
     */
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    /**
     * By default the list presenter reads one row from here and, from getItemPadding, the padding
     * dimension in pixels.
     */
    public int getNumberRow() {
        return 1;
    }

    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    /**
     * False when no interactor is set; otherwise the interactor's refresh flag.
     */
    public boolean isRefresh() {
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
    }

    /**
     * The three display flags and showItemLoadingDataViewState default to false;
     * hasScrollingViewBehavior and isNotifyDataChangedWhenRefresh default to true.
     */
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


    protected boolean hasScrollingViewBehavior() {
        return true;
    }

    protected boolean isNotifyDataChangedWhenRefresh() {
        return true;
    }

    /**
     * Protected, so a subclass can supply the list's root view. Otherwise the presenter's
     * createRootView receives the default null.
     */
    protected View createListViewRoot() {
        return null;
    }

    /**
     * Live header and footer heights from the base class, read by the presenter. The setters below
     * push values into the presenter instead.
     */
    @Override
    public int getCurrentHeaderHeight() {
        return getHeaderHeight();
    }

    @Override
    public int getCurrentFooterHeight() {
        return getFooterHeight();
    }

    public void setCurrentHeaderHeight(int currentHeaderHeight) {
        getViewDataPresenter().setCurrentHeaderHeight(currentHeaderHeight);
    }

    public void setCurrentFooterHeight(int currentFooterHeight) {
        getViewDataPresenter().setCurrentFooterHeight(currentFooterHeight);
    }

    /**
     * True when the interactor's total count is above zero: 5 gives true and 0 gives false.
     * getDataInteractor() is dereferenced without a null check, so an interactor must be set
     * first.
     */
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        return getDataInteractor().getTotalCount() > 0;
    }
}
