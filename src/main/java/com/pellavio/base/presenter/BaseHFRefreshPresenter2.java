/*
 * Builds the same header-and-footer refresh page as BaseHFRefreshPresenter, but on
 * BaseRefreshViewPresenter2 and with its own layout. initUI finds the MultiSwipeRefreshLayout in
 * that layout, and the inner presenter reads it through getMultiSwipeRefreshLayout. Subclasses
 * supply a BaseViewLoadDataStatePresenter2 as the view data presenter. The anonymous inner
 * presenter forwards its flags, layout type, data and click callbacks to the methods here.
 * Empty-view and error-view clicks call refresh(), which reaches the inner presenter only after
 * the UI is created.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter2;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.base.presenter.view.BaseViewLoadDataStatePresenter2;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.view.loaddataviewstate.IBaseLoadingState;
import com.pellavio.common.view.loaddataviewstate.LoadDataStateViewPresenter;
import com.pellavio.utils.FLog;

/**
 * 带有Header和Footer的页面。
 */
public abstract class BaseHFRefreshPresenter2<SRV extends BaseViewDIPresenter<Response, DI>,
        Response extends CloudResponse, DI extends BaseDataInteractor<Response>>
        extends BaseHFPresenter<BaseRefreshViewPresenter2<SRV, Response, DI>, Response, DI>
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until initUI has run.
     */
    private MultiSwipeRefreshLayout swipeRefresh;

    public BaseHFRefreshPresenter2(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFRefreshPresenter2(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public int layoutId() {
        // This layout must contain a MultiSwipeRefreshLayout with id swipe_refresh, because initUI
        // casts that view.
        return R.layout.base_header_footer_refresh_layout_0;
    }

    @Override
    protected void setUpDefault() {
        super.setUpDefault();

        mainViewPresenter.addOnRefreshListener(this);
    }

    @Override
    public void initUI(View view) {
        // Assigned before super.initUI, so the field is already set while the parent's UI setup
        // runs.
        swipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        super.initUI(view);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void refresh() {
        super.refresh();
        if (isUICreated() && mainViewPresenter != null) {
            // Forwarded only when the UI exists and the main view presenter is set. Earlier calls
            // stop at the parent's refresh.
            mainViewPresenter.refresh();
        }
    }

    public boolean getEnabledRefresh() {
        return true;
    }

    /**
     * Defaults to true. The inner presenter reads it through the override below.
     */
    public boolean hasSwipeRefreshLayout() {
        return true;
    }

    @Override
    @NonNull
    protected BaseRefreshViewPresenter2<SRV, Response, DI> createMainViewPresenter() {
        // Each override calls the outer method of the same name. Subclasses therefore change
        // behaviour here, not in the inner presenter.
        return new BaseRefreshViewPresenter2<SRV, Response, DI>(getActivity()) {
            @Override
            public MultiSwipeRefreshLayout getMultiSwipeRefreshLayout() {
                // The field is read on every call, so this returns null if it is asked for before
                // initUI.
                return BaseHFRefreshPresenter2.this.swipeRefresh;
            }

            @Override
            protected BaseViewLoadDataStatePresenter2<SRV, Response, DI> createViewDataPresenter() {
                // Unlike BaseHFRefreshPresenter, the supplied presenter is typed as
                // BaseViewLoadDataStatePresenter2, not as SRV.
                return BaseHFRefreshPresenter2.this.createViewDataPresenter();
            }

            @Override
            public boolean getEnabledRefresh() {
                return BaseHFRefreshPresenter2.this.getEnabledRefresh();
            }

            @Override
            public boolean hasSwipeRefreshLayout() {
                return BaseHFRefreshPresenter2.this.hasSwipeRefreshLayout();
            }

            @Override
            protected int getLayoutType() {
                return BaseHFRefreshPresenter2.this.getLayoutType();
            }

            @Override
            public void onDataReceived(Response res) {
                // Goes through BaseHFPresenter.onDataReceived, which passes the response back to
                // mainViewPresenter.handleDataReceived.
                BaseHFRefreshPresenter2.this.onDataReceived(res);
            }

            @Override
            public void onRequiredLoginViewClicked(int state) {
                BaseHFRefreshPresenter2.this.onRequiredLoginViewClicked(state);
            }

            @Override
            public void onEmptyViewClicked(int empty) {
                BaseHFRefreshPresenter2.this.onEmptyViewClicked(empty);
            }

            @Override
            public void onAddNewPlace(int empty) {
                BaseHFRefreshPresenter2.this.onAddNewPlace(empty);
            }

            @Override
            public boolean isNeedLoginToSee() {
                return BaseHFRefreshPresenter2.this.isNeedLoginToSee();
            }

            @Override
            public void showRequireLoginView() {
                BaseHFRefreshPresenter2.this.showRequireLoginView();
            }

            @Override
            public void onErrorViewClicked(int fail) {
                BaseHFRefreshPresenter2.this.onErrorViewClicked(fail);
            }
        };
    }

    public LoadDataStateViewPresenter getLoadDataStateViewPresenter() {
        // Casts to BaseRefreshViewPresenter2 before reading its load-state presenter. Returns null
        // when no main view presenter exists.
        return getMainViewPresenter() != null ? ((BaseRefreshViewPresenter2) getMainViewPresenter()).getLoadDataStateViewPresenter() : null;
    }

    public void showRequireLoginView() {
        if (getLoadDataStateViewPresenter() != null) {
            getLoadDataStateViewPresenter().showRequireLoginView();
        }
    }

    public void onErrorViewClicked(int fail) {
        FLog.d(TAG, "onEmptyViewClicked()");
        // An error-view click reloads the page.
        refresh();
    }

    public void onEmptyViewClicked(int state) {
        FLog.d(TAG, "onEmptyViewClicked()");
        refresh();
    }

    public void onRequiredLoginViewClicked(int state) {
        FLog.d(TAG, "onRequiredLoginViewClicked()");
    }

    public void onAddNewPlace(int state) {
        FLog.d(TAG, "onAddNewPlace()");
    }

    @NonNull
    protected abstract BaseViewLoadDataStatePresenter2<SRV, Response, DI> createViewDataPresenter();

    public SRV getViewDataPresenter() {
        // Casts the inner presenter's view data presenter back to SRV without a null check, so
        // mainViewPresenter must already exist.
        return (SRV) ((BaseRefreshViewPresenter2) mainViewPresenter).getViewDataPresenter();
    }

    public IBaseLoadingState getLoadingStateView() {
        // Goes through getViewDataPresenter, so the same precondition applies.
        return getViewDataPresenter().getLoadingStateView();
    }
}
