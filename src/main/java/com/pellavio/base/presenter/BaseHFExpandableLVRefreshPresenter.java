/*
 * Builds a swipe-to-refresh screen with a hiding header and footer around an expandable list, and
 * hands all list work to an anonymous BaseExpandableLVPresenter made in createViewDataPresenter.
 * That inner presenter passes almost every setting query and data callback back to this outer
 * class, so subclasses tune behaviour by overriding the outer hooks. The data helpers reach the
 * inner presenter by casting mainViewPresenter to BaseRefreshViewPresenter, so they work only once
 * that field holds such a presenter. Scrolling up hides the header and footer, scrolling down
 * shows them, and load-more and end-of-list events are ignored.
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
import com.pellavio.base.listview.expandable.BaseExpandableRvAdapter;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseExpandableLVPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FUtils;

import java.util.List;

/**
 * Lớp cha hỗ trợ các Presenter cần swipe refresh, header và footer view, nội dung là danh sách có thể mở rộng
 */
public abstract class BaseHFExpandableLVRefreshPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends BaseHFRefreshPresenter<BaseExpandableLVPresenter<Response, VF, DI>, Response, DI>
        implements EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener, BaseExpandableRvAdapter.IExpand, OnItemRvClickedListener {

    public BaseHFExpandableLVRefreshPresenter(FragmentActivity context) {
        super(context);
    }

    public BaseHFExpandableLVRefreshPresenter(@NonNull final FragmentActivity fragmentActivity, View viewRoot) {
        super(fragmentActivity, viewRoot);
    }

    /**
     * Hides the header first and then the footer, so the list gets the freed space while the user
     * scrolls up.
     */
    @Override
    public void onScrollUp() {
        hideHeader();
        onhideFooterWhenScroll();
    }

    /**
     * Endless paging is ignored here; the list holds only what setData and addAllData give it.
     */
    @Override
    public void onLoadMore(int currentPage) {
        // Not support
    }

    @Override
    public void onEndList() {
        // Not support
    }

    /**
     * Undoes onScrollUp by showing the header and then the footer again.
     */
    @Override
    public void onScrollDown() {
        showHeader();
        showFooter();
    }

    @NonNull
    protected abstract VF createHolderFactory();

    @NonNull
    @Override
    protected BaseExpandableLVPresenter<Response, VF, DI> createViewDataPresenter() {
        // Each override reads the outer method when it is called, not when the object is built, so
        // subclass overrides of the outer hooks still apply after this presenter exists.
        return new BaseExpandableLVPresenter<Response, VF, DI>(getActivity()) {

            @Override
            public String getNotFoundContentMsg() {
                return BaseHFExpandableLVRefreshPresenter.this.getNotFoundContentMsg();
            }

            @NonNull
            @Override
            protected VF createHolderFactory() {
                return BaseHFExpandableLVRefreshPresenter.this.createHolderFactory();
            }

            @Override
            protected int getDefaultNumberColumn() {
                return BaseHFExpandableLVRefreshPresenter.this.getDefaultNumberColumn();
            }

            @Override
            public int getNumberRow() {
                return BaseHFExpandableLVRefreshPresenter.this.getNumberRow();
            }

            @Override
            public void onItemClicked(View view, int positionwithHeader, @NonNull Object item) {
                // A tap on a group row asks for its children to be toggled before the outer click
                // handler runs. Other items skip the toggle and go straight to the outer handler.
                if(GroupItem.class.isInstance(item)){
                    GroupItem parent = (GroupItem) item;
                    toggleExpandedItems(parent.getPosition());
                }
                BaseHFExpandableLVRefreshPresenter.this.onItemClicked(view, positionwithHeader, item);
            }

            @Override
            protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                // A null outer lookup keeps the inner default. The outer method is called twice
                // when it returns non-null, so an override should return the same lookup on both
                // calls.
                return BaseHFExpandableLVRefreshPresenter.this.getSpanSizeLookup() != null ?
                        BaseHFExpandableLVRefreshPresenter.this.getSpanSizeLookup() : super.getSpanSizeLookup();
            }

            @Override
            @Nullable
            protected BaseDividerItemDecoration createItemDecoration() {
                // When the outer method returns non-null it is called twice. The default outer
                // version builds a new SimpleDividerItemDecoration on each call, so the first one
                // is thrown away and the second is returned.
                return BaseHFExpandableLVRefreshPresenter.this.createItemDecoration() != null ?
                        BaseHFExpandableLVRefreshPresenter.this.createItemDecoration() : super.createItemDecoration();
            }

            @Override
            protected void beginDataReceived(Response response, boolean isRefresh) {
                BaseHFExpandableLVRefreshPresenter.this.beginDataReceived(response, isRefresh);
            }

            @Override
            public void onDataReceived(Response response) {
                BaseHFExpandableLVRefreshPresenter.this.onDataReceived(response);
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                //flow child do implement behavior
                BaseHFExpandableLVRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            public void handleStatusResponse(int errCode, String titleErr, String msgErr) {
                BaseHFExpandableLVRefreshPresenter.this.handleStatusResponse(errCode, titleErr, msgErr);
            }

            @Override
            public void handleOtherStatusResponse(int errCode, String titleErr, String msgErr) {
                BaseHFExpandableLVRefreshPresenter.this.handleOtherStatusResponse(errCode, titleErr, msgErr);
            }

            @Override
            public void handleFirstDataReceived(Response response) {
                BaseHFExpandableLVRefreshPresenter.this.handleFirstDataReceived(response);
            }

            @Override
            public int[] getSwipeRefreshViewId() {
                // The swipe-refresh target is always R.id.recycler_view, even when
                // getRecylerViewId is overridden to return another id.
                return new int[] {R.id.recycler_view};
            }

            // The inner presenter loads nothing on init; data comes from the interactor callbacks
            // and the setData/addData helpers.
            @Override
            public void initData() {
                //noop, no use
            }

            @Override
            public void onExpand(int parentPosition, boolean needScrollToGroup) {
                BaseHFExpandableLVRefreshPresenter.this.onExpand(parentPosition, needScrollToGroup);
            }

            @Override
            public int getItemPadding() {
                return BaseHFExpandableLVRefreshPresenter.this.getItemPadding();
            }

            @Override
            public int getAdapterMode() {
                return BaseHFExpandableLVRefreshPresenter.this.getAdapterMode();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFExpandableLVRefreshPresenter.this.getLayoutType();
            }

            @Override
            protected int getItemNormalType() {
                return BaseHFExpandableLVRefreshPresenter.this.getItemNormalType();
            }

            @Override
            protected boolean isShowAddNewPlace() {
                return BaseHFExpandableLVRefreshPresenter.this.isShowAddNewPlace();
            }

            @Override
            protected boolean isShowHeaderFakeView() {
                return BaseHFExpandableLVRefreshPresenter.this.isShowHeaderFakeView();
            }

            @Override
            protected boolean isShowFooterFakeView() {
                return BaseHFExpandableLVRefreshPresenter.this.isShowFooterFakeView();
            }

            @Override
            public boolean showItemLoadingDataViewState() {
                return BaseHFExpandableLVRefreshPresenter.this.showItemLoadingDataViewState();
            }

            @Override
            public boolean isLayoutHorizontal() {
                return BaseHFExpandableLVRefreshPresenter.this.isLayoutHorizontal();
            }

            @Override
            public int getCurrentHeaderHeight() {
                return BaseHFExpandableLVRefreshPresenter.this.getCurrentHeaderHeight();
            }

            @Override
            public int getCurrentFooterHeight() {
                return BaseHFExpandableLVRefreshPresenter.this.getCurrentFooterHeight();
            }

            @Override
            public boolean isShowItemLoadingDataViewStateWrapContent() {
                return BaseHFExpandableLVRefreshPresenter.this.isShowItemLoadingDataViewStateWrapContent();
            }

            @Override
            protected boolean hasScrollingViewBehavior() {
                return BaseHFExpandableLVRefreshPresenter.this.hasScrollingViewBehavior();
            }

            @Override
            public boolean isRefresh() {
                return BaseHFExpandableLVRefreshPresenter.this.isRefresh();
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFExpandableLVRefreshPresenter.this.isNeedLoginToSee();
            }

            @Override
            protected int getRecylerViewId() {
                return BaseHFExpandableLVRefreshPresenter.this.getRecylerViewId();
            }
        };
    }

    /**
     * The inner presenter reads this through getRecylerViewId, so overriding it changes which
     * recycler view the list binds to.
     */
    public int getRecylerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Reached for each successful response through the inner handleSuccessDataReceived; subclasses
     * usually fill the list here with setData or addAllData.
     */
    protected abstract void handleSuccessDataReceived(Response response);

    /**
     * Throws ClassCastException if mainViewPresenter is not a BaseRefreshViewPresenter whose view
     * data presenter is a BaseExpandableLVPresenter. Throws NullPointerException if it is still
     * null.
     */
    public void setData(List<? extends BaseRvViewModel> entityViews) {
        ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).setData(entityViews);
    }

    public void setData(List<? extends BaseRvViewModel> entityViews, boolean autoNotifyDataSetChanged) {
        ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).setData(entityViews, autoNotifyDataSetChanged);
    }

    public void addData(BaseRvViewModel itemViewModel) {
        ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).addData(itemViewModel);
    }

    public void addAllData(List<? extends BaseRvViewModel> entityViews) {
        ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).addAllData(entityViews);
    }

    public void addAllData(List<? extends BaseRvViewModel> entityViews, boolean autoNotifyDataSetChanged) {
        ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).addAllData(entityViews, autoNotifyDataSetChanged);
    }

    public BaseRvAdapter<BaseRvViewModel> getAdapter() {
        return ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).getAdapter();
    }

    public int getNumberColumn() {
        return ((BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter()).getNumberColumn();
    }

    /**
     * The inner presenter sends this callback back here, so the default must call the inner
     * defaultBeginDataReceived and not beginDataReceived, which would loop forever. Overrides can
     * call super to keep that default.
     */
    public void beginDataReceived(Response response, boolean isRefresh) {
        getViewDataPresenter().defaultBeginDataReceived(response, isRefresh);
    }

    /**
     * Like beginDataReceived, this goes to the inner default* method and not back through the
     * forwarding override.
     */
    public void handleStatusResponse(int errCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleStatusResponse(errCode, titleErr, msgErr);
    }

    public void handleOtherStatusResponse(int errCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleOtherStatusResponse(errCode, titleErr, msgErr);
    }

    /**
     * Empty hook for the first response; subclasses add behaviour by overriding it.
     */
    public void handleFirstDataReceived(Response response) {
        // noop, flow child need implement behavior
    }

    public boolean isLayoutHorizontal() {
        return false;
    }

    /**
     * Raw cast, so the generic types are not checked at runtime. Every helper below that calls
     * this method has the same precondition on mainViewPresenter.
     */
    @Override
    public BaseExpandableLVPresenter<Response, VF, DI> getViewDataPresenter() {
        return (BaseExpandableLVPresenter) ((BaseRefreshViewPresenter) mainViewPresenter).getViewDataPresenter();
    }

    @Override
    public IBaseLoadingState getLoadingStateView() {
        return getViewDataPresenter().getLoadingStateView();
    }

    /*
    * Publish
    * Config behavior at child*/
    protected String getNotFoundContentMsg() {
        // Text shown in the empty state, taken from the TEXT_EMPTY string resource.
        return FUtils.getString(R.string.TEXT_EMPTY);
    }

    /**
     * Default item padding is the padding dimension resource in pixels.
     */
    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    public int getAdapterMode() {
        return 1;
    }

    public int getItemViewType(int position) {
        return getViewDataPresenter().getItemViewType(position);
    }

    /**
     * Defaults to one row; the inner presenter reads it through getNumberRow.
     */
    public int getNumberRow() {
        return 1;
    }

    protected abstract int getDefaultNumberColumn();

    /**
     * Loading item is shown wrap content only when the list already has items
     */
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        // With 3 items loaded the total is 3, so the loading item wraps its content under the
        // list; with 0 items it uses the full loading view. Unlike isRefresh, this does not check
        // the interactor for null, so one must already exist.
        return getDataInteractor().getTotalCount() > 0;
    }

    public boolean isRefresh() {
        // Gives false when no data interactor has been set, instead of throwing.
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
    }

    protected boolean isShowAddNewPlace(){
        return false;
    }

    protected boolean isShowHeaderFakeView(){
        return false;
    }

    protected boolean isShowFooterFakeView(){
        return false;
    }

    /**
     * Defaults to true, which the inner presenter reads through hasScrollingViewBehavior.
     */
    protected boolean hasScrollingViewBehavior(){return true;}

    protected boolean showItemLoadingDataViewState() {
        return false;
    }

    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Null means the inner presenter keeps its own default lookup.
        return null;
    }

    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // A new divider is built on each call; override and return null to fall back to the inner
        // default decoration.
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    @Override
    public int getCurrentHeaderHeight() {
        // Reports the header height tracked by the base class, so the inner presenter can lay out
        // around the header.
        return getHeaderHeight();
    }

    @Override
    public int getCurrentFooterHeight() {
        return getFooterHeight();
    }

    public void setCurrentHeaderHeight(int currentHeaderHeight) {
        // Pushes the height into the inner presenter; this is separate from the height
        // getCurrentHeaderHeight reads, which comes from getHeaderHeight.
        getViewDataPresenter().setCurrentHeaderHeight(currentHeaderHeight);
    }

    public void setCurrentFooterHeight(int currentFooterHeight) {
        // Same as setCurrentHeaderHeight, but for the footer height kept by the inner presenter.
        getViewDataPresenter().setCurrentFooterHeight(currentFooterHeight);
    }
}
