/*
 * Refresh-capable wrapper around an expandable recycler list. createViewDataPresenter builds an
 * inner BaseExpandableLVPresenter whose hooks forward to this outer presenter, so subclasses set
 * columns, holder factory, decorations, layout flags and data handling here while the inner
 * presenter holds the adapter. A click on a GroupItem toggles that group before the click is
 * passed on. The data, listener and height methods pass straight to the inner presenter, and the
 * status and data hooks default to its default handlers, so an override replaces that handling
 * unless it calls super.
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
import com.pellavio.base.listview.expandable.BaseExpandableRvAdapter;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.utils.FUtils;

import java.util.List;

/**
 * Implements IExpand and OnItemRvClickedListener so the inner presenter's onExpand and
 * onItemClicked calls land on this presenter.
 */
public abstract class BaseExpandableLVRefreshPresenter<Response extends CloudResponse, VF extends BaseRvViewHolderFactory, DI extends BaseDataInteractor<Response>>
        extends
        BaseRefreshViewPresenter<BaseExpandableLVPresenter<Response, VF, DI>, Response, DI> implements
        BaseExpandableRvAdapter.IExpand, OnItemRvClickedListener {

    public BaseExpandableLVRefreshPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseExpandableLVRefreshPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @NonNull
    @Override
    protected BaseExpandableLVPresenter<Response, VF, DI> createViewDataPresenter() {
        // Hooks not overridden below keep BaseExpandableLVPresenter's behaviour; the overridden
        // ones route each call to the outer method of the same or matching name.
        return new BaseExpandableLVPresenter<Response, VF, DI>(getActivity()) {

            @Override
            public String getNotFoundContentMsg() {
                return BaseExpandableLVRefreshPresenter.this.getNotFoundContentMsg();
            }

            @Override
            protected RecyclerView getRecyclerResourceView() {
                return BaseExpandableLVRefreshPresenter.this.getRecyclerResourceView();
            }

            @NonNull
            @Override
            protected VF createHolderFactory() {
                return BaseExpandableLVRefreshPresenter.this.createHolderFactory();
            }

            @Override
            protected int getDefaultNumberColumn() {
                return BaseExpandableLVRefreshPresenter.this.getDefaultNumberColumn();
            }

            @Override
            public int getNumberRow() {
                return BaseExpandableLVRefreshPresenter.this.getNumberRow();
            }

            @Override
            public void onItemClicked(View view, int position, Object object) {
                // For a GroupItem, the group at the GroupItem's own position is toggled, not the
                // adapter position passed in; every click, group or not, then goes to the outer
                // onItemClicked.
                if (GroupItem.class.isInstance(object)) {
                    GroupItem groupItem = (GroupItem) object;
                    toggleExpandedItems(groupItem.getPosition());
                }
                BaseExpandableLVRefreshPresenter.this.onItemClicked(view, position, object);
            }

            @Override
            protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
                // The outer lookup wins when non-null; the outer default returns null, so the
                // inner presenter's own lookup is used unless a subclass supplies one.
                return BaseExpandableLVRefreshPresenter.this.getSpanSizeLookup() != null
                        ? BaseExpandableLVRefreshPresenter.this.getSpanSizeLookup()
                        : super.getSpanSizeLookup();
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                // The outer decoration wins when non-null; the outer default always builds a
                // SimpleDividerItemDecoration, so the inner presenter's decoration applies only if
                // an override returns null.
                return BaseExpandableLVRefreshPresenter.this.createItemDecoration() != null
                        ? BaseExpandableLVRefreshPresenter.this.createItemDecoration()
                        : super.createItemDecoration();
            }

            @Override
            protected void beginDataReceived(Response response, boolean isRefresh) {
                BaseExpandableLVRefreshPresenter.this.beginDataReceived(response, isRefresh);
            }

            @Override
            protected void handleSuccessDataReceived(Response response) {
                BaseExpandableLVRefreshPresenter.this.handleSuccessDataReceived(response);
            }

            @Override
            public void handleStatusResponse(int statusCode, String titleErr, String msgErr) {
                BaseExpandableLVRefreshPresenter.this.handleStatusResponse(statusCode, titleErr, msgErr);
            }

            @Override
            public void handleOtherStatusResponse(int statusCode, String titleErr, String msgErr) {
                BaseExpandableLVRefreshPresenter.this.handleOtherStatusResponse(statusCode, titleErr, msgErr);
            }

            @Override
            public void handleFirstDataReceived(Response data){
                BaseExpandableLVRefreshPresenter.this.handleFirstDataReceived(data);
            }

            // This override replaces BaseExpandableLVPresenter.finishDataReceived, which expands
            // the first group on reload, and routes to the outer finishDataReceived instead.
            @Override
            protected void finishDataReceived(Response response) {
                BaseExpandableLVRefreshPresenter.this.finishDataReceived(response);
            }

            // The swipe-refresh target is fixed to the recycler view id and does not follow
            // getRecylerViewId.
            @Override
            public int[] getSwipeRefreshViewId() {
                return new int[] { R.id.recycler_view };
            }

            // Initial data is not loaded through the inner presenter's initData hook.
            @Override
            public void initData() {

            }

            @Override
            public void onExpand(int groupPosition, boolean isExpanded) {
                BaseExpandableLVRefreshPresenter.this.onExpand(groupPosition, isExpanded);
            }

            @Override
            public int getItemPadding() {
                return BaseExpandableLVRefreshPresenter.this.getItemPadding();
            }

            // Supplies the mode that the inner createAdapter passes to setMode.
            @Override
            public int getAdapterMode() {
                return BaseExpandableLVRefreshPresenter.this.getAdapterMode();
            }

            @Override
            protected int getLayoutType() {
                return BaseExpandableLVRefreshPresenter.this.getLayoutType();
            }

            @Override
            protected int getItemNormalType() {
                return BaseExpandableLVRefreshPresenter.this.getItemNormalType();
            }

            @Override
            protected boolean isShowAddNewPlace() {
                return BaseExpandableLVRefreshPresenter.this.isShowAddNewPlace();
            }

            @Override
            protected boolean isShowHeaderFakeView() {
                return BaseExpandableLVRefreshPresenter.this.isShowHeaderFakeView();
            }

            @Override
            protected boolean isShowFooterFakeView() {
                return BaseExpandableLVRefreshPresenter.this.isShowFooterFakeView();
            }

            @Override
            public boolean showItemLoadingDataViewState() {
                return BaseExpandableLVRefreshPresenter.this.showItemLoadingDataViewState();
            }

            @Override
            public boolean isLayoutHorizontal() {
                return BaseExpandableLVRefreshPresenter.this.isLayoutHorizontal();
            }

            @Override
            public int getCurrentHeaderHeight() {
                return BaseExpandableLVRefreshPresenter.this.getCurrentHeaderHeight();
            }

            @Override
            public int getCurrentFooterHeight() {
                return BaseExpandableLVRefreshPresenter.this.getCurrentFooterHeight();
            }

            @Override
            public boolean isShowItemLoadingDataViewStateWrapContent() {
                return BaseExpandableLVRefreshPresenter.this.isShowItemLoadingDataViewStateWrapContent();
            }

            @Override
            protected boolean hasScrollingViewBehavior() {
                return BaseExpandableLVRefreshPresenter.this.hasScrollingViewBehavior();
            }

            @Override
            public boolean isRefresh() {
                return BaseExpandableLVRefreshPresenter.this.isRefresh();
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseExpandableLVRefreshPresenter.this.isNeedLoginToSee();
            }

            @Override
            protected int getRecylerViewId() {
                return BaseExpandableLVRefreshPresenter.this.getRecylerViewId();
            }
        };
    }


    /**
     * Default recycler id, the same id used as the swipe-refresh target; the inner
     * getRecylerViewId reads this.
     */
    public int getRecylerViewId() {
        return R.id.recycler_view;
    }

    protected abstract void handleSuccessDataReceived(Response response);

    /**
     * Reached from the inner presenter's finishDataReceived and runs its
     * defaultFinishDataReceived; an override should call super to keep it.
     */
    public void finishDataReceived(Response response) {
        viewDataPresenter.defaultFinishDataReceived(response);
    }

    /**
     * Returns null and, being private, cannot be overridden, so the inner presenter's
     * getRecyclerResourceView always receives null.
     */
    private RecyclerView getRecyclerResourceView() {
        return null;
    }

    /**
     * Replaces the list contents through the inner presenter; the two-argument form passes
     * autoNotifyDataSetChanged through unchanged.
     */
    public void setData(List<? extends BaseRvViewModel> data) {
        viewDataPresenter.setData(data);
    }

    public void setData(List<? extends BaseRvViewModel> data, boolean autoNotifyDataSetChanged) {
        viewDataPresenter.setData(data, autoNotifyDataSetChanged);
    }

    /**
     * Appending goes through the inner presenter; these methods keep no list of their own.
     */
    public void addData(BaseRvViewModel item) {
        viewDataPresenter.addData(item);
    }

    public void addAllData(List<? extends BaseRvViewModel> data) {
        viewDataPresenter.addAllData(data);
    }

    public void addAllData(List<? extends BaseRvViewModel> data, boolean autoNotifyDataSetChanged) {
        viewDataPresenter.addAllData(data, autoNotifyDataSetChanged);
    }

    /**
     * Exposes the inner presenter's adapter, typed as the base BaseRvAdapter.
     */
    public BaseRvAdapter<BaseRvViewModel> getAdapter() {
        return viewDataPresenter.getAdapter();
    }

    public int getNumberColumn() {
        return viewDataPresenter.getNumberColumn();
    }

    /**
     * Default for the inner beginDataReceived hook; isRefresh is passed unchanged to
     * defaultBeginDataReceived.
     */
    public void beginDataReceived(Response response, boolean isRefresh) {
        getViewDataPresenter().defaultBeginDataReceived(response, isRefresh);
    }

    /**
     * Default status handling; override and call super to add behaviour while keeping the inner
     * default.
     */
    public void handleStatusResponse(int statusCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleStatusResponse(statusCode, titleErr, msgErr);
    }

    /**
     * Same pattern for other status codes, delegating to defaultHandleOtherStatusResponse.
     */
    public void handleOtherStatusResponse(int statusCode, String titleErr, String msgErr) {
        getViewDataPresenter().defaultHandleOtherStatusResponse(statusCode, titleErr, msgErr);
    }

    /**
     * Returns the inner presenter's loading state view, so both presenters report the same view.
     */
    @Override
    public IBaseLoadingState getLoadingStateView() {
        return viewDataPresenter.getLoadingStateView();
    }

    /**
     * Column count returned by the inner presenter's getDefaultNumberColumn; each subclass must
     * supply it.
     */
    protected abstract int getDefaultNumberColumn();

    /**
     * Item padding handed to the inner presenter, read through FUtils from R.dimen.padding.
     */
    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.padding);
    }

    /**
     * Mode 1 by default, the same as BaseExpandableLVPresenter's own default; the inner presenter
     * reads it when it creates its adapter.
     */
    public int getAdapterMode() {
        return 1;
    }

    public int getItemViewType(int position) {
        return viewDataPresenter.getItemViewType(position);
    }

    @Nullable
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return null;
    }

    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider);
    }

    /**
     * A null listener is ignored and is not passed to the inner presenter.
     */
    public void addRvOnScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener onScrollListener) {
        if (onScrollListener != null)
            viewDataPresenter.addRvOnScrollListener(onScrollListener);
    }

    /**
     * A null list is ignored; a non-null list is passed on as a whole.
     */
    public void addListRvOnScrollListener(List<EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener> onScrollListeners) {
        if (onScrollListeners != null)
            viewDataPresenter.addListRvOnScrollListener(onScrollListeners);
    }

    @NonNull
    protected abstract VF createHolderFactory();

    /**
     * Empty by default; the inner presenter's handleFirstDataReceived forwards here.
     */
    @Override
    public void handleFirstDataReceived(Response data){

    }

    public boolean isLayoutHorizontal() {
        return false;
    }

    /**
     * False when there is no data interactor; otherwise the interactor's refresh flag.
     */
    public boolean isRefresh() {
        return getDataInteractor() != null ? getDataInteractor().isRefresh() : false;
    }

    /**
     * One row by default; read by the inner presenter's getNumberRow.
     */
    public int getNumberRow() {
        return 1;
    }

    /**
     * These flags default to false, except hasScrollingViewBehavior, which defaults to true; each
     * is read by the inner presenter's override of the same name.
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

    /**
     * The heights the inner presenter reads are 0 unless overridden; the setters below push values
     * into the inner presenter without changing what these getters return.
     */
    public int getCurrentHeaderHeight() {
        return 0;
    }

    public int getCurrentFooterHeight() {
        return 0;
    }

    public void setCurrentHeaderHeight(int currentHeaderHeight) {
        getViewDataPresenter().setCurrentHeaderHeight(currentHeaderHeight);
    }

    public void setCurrentFooterHeight(int currentFooterHeight) {
        getViewDataPresenter().setCurrentFooterHeight(currentFooterHeight);
    }

    /**
     * Needs a data interactor, since getDataInteractor() is dereferenced without a check; true
     * only for a positive total count, so 0 items gives false and 3 gives true.
     */
    public boolean isShowItemLoadingDataViewStateWrapContent() {
        return getDataInteractor().getTotalCount() > 0;
    }

}
