/*
 * Drives a screen with a header and footer around a recycler list whose data comes from a DI
 * interactor. createMainViewPresenter builds an anonymous BaseListLoadDataPresenter, and that
 * presenter's createViewDataPresenter builds an anonymous BaseListViewPresenter. Almost every hook
 * on both forwards back to this outer class, so subclasses tune the list only by overriding
 * methods here. Data moves the other way: setData, addData and the adapter, column and
 * loading-state accessors all reach the inner list presenter through getViewDataPresenter().
 * Scroll callbacks hide the header and footer on upward scrolls and show them on downward ones.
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
import com.pellavio.base.presenter.view.BaseListLoadDataPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FUtils;

import java.util.List;

/**
 * Response is the CloudResponse subtype that DI loads, and VF builds the row view holders. The
 * class also acts as the list's scroll listener and item-click listener, and subclasses must
 * implement its three abstract methods.
 */
public abstract class BaseHFLVLoadDataPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseHFPresenter<BaseListLoadDataPresenter<Response, VF, DI>, Response, DI>
        implements EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, OnItemRvClickedListener {

    public BaseHFLVLoadDataPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFLVLoadDataPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @NonNull
    @Override
    protected BaseListLoadDataPresenter<Response, VF, DI> createMainViewPresenter() {
        // The load-data presenter takes its empty-content message, root view and layout type from
        // this class, not from its own defaults.
        return new BaseListLoadDataPresenter<Response, VF, DI>(getActivity()) {
            @Override
            public String getNotFoundContentMsg() {
                return BaseHFLVLoadDataPresenter.this.getNotFoundContentMsg();
            }

            @Override
            protected View createRootView() {
                return BaseHFLVLoadDataPresenter.this.createListViewRoot();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFLVLoadDataPresenter.this.getLayoutType();
            }

            @NonNull
            @Override
            protected BaseListViewPresenter<Response, VF, DI> createViewDataPresenter() {
                // Each hook of this inner list presenter forwards to the outer class except
                // getSwipeRefreshViewId and initData, so overriding the outer method is enough to
                // change list behaviour.
                return new BaseListViewPresenter<Response, VF, DI>(getActivity()) {
                    @Override
                    public String getNotFoundContentMsg() {
                        return BaseHFLVLoadDataPresenter.this.getNotFoundContentMsg();
                    }

                    @NonNull
                    @Override
                    protected VF createHolderFactory() {
                        return BaseHFLVLoadDataPresenter.this.createHolderFactory();
                    }

                    @Override
                    protected int getDefaultNumberColumn() {
                        return BaseHFLVLoadDataPresenter.this.getDefaultNumberColumn();
                    }

                    @Override
                    public int getNumberRow() {
                        return BaseHFLVLoadDataPresenter.this.getNumberRow();
                    }

                    @Override
                    public void onItemClicked(View view, int position, Object dataItem) {
                        BaseHFLVLoadDataPresenter.this.onItemClicked(view, position, dataItem);
                    }

                    @Nullable
                    @Override
                    protected BaseDividerItemDecoration createItemDecoration() {
                        // The outer hook is called twice when it returns non-null, and the second
                        // result is the one used. With the default, each call builds a fresh
                        // SimpleDividerItemDecoration and the first is discarded; null falls back
                        // to the inner presenter's own decoration.
                        return BaseHFLVLoadDataPresenter.this.createItemDecoration() != null ? BaseHFLVLoadDataPresenter.this.createItemDecoration() : super.createItemDecoration();
                    }

                    @Override
                    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                        // The outer default returns null, so unless a subclass supplies a lookup
                        // the inner presenter keeps its own span sizing.
                        return BaseHFLVLoadDataPresenter.this.getSpanSizeLookup() != null ? BaseHFLVLoadDataPresenter.this.getSpanSizeLookup() : super.getSpanSizeLookup();
                    }

                    @Override
                    public void onDataReceived(Response response) {
                        BaseHFLVLoadDataPresenter.this.onDataReceived(response);
                    }

                    @Override
                    protected void beginDataReceived(Response response, boolean isFirstTime) {
                        BaseHFLVLoadDataPresenter.this.beginDataReceived(response, isFirstTime);
                    }

                    @Override
                    protected void handleSuccessDataReceived(Response response) {
                        BaseHFLVLoadDataPresenter.this.handleSuccessDataReceived(response);
                    }

                    @Override
                    public void handleStatusResponse(int statusCode, String title, String message) {
                        BaseHFLVLoadDataPresenter.this.handleStatusResponse(statusCode, title, message);
                    }

                    @Override
                    public void handleOtherStatusResponse(int statusCode, String title, String message) {
                        BaseHFLVLoadDataPresenter.this.handleOtherStatusResponse(statusCode, title, message);
                    }

                    @Override
                    public void handleFirstDataReceived(Response response) {
                        BaseHFLVLoadDataPresenter.this.handleFirstDataReceived(response);
                    }

                    @Override
                    public int[] getSwipeRefreshViewId() {
                        // Swipe refresh is tied to the recycler_view id; unlike the other hooks
                        // this is fixed and cannot be changed from the outer class.
                        return new int[]{R.id.recycler_view};
                    }

                    // Left empty, so the inner list presenter runs no setup of its own when
                    // initData is called.
                    @Override
                    public void initData() {

                    }

                    @Override
                    public int getItemPadding() {
                        return BaseHFLVLoadDataPresenter.this.getItemPadding();
                    }

                    @Override
                    protected int getLayoutType() {
                        return BaseHFLVLoadDataPresenter.this.getLayoutType();
                    }

                    @Override
                    protected int getItemNormalType() {
                        return BaseHFLVLoadDataPresenter.this.getItemNormalType();
                    }

                    @Override
                    protected boolean isShowAddNewPlace() {
                        return BaseHFLVLoadDataPresenter.this.isShowAddNewPlace();
                    }

                    @Override
                    protected boolean isShowHeaderFakeView() {
                        return BaseHFLVLoadDataPresenter.this.isShowHeaderFakeView();
                    }

                    @Override
                    protected boolean isShowFooterFakeView() {
                        return BaseHFLVLoadDataPresenter.this.isShowFooterFakeView();
                    }

                    @Override
                    public boolean showItemLoadingDataViewState() {
                        return BaseHFLVLoadDataPresenter.this.showItemLoadingDataViewState();
                    }

                    @Override
                    public boolean isLayoutHorizontal() {
                        return BaseHFLVLoadDataPresenter.this.isLayoutHorizontal();
                    }

                    @Override
                    public int getCurrentHeaderHeight() {
                        return BaseHFLVLoadDataPresenter.this.getCurrentHeaderHeight();
                    }

                    @Override
                    public int getCurrentFooterHeight() {
                        return BaseHFLVLoadDataPresenter.this.getCurrentFooterHeight();
                    }

                    @Override
                    public boolean isShowItemLoadingDataViewStateWrapContent() {
                        return BaseHFLVLoadDataPresenter.this.isShowItemLoadingDataViewStateWrapContent();
                    }

                    @Override
                    protected boolean hasScrollingViewBehavior() {
                        return BaseHFLVLoadDataPresenter.this.hasScrollingViewBehavior();
                    }

                    @Override
                    public boolean isRefresh() {
                        return BaseHFLVLoadDataPresenter.this.isRefresh();
                    }

                    @Override
                    protected boolean isNotifyDataChangedWhenRefresh() {
                        return BaseHFLVLoadDataPresenter.this.isNotifyDataChangedWhenRefresh();
                    }

                    @Override
                    public boolean isNeedLoginToSee() {
                        return BaseHFLVLoadDataPresenter.this.isNeedLoginToSee();
                    }
                };
            }
        };
    }

    /**
     * The inner list presenter gets its view-holder factory only from this method.
     */
    @NonNull
    protected abstract VF createHolderFactory();

    /**
     * Handed to the inner list presenter as its default column count; getNumberColumn reads back
     * the count that presenter actually uses.
     */
    protected abstract int getDefaultNumberColumn();

    /**
     * Empty by default, so reaching the end of the list loads no further pages until a subclass
     * overrides onLoadMore or onEndList.
     */
    @Override
    public void onLoadMore(int currentPage) {
    }

    @Override
    public void onEndList() {

    }

    /**
     * Scrolling up hides the header and, through onhideFooterWhenScroll, the footer; onScrollDown
     * shows both again.
     */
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

    /**
     * Empty hook reached from the inner presenter's handleFirstDataReceived; override it to act on
     * the first response.
     */
    public void handleFirstDataReceived(Response response) {

    }

    /**
     * Read by the inner list presenter through its isLayoutHorizontal override; false unless
     * overridden.
     */
    public boolean isLayoutHorizontal() {
        return false;
    }

    public void beginDataReceived(Response response, boolean isFirstTime) {
        // Calls the inner presenter's defaultBeginDataReceived, not beginDataReceived. The latter
        // is overridden to call back here, so using it would recurse until the stack overflows.
        getViewDataPresenter().defaultBeginDataReceived(response, isFirstTime);
    }

    /**
     * Reached from the inner presenter's handleSuccessDataReceived; subclasses decide what to do
     * with the response.
     */
    protected abstract void handleSuccessDataReceived(Response response);

    /**
     * Like beginDataReceived, both status handlers delegate to the inner presenter's default
     * variants so they do not call back into their own forwarding overrides.
     */
    public void handleStatusResponse(int statusCode, String title, String message) {
        getViewDataPresenter().defaultHandleStatusResponse(statusCode, title, message);
    }

    public void handleOtherStatusResponse(int statusCode, String title, String message) {
        getViewDataPresenter().defaultHandleOtherStatusResponse(statusCode, title, message);
    }

    /**
     * Reads the inherited mainViewPresenter, so this method and the data methods built on it need
     * the presenter from createMainViewPresenter to exist already.
     */
    public BaseListViewPresenter<Response, VF, DI> getViewDataPresenter() {
        return mainViewPresenter.getViewDataPresenter();
    }

    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }

    /**
     * Empty-content text used by both nested presenters, read from the TEXT_EMPTY string resource.
     */
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.TEXT_EMPTY);
    }

    /**
     * Replaces the list's items. The second overload passes isNotifyDataSetChanged to the inner
     * presenter unchanged.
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

    public int getNumberColumn() {
        return getViewDataPresenter().getNumberColumn();
    }

    public int getItemViewType(int position) {
        return getViewDataPresenter().getItemViewType(position);
    }

    /**
     * Null means no custom span sizes, and the inner presenter then uses its own lookup.
     */
    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return null;
    }

    /**
     * The default divider uses the line_divider drawable and the current context. An override that
     * returns null selects the inner presenter's decoration instead.
     */
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    /**
     * Row count reported to the inner presenter; 1 unless overridden.
     */
    public int getNumberRow() {
        return 1;
    }

    /**
     * Item padding in pixels, taken from the padding dimension resource.
     */
    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    /**
     * False when no data interactor is set; otherwise the interactor's own refresh flag.
     */
    public boolean isRefresh() {
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
    }

    /**
     * These three display flags and showItemLoadingDataViewState all default to false, and the
     * inner list presenter reads each one through its forwarding overrides.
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


    /**
     * On by default, as is isNotifyDataChangedWhenRefresh below; the inner list presenter reads
     * both through its forwarding overrides.
     */
    protected boolean hasScrollingViewBehavior() {
        return true;
    }

    protected boolean isNotifyDataChangedWhenRefresh() {
        return true;
    }

    /**
     * Private and always null, so subclasses cannot supply a root here, and both nested presenters
     * receive null from createRootView.
     */
    private View createListViewRoot() {
        return null;
    }

    /**
     * Live header height from the base class, read by the inner list presenter; the footer pair
     * works the same way. setCurrentHeaderHeight pushes a value into that presenter instead.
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
     * True once the interactor reports a total count above zero: 12 gives true and 0 gives false.
     * Unlike isRefresh, it does not check the interactor for null, so one must be set before this
     * is read.
     */
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        return getDataInteractor().getTotalCount() > 0;
    }
}
